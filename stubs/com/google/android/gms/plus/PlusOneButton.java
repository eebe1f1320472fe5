package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google+'s +1 button (the service is gone and not rebuilt): an empty view.
 */
public class PlusOneButton extends FrameLayout {

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url, OnPlusOneClickListener listener) {
    }

    /** Told when the button is clicked, with the intent that would record the +1. */
    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }
}
