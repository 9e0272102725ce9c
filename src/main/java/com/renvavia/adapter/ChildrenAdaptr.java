/*
 * Lists children items by name in city_item_two rows, and two indices set from outside decide each
 * row's background. selectItem paints its row white, and selectItems forces its row light gray.
 * Both start at -1, which matches no position, so every row starts gray.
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

public class ChildrenAdaptr extends  BaseAdapter{
	private  Context context;
	private  List<children> children;
	public ChildrenAdaptr(Context context, List<children> children) {
		this.context = context;
		this.children = children;
	}
	private int selectItem = -1;
	private int selectItems = -1;
	/**
	 * Both setters only store an index; a visible row repaints only when getView next runs for it.
	 */
	public void setSelectItems(int selectItems) {
		this.selectItems = selectItems;
	}
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public children getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder = null;
		if (convertView == null) {
			
			convertView = View.inflate(context, R.layout.city_item_two, null);
			myHolder = new carMainHolder();
			myHolder.my_name = (TextView) convertView
					.findViewById(R.id.gr_item);
			
			
			// The holder is stored in the tag so a recycled view skips findViewById.
			convertView.setTag(myHolder);
			
		} else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}
		// This check runs after the white/gray choice, so when both indices name one position that
		// row ends gray; e.g. selectItem = selectItems = 3 leaves row 3 at #F0F0F0.
		if (position == selectItems) {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		} 
		
		String name =	children.get(position).getName();
		myHolder.my_name.setText(name);

		return convertView;
	}

	class carMainHolder {
		TextView my_name;
		
	}
}
