/*
 * Adapts a list of bitmaps to grid or gallery cells, one image per cell in list order.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.viewpagerfragmentguide.R;

import java.util.List;

/**
 * Shows the form's photo strip from the caller's own list of bitmaps.
 */
public class GalleryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, so the caller's later edits show up once the view is told its data
	 * changed.
	 */
	private List<Bitmap> bitmaps;

	public GalleryAdapter(Context context, List<Bitmap> bitmaps) {
		this.context = context;
		this.bitmaps = bitmaps;
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Bitmap getItem(int position) {
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow the list order and shift when an earlier
		// bitmap is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new cell is inflated only when no recycled one is offered; a recycled cell keeps
			// its layout and just gets a new bitmap.
			convertView = View.inflate(context, R.layout.edittsukkomi_grid_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.edittsukkomi_grid_item_image);
		// Each call sets the bitmap, so a recycled cell never shows the picture from its last
		// position.
		image.setImageBitmap(bitmaps.get(position));
		return convertView;
	}
}
