/*
 * Loads pictures from http addresses into image views. A cache hit is shown at once; otherwise one
 * of three worker threads downloads and decodes the picture, caches it and posts it back to the
 * main thread. The view's tag holds the address it asked for last, and the picture is set only if
 * the tag still matches when it arrives.
 */
package com.renvavia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads remote pictures into image views off the main thread, with a memory cache. A recycled
 * row only takes the picture of the address it asked for last.
 */
public class ImageUtil {
	private static ImageUtil instance;
	/**
	 * With no sizeOf override, LruCache counts entries, so this holds up to 32 pictures whatever
	 * their size.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ImageUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ImageUtil();
		}
		return instance;
	}

	public void loadImage(final String url, final ImageView view) {
		view.setTag(url);
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		// A null or non-http address leaves the view's current picture in place, and nothing is
		// downloaded.
		if (url == null || !url.startsWith("http")) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				InputStream in = connection.getInputStream();
				return BitmapFactory.decodeStream(in);
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			// Any failure, like a failed decode giving null, means no picture: the worker returns
			// early and the view is left untouched.
			return null;
		}
	}
}
