/*
 * Adds only the constructor that layouts use when inflating, so the search box behaves as a plain
 * EditText.
 */
package com.solvonex.mm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText for search boxes.
 */
public class DrawableCenterEditText extends EditText {

    public DrawableCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
