/*
 * Material text input field with the same font rule as the Roboto button: setTypeface(tf, style)
 * ignores tf and loads a Roboto asset picked by style, while the constructors just pass through to
 * TextInputEditText.
 */
package com.pellalia.school.customview.roboto;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public  class RobotoEdittext extends TextInputEditText {

    public RobotoEdittext(Context context) {
        super(context);
    }

    public RobotoEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RobotoEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        // Only style 1 (BOLD) or 2 (ITALIC) selects Medium or MediumItalic; NORMAL, BOLD_ITALIC
        // and any other value get Regular, loaded from assets on every call.
        if (style == Typeface.BOLD) {
            super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto/Roboto-Medium.ttf"));
        } else if (style == Typeface.ITALIC) {
            super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto/Roboto-MediumItalic.ttf"));
        } else {
            super.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto/Roboto-Regular.ttf"));
        }
    }
}
