/*
 * TextView that sets a typeface loaded from a bundled font asset when it is built with attributes,
 * as in XML inflation.
 */
package com.drarilia.avsantivirus.junk.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import android.widget.TextView;

public class CustomFontTextView extends TextView {

    public CustomFontTextView(Context context) {
        super(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont() ;
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont() ;
    }

    /**
     * Creates a new Typeface from assets on each call, so every view loads the font file again;
     * views built with only a Context keep the default typeface.
     */
    private void applyFont() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "lionmobi_fonticon.ttf");
        setTypeface(font);
    }
}
