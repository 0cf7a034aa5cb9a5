/*
 * Base activity that locks every subclass to portrait orientation right after the parent onCreate.
 */
package com.evnelor.android.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import callbacks.Callback2;

public abstract class PortraitActivity extends CallAwareActivity implements Callback2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
