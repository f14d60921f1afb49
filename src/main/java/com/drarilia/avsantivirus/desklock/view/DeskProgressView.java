package com.drarilia.avsantivirus.desklock.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drarilia.avsantivirus.antivirus.view.AntiVirusProgressView;

/** The desk lock's RAM / storage / battery gauge: the antivirus arc gauge. */
public class DeskProgressView extends AntiVirusProgressView {
    public DeskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
