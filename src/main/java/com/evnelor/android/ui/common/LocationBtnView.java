/*
 * Draws a pin image resource centred in a square view. The side of the square is the largest
 * height received in any measure pass, and the pin is rescaled on each pass to half that side
 * while keeping its aspect ratio. onDraw only paints the bitmap that the last successful measure
 * pass prepared.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evnelor.android.R;

public class LocationBtnView extends View {
	
	Bitmap originalBitmap;
	Bitmap scaledBitmap;
	
	/**
	 * The last measure spec sizes; w is only logged.
	 */
	int w, h;
	int xOffset = 0, yOffset = 0;
	/**
	 * Largest height seen so far, so the view never shrinks: heights of 100 and then 80 keep a 100
	 * by 100 square.
	 */
	int validMeasure;
	
	private static String TAG = "Location_Button_View";
	
	public LocationBtnView(Context ctx) {
		this(ctx, null);
	}
	
	public LocationBtnView(Context ctx, AttributeSet attrs){
		super(ctx, attrs);
		TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.LocationBtnView, 0, 0);
		a.recycle();
		init();
	}
	
	void init(){
		validMeasure = 0;
		originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.location_pin);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		w = MeasureSpec.getSize(widthMeasureSpec);
		h = MeasureSpec.getSize(heightMeasureSpec);
		if (validMeasure < h){
			validMeasure = h;
		}
		
		// The width spec is ignored, so the view is square at validMeasure.
		int hw = validMeasure;
		int hh = validMeasure;
		
		// These read the previous pass's size, since setMeasuredDimension runs below.
		Log.d(TAG, "Measured height: " + getMeasuredHeight() + 
				" Measured width: " + getMeasuredWidth());
		Log.d(TAG, "Received height: " + h + 
				" Received width: " + w);
		
		setMeasuredDimension(hw, hh);
		
		int oldW = originalBitmap.getWidth();
		int oldH = originalBitmap.getHeight();
		
		// For a side of 100 and a 40 by 60 pin, the scale is 50 / 60, giving 33 by 50, with
		// xOffset 33 and yOffset 25.
		float scaleValue = (float) (hh * 0.5) / oldH;
		
		int neW = (int) (oldW * scaleValue);
		int neH = (int) (oldH * scaleValue);
		
		// A zero height gives zero sizes, which createScaledBitmap rejects; the earlier bitmap and
		// offsets then stay in use.
		if(neW > 0 && neH > 0){
			scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, neW, neH, false);
			xOffset = (hw - scaledBitmap.getWidth())/2;
			yOffset = (hh - scaledBitmap.getHeight())/2;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		// Nothing is drawn until a measure pass has produced a positive size.
		if(scaledBitmap != null){
			canvas.drawBitmap(scaledBitmap, xOffset, yOffset, null);
		}
	}
	
}
