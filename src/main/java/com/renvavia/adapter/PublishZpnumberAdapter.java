/*
 * Shows PublishZpnumber values with 人 appended, for example "12" becomes "12人", and supports one
 * highlighted row. setSelectItem records a position. getView paints the row at that position white
 * and all others light grey on every draw, so recycled rows lose a stale highlight. The caller's
 * list is read directly for count, items and text.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.PublishZpnumber;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

public class PublishZpnumberAdapter extends BaseAdapter {
	/**
	 * -1 is the initial selection and equals no valid position, so no row starts highlighted.
	 */
	private int selectItem = -1;
	private Context context;
	private List<PublishZpnumber> PublishZpnumber;
	
	public PublishZpnumberAdapter(Context context,List<PublishZpnumber> PublishZpnumber) {
		this.context = context;
		this.PublishZpnumber = PublishZpnumber;
	}

	/**
	 * This stores the index only. The caller must trigger a redraw for the colours to change.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	@Override
	public int getCount() {
		return PublishZpnumber.size();
	}

	@Override
	public PublishZpnumber getItem(int position) {
		return PublishZpnumber.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		// A fresh row is inflated only when convertView is null. Otherwise the cached holder from
		// the tag is reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gr_item, null);
			myHolder = new carMainHolder();
			myHolder.txtTitle = (TextView) convertView.findViewById(R.id.gr_item);
			convertView.setTag(myHolder);
		}
		else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		// The colour is chosen by comparing indexes. With selectItem 2, row 2 is white and rows 0,
		// 1 and 3 are light grey.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}
		final String name = PublishZpnumber.get(position).getZpnumbers();
		// The text combines the stored number with 人. The item object itself is not changed.
		myHolder.txtTitle.setText(name +"人");
		return convertView;
	}

	class carMainHolder {
		TextView txtTitle;
	}
	
}
