/*
 * Shows PublishCarlength entries as single-text gr_item cells, each with a fixed unit suffix, and
 * highlights one chosen position. setSelectItem stores the index. getView paints that cell white
 * and the rest light grey, so a refresh is needed after selecting.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.PublishCarlength;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

public class PublishCarlengthAdapter extends BaseAdapter {
	private List<PublishCarlength> PublishCarlength;
	private Context context;

	public PublishCarlengthAdapter(Context context, List<PublishCarlength> PublishCarlength) {
		this.context = context;

		this.PublishCarlength = PublishCarlength;
	}

	/**
	 * -1 matches no position, because positions start at 0, so no cell is highlighted until an
	 * index is set.
	 */
	private int selectItem = -1;

	/**
	 * Stores the index only; the caller must trigger the redraw, and an index outside the list
	 * highlights nothing.
	 */
	public void setSelectItem(int i) {
		selectItem = i;
	}

	@Override
	public int getCount() {

		return PublishCarlength.size();
	}

	@Override
	public PublishCarlength getItem(int position) {
		return PublishCarlength.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gr_item, null);
			myHolder = new carMainHolder();
			myHolder.txtTitle = (TextView) convertView.findViewById(R.id.gr_item);
			convertView.setTag(myHolder);
		} else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		// Both branches set a colour because a recycled cell may carry another position's
		// highlight.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}

		String name = PublishCarlength.get(position).getCarlengths();
		// Appends the suffix to the raw value, so "9.6" displays as "9.6米"; a null value would
		// display as "null米".
		myHolder.txtTitle.setText(name+"米");
		return convertView;
	}

	class carMainHolder {
		TextView txtTitle;
	}

}
