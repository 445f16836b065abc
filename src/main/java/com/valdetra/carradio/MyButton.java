/*
 * Builds a clickable horizontal row with two text children, the name first and the frequency
 * second, and lets callers set each child's text, pixel size, color, gravity and layout size
 * separately. Child order matters: the name is child 0 and the frequency is child 1.
 */
package com.valdetra.carradio;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A preset button: a clickable row holding the station name and its frequency. Sizes are pixels.
 */
public class MyButton extends LinearLayout {
    private final TextView mFreqName;
    private final TextView mFreq;

    /**
     * Both children are created and added here, so every setter below can assume they exist;
     * adding the frequency view first would swap them on screen and for getChildAt.
     */
    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        mFreqName = new TextView(context);
        mFreq = new TextView(context);
        addView(mFreqName);
        addView(mFreq);
    }

    public void setText_FreqName(String text) {
        mFreqName.setText(text);
    }

    public void setText_Freq(String text) {
        mFreq.setText(text);
    }

    /**
     * COMPLEX_UNIT_PX makes the size raw pixels, not scaled by density or font scale.
     */
    public void setTextSize_FreqName(int px) {
        mFreqName.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTextSize_Freq(int px) {
        mFreq.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    public void setTextColor_FreqName(int color) {
        mFreqName.setTextColor(color);
    }

    public void setTextColor_Freq(int color) {
        mFreq.setTextColor(color);
    }

    public void setGravity_FreqName(int gravity) {
        mFreqName.setGravity(gravity);
    }

    public void setGravity_Freq(int gravity) {
        mFreq.setGravity(gravity);
    }

    /**
     * Replaces the child's layout params with new LinearLayout params of the given size, so any
     * weight or margin set on it earlier is lost.
     */
    public void setLayoutParams_FreqName(int width, int height) {
        mFreqName.setLayoutParams(new LayoutParams(width, height));
    }

    public void setLayoutParams_Freq(int width, int height) {
        mFreq.setLayoutParams(new LayoutParams(width, height));
    }
}
