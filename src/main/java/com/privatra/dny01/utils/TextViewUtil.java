package com.privatra.dny01.utils;

import android.graphics.Paint;
import android.widget.TextView;

public class TextViewUtil {

    /**
     * Re-wraps the TextView's text by character at its measured width, so mixed Chinese and Latin
     * text fills each line instead of breaking early at words. Returns "" when the view has no
     * width yet.
     */
    public static String adaptiveText(TextView textView) {
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        // The drawable width inside the padding. It is 0 before the view is laid out.
        float width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (width <= 0) {
            return "";
        }
        // Limit -1 keeps trailing empty lines, so text that ends in newlines keeps them.
        String[] lines = text.replaceAll("\r", "").split("\n", -1);
        StringBuilder sb = new StringBuilder();
        for (int l = 0; l < lines.length; l++) {
            String line = lines[l];
            // A line that already fits is copied unchanged.
            if (paint.measureText(line) <= width) {
                sb.append(line);
            } else {
                float lineWidth = 0;
                for (int i = 0; i < line.length(); i++) {
                    char c = line.charAt(i);
                    lineWidth += paint.measureText(String.valueOf(c));
                    if (lineWidth <= width) {
                        sb.append(c);
                    } else {
                        sb.append("\n");
                        sb.append(c);
                        // The char that overflowed opens the new line, so its width starts the new
                        // count.
                        lineWidth = paint.measureText(String.valueOf(c));
                    }
                }
            }
            if (l < lines.length - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
