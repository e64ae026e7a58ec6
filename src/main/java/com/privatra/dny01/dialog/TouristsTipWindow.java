/*
 * Shows a full-width popup inflated from tourists_dilog, with a close control and a pointer image
 * moved horizontally to a caller-supplied x. Only the float constructor builds content; the
 * AttributeSet constructors only store the context.
 */
package com.privatra.dny01.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.privatra.dny01.R;

public class TouristsTipWindow extends PopupWindow {

    private Context mContext;

    /**
     * x goes straight to initTipWindow, which positions the pointer image from it.
     */
    public TouristsTipWindow(Context context,float  x){
        super(context);
        this.mContext=context;
        initTipWindow(x);
    }


    public TouristsTipWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
    }

    public TouristsTipWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
    }

    public TouristsTipWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext=context;
    }


    private void initTipWindow(float x){
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside-touchable plus focusable lets a tap outside or the back key dismiss the popup.
        // The transparent ColorDrawable gives PopupWindow a background for that handling without
        // drawing anything.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(mContext).inflate(R.layout.tourists_dilog,null,false);
        setContentView(view);
        view.findViewById(R.id.tourists_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TouristsTipWindow.this.dismiss();
            }
        });
        // position the pointer image relative to the given x coordinate
        ImageView  imageView = view.findViewById(R.id.tourists_tr_img);
        // setX sets the left edge in the parent's pixel coordinates, so x = 300 puts the image's
        // left edge at 280.
        imageView.setX(x-20);
    }
}
