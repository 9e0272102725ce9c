/*
 * Gathers the device's pictures from MediaStore into albums for an image picker. One shared helper
 * is used; init must be given a context before getImagesBucketList, which queries through it.
 */
package com.renvavia.inage.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore, grouped by album.
 */
public class AlbumHelper {
	/**
	 * Created lazily by getHelper and shared by all callers.
	 */
	private static AlbumHelper instance;
	private Context context;

	/**
	 * Synchronized so that two threads asking at once still get a single instance.
	 */
	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * The albums, read afresh on each call so that no old selection carries over.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// A LinkedHashMap keeps albums in the order their first row appears. The rows come newest
		// first, so the album holding the newest picture leads the list.
		Map<String, ImageBucket> byId = new LinkedHashMap<String, ImageBucket>();
		// The column order here fixes the getString indices below: 0 is the file path, 1 the album
		// id, 2 the album name.
		String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor gives an empty list instead of an exception.
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String bucketId = cursor.getString(1);
					// Pictures of one album share a bucket id, so repeated ids append to the same
					// bucket; the album name is read only from its first row.
					ImageBucket bucket = byId.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cursor.getString(2);
						byId.put(bucketId, bucket);
					}
					// Each call builds new ImageItem objects, so their selection flags start at
					// "0".
					bucket.imageList.add(new ImageItem(cursor.getString(0)));
				}
			} finally {
				// Closed in finally, so the cursor is released even if reading a row throws.
				cursor.close();
			}
		}
		// A new list is returned on each call; the caller may change it freely.
		return new ArrayList<ImageBucket>(byId.values());
	}
}
