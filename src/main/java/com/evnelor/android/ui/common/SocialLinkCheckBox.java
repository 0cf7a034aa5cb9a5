/*
 * Acts as a checkbox whose state lives in a boolean field and is shown by making the inflated
 * check mark visible or invisible. It starts unchecked, and the mark follows every setChecked
 * call.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evnelor.android.R;

/**
 * Social link checkbox component.
 */
public class SocialLinkCheckBox extends FrameLayout
{

	private View check;
	private boolean checked = false;


	public SocialLinkCheckBox(final Context context)
	{
		this(context, null);
	}


	public SocialLinkCheckBox(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}


	public SocialLinkCheckBox(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}


	private void init(Context ctx, AttributeSet attrs)
	{
		LayoutInflater.from(ctx).inflate(R.layout.social_link_check_box_layout, this);
		check = findViewById(R.id.check);
		// Runs after findViewById so that check is set; with checked false the mark starts
		// invisible.
		checkState();
	}


	public boolean isChecked()
	{
		return checked;
	}


	public void setChecked(boolean state)
	{
		// The field is set before checkState so the view shows the new value; this class has no
		// click handling of its own.
		checked = state;
		checkState();
	}


	private void checkState()
	{
		if (checked) {
			check.setVisibility(VISIBLE);
		}
		else {
			check.setVisibility(INVISIBLE);
		}
	}

}
