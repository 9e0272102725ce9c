/*
 * Shows PublishTime entries as single-text gr_item cells, using each entry's name, and highlights
 * one chosen position. setSelectItem stores the index. getView paints that cell white and every
 * other cell light grey, so the caller must refresh the adapter after selecting.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.PublishTime;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

public class PublishTimeAdapter extends BaseAdapter {
	private List<PublishTime> PublishTime;
	private Context context;

	public PublishTimeAdapter(Context context, List<PublishTime> PublishTime) {
		this.context = context;

		this.PublishTime = PublishTime;
	}

	/**
	 * -1 matches no position, because positions start at 0, so no cell starts highlighted.
	 */
	private int selectItem = -1;

	/**
	 * Stores the index without redrawing; an index outside the list highlights nothing.
	 */
	public void setSelectItem(int i) {
		selectItem = i;
	}

	@Override
	public int getCount() {

		return PublishTime.size();
	}

	@Override
	public PublishTime getItem(int position) {
		return PublishTime.get(position);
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
		// Both branches set a colour so a recycled cell cannot keep the highlight of the position
		// it showed before.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}

		// The cell shows getName unchanged.
		String name = PublishTime.get(position).getName();
		myHolder.txtTitle.setText(name);
		return convertView;
	}

	class carMainHolder {
		TextView txtTitle;
	}

}
