package com.drarilia.avsantivirus.boost.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second rhombus of the boost result: drawn as RhambusView.
 */
public class Rhambus2View extends RhambusView {

    public Rhambus2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
