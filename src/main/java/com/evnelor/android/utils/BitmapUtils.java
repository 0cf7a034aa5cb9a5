/*
 * Crops a bitmap to a circle. It paints an opaque disc into a new ARGB_8888 bitmap of the same
 * size, then draws the source with SRC_IN so only pixels inside the disc remain.
 */
package com.evnelor.android.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BitmapUtils {


    public static Bitmap roundBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = Color.RED;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


        paint.setColor(color);
        // The centre uses integer division and the radius is half the height. A 100x80 input gets
        // a circle at (50,40) with radius 40, so any width beyond the height is cut off.
        canvas.drawCircle(output.getWidth() / 2, output.getHeight() / 2, output.getHeight() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

}
