/*
 * Shows each PublishWelfare item's getWelfares() text in a gr_item row, read straight from the
 * caller's list. One row can be marked through setSelectItem. getView draws that row white and
 * every other row light grey. The selection is a plain position, so it stays on that index even if
 * the list contents change.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.PublishWelfare;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

public class PublishWelfareAdapter extends BaseAdapter {
	/**
	 * The position drawn as selected. The initial -1 matches no row, so no row is white until a
	 * caller picks one.
	 */
	private int selectItem = -1;
	private Context context;
	private List<PublishWelfare> PublishWelfare;
	
	public PublishWelfareAdapter(Context context,List<PublishWelfare> PublishWelfare) {
		this.context = context;
		this.PublishWelfare = PublishWelfare;
	}

	/**
	 * This only records the position. Rows already on screen keep their old colours until the
	 * adapter redraws them.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	@Override
	public int getCount() {
		return PublishWelfare.size();
	}

	@Override
	public PublishWelfare getItem(int position) {
		return PublishWelfare.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		// The row is inflated only when nothing can be recycled. The holder stored as the tag lets
		// a reused row skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gr_item, null);
			myHolder = new carMainHolder();
			myHolder.txtTitle = (TextView) convertView.findViewById(R.id.gr_item);
			convertView.setTag(myHolder);
		}
		else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		// Both branches set a colour so that a recycled row never keeps the white background from
		// a previous selected position.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}
		final String name = PublishWelfare.get(position).getWelfares();
		myHolder.txtTitle.setText(name);
		return convertView;
	}

	class carMainHolder {
		TextView txtTitle;
	}
	
}
