/*
 * Adds nothing to TextView; its only constructor is the two-argument form that layout inflation
 * uses.
 */
package com.daltavia.ringtonecutter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that the layouts inflate.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
