/*
 * Adds no behavior of its own: both constructors hand their arguments straight to ImageGrid, so it
 * lays out exactly like that grid.
 */
package com.drarilia.avsantivirus.storage.view;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ImageGrid;

public class GrifLayoutForGalleryOuter extends ImageGrid {

    public GrifLayoutForGalleryOuter(Context context) {
        super(context);
    }

    public GrifLayoutForGalleryOuter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
