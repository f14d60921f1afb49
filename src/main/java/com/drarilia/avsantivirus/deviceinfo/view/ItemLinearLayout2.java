/*
 * A LinearLayout row that inflates item_deviceinfo_linearlayout into itself and exposes setters
 * for two text views looked up in it.
 */
package com.drarilia.avsantivirus.deviceinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilia.avsantivirus.R;

public class ItemLinearLayout2 extends LinearLayout {
	private TextView nameView;
	private TextView describeView;

	public ItemLinearLayout2(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.item_deviceinfo_linearlayout, this);

		// nameView is bound to the msg view and describeView to item_message_title; setNameS and
		// setDescribe write to them respectively.
		nameView = (TextView) findViewById(R.id.msg);
		describeView = (TextView) findViewById(R.id.item_message_title);
	}

	/**
	 * The XML inflation path repeats the same inflation and lookups, so both constructors leave
	 * both views set.
	 */
	public ItemLinearLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.item_deviceinfo_linearlayout, this);

		nameView = (TextView) findViewById(R.id.msg);
		describeView = (TextView) findViewById(R.id.item_message_title);
	}

	public void setNameS(String name) {
		nameView.setText(name);
	}

	public void setDescribe(String describe) {
		describeView.setText(describe);
	}
}
