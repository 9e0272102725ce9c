/*
 * Lists CityBig names in city_item_a rows, painting the row at selectItem white and every other
 * row light gray. The constructor stores the caller's list reference, so later changes to that
 * list show after the adapter is refreshed; a null list makes getCount throw.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.CityBig;
import com.example.viewpagerfragmentguide.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter{
	private Context context ;
	private List<CityBig> cityBigs = new ArrayList<CityBig>();
	public CityAdapter(Context context, List<CityBig> cityBigs) {
		this.context = context;
		this.cityBigs = cityBigs;
	}
	/**
	 * -1 matches no position, so no row is white until setSelectItem gets a real index.
	 */
	private int selectItem = -1;
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	@Override
	public int getCount() {
		return cityBigs.size();
	}

	@Override
	public Object getItem(int position) {
		return cityBigs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder = null;
			if (convertView == null) {
				
				convertView = View.inflate(context, R.layout.city_item_a, null);
				myHolder = new carMainHolder();
				myHolder.my_name = (TextView) convertView
						.findViewById(R.id.gr_item);
				
				
				convertView.setTag(myHolder);
				
			} else {
				myHolder = (carMainHolder) convertView.getTag();
			}
			
			
			String name =	cityBigs.get(position).getName();
			myHolder.my_name.setText(name);
			// Both colors are set on every call because row views are recycled, and a reused view
			// would otherwise keep the highlight of the row it showed before.
			if (position == selectItem) {
				convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			} else {
				convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
			}

		return convertView;
	}

	class carMainHolder {
		TextView my_name;
		
	}
}
