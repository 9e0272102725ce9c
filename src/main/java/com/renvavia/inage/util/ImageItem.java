package com.renvavia.inage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * One picture of the device's albums, with its selection flag ("1" chosen, "0" not).
 */
public class ImageItem {
	private String imagePath;
	private String a = "0";
	private Bitmap bitmap;

	public ImageItem(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

	/**
	 * A reduced copy for the grid cell, read once.
	 */
	public Bitmap getBitmap() {
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 4;
			bitmap = BitmapFactory.decodeFile(imagePath, options);
		}
		return bitmap;
	}
}
