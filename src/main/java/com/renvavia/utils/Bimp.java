package com.renvavia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;

/**
 * Reads local photos and fits them into the frames the forms show.
 */
public class Bimp {

	/**
	 * The picture at path, or null when there is none or it cannot be read.
	 */
	public static Bitmap getLoacalBitmap(String path) {
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * A width by height copy of src, with corners rounded by radius.
	 */
	public static Bitmap createFramedPhoto(int width, int height, Bitmap src, float radius) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		RectF frame = new RectF(0, 0, width, height);
		canvas.drawRoundRect(frame, radius, radius, paint);
		paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), frame, paint);
		return output;
	}
}
