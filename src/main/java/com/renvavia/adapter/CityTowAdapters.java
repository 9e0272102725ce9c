/*
 * Lists CityLists names in city_item_two rows, with the background chosen from two externally set
 * indices. selectItem marks a row white, and selectItems marks a row gray even if it is also
 * selectItem. Both start at -1, so every row starts gray, and getItem returns the typed element.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.CityLists;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

public class CityTowAdapters extends BaseAdapter{
	private  Context context;
	private List<CityLists> CityList;
	public CityTowAdapters(Context context, List<CityLists> CityList) {
		this.context = context;
		this.CityList = CityList;
	}
	private int selectItem = -1;
	private int selectItems = -1;
	/**
	 * The setters only store indices; rows repaint when getView next runs for them.
	 */
	public void setSelectItems(int selectItems) {
		this.selectItems = selectItems;
	}
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	@Override
	public int getCount() {
		return CityList.size();
	}

	@Override
	public CityLists getItem(int position) {
		return CityList.get(position);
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
			
			
			// Storing the holder in the tag avoids repeated findViewById on recycled rows.
			convertView.setTag(myHolder);
			
		} else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}
		// Evaluated last, so it overrides the white choice: with selectItem = 1 and selectItems =
		// 1, row 1 ends #F0F0F0, while selectItems = 2 leaves row 1 white.
		if (position == selectItems) {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		} 
		
		
		String name = CityList .get(position).getName();
		myHolder.my_name.setText(name);

		return convertView;
	}

	class carMainHolder {
		TextView my_name;
		
	}
}
