/*
 * Lists CityList names in city_item_two rows, painting the row at selectItem white and the rest
 * light gray. getItem returns the typed element, and the item id is just the position.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.CityList;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

public class CityOneAdapter extends BaseAdapter{
	private Context context;
	private List<CityList> cityListOne;
	public CityOneAdapter(Context context, List<CityList> cityListOne) {
		this.context = context;
		this.cityListOne = cityListOne;
	}
	@Override
	public int getCount() {
		return cityListOne.size();
	}
	private int selectItem = -1;
	/**
	 * Only stores the index: setSelectItem(0) whitens the first row the next time getView runs for
	 * it, and setSelectItem(-1) clears the highlight.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	@Override
	public CityList getItem(int position) {
		
		return cityListOne.get(position);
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
			
			
			// Caching the holder in the tag lets a recycled view reuse its TextView lookup.
			convertView.setTag(myHolder);
			
		} else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		// Both branches set a color, so a reused view never keeps another row's highlight.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}
		
		String name =	cityListOne.get(position).getName();
		myHolder.my_name.setText(name);

		return convertView;
	}

	class carMainHolder {
		TextView my_name;
		
	}
}
