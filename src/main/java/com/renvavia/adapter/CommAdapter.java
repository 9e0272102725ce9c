/*
 * Lists children items by name in gr_item rows, with the row at selectItem painted white and every
 * other row light gray. The caller's list is held by reference and read on each bind, and the item
 * id is the position.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.children;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

public class CommAdapter extends BaseAdapter {
	private Context context;
	private List<children> childrens;
	public CommAdapter(Context context, List<children> childrens) {
		this.context = context;
		this.childrens = childrens;
	}
	/**
	 * -1 matches no position, so no row is white until a real index is stored.
	 */
	private int selectItem = -1;
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	@Override
	public int getCount() {
		return childrens.size();
	}

	@Override
	public children getItem(int position) {
		return childrens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gr_item, null);
			myHolder = new carMainHolder();
			myHolder.txtTitle = (TextView) convertView
					.findViewById(R.id.gr_item);
			// The holder in the tag lets recycled rows skip findViewById.
			convertView.setTag(myHolder);
		} else {
			myHolder = (carMainHolder) convertView.getTag();
			
		}
		// Setting both colors each time keeps a reused view from showing the highlight of the row
		// it held before.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}
		String name = childrens.get(position).getName();
		myHolder.txtTitle.setText(name);
		return convertView;
	}

	class carMainHolder {
		TextView txtTitle;
	}
}
