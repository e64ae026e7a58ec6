package com.privatra.dny01.ui.widght.page;

import com.privatra.dny01.R;

/**
 * Colour sets of the reading page: text colour and background colour, both colour resource ids.
 * NIGHT is used while night mode is on; the other styles are the ones the settings dialog offers.
 */
public enum PageStyle {
    /**
     * The first argument is the text colour resource, the second the background colour; keep this
     * order when adding a style.
     */
    BG_0(R.color.reader_font_0, R.color.reader_bg_0),
    BG_1(R.color.reader_font_1, R.color.reader_bg_1),
    BG_2(R.color.reader_font_2, R.color.reader_bg_2),
    /**
     * Keep NIGHT last among the styles, separate from the ones the settings dialog offers.
     */
    NIGHT(R.color.reader_font_night, R.color.reader_bg_night);

    private final int fontColor;
    private final int bgColor;

    PageStyle(int fontColor, int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
