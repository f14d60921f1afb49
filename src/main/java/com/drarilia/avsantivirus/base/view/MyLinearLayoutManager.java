/*
 * A LinearLayoutManager with only the context constructor, so its lists are vertical.
 */
package com.drarilia.avsantivirus.base.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }
}
