/*
 * Lists CityMicro names in city_item_two rows with a single highlighted row, white at selectItem
 * and light gray elsewhere. getItem returns Object, so callers must cast to CityMicro.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.CityMicro;
import com.example.viewpagerfragmentguide.R;

import java.util.ArrayList;
import java.util.List;

public class CityTowAdapter extends BaseAdapter{
	private  Context context;
	/**
	 * The constructor replaces this initial list with its argument; a null argument leaves the
	 * field null, and getCount then throws.
	 */
	private  List<CityMicro> cityMicros = new ArrayList<CityMicro>();
	public CityTowAdapter(Context context, List<CityMicro> cityMicros) {
		this.context = context;
		this.cityMicros = cityMicros;
		
	}
	private int selectItem = -1;
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	@Override
	public int getCount() {
		return cityMicros.size();
	}

	@Override
	public Object getItem(int position) {
		return cityMicros.get(position);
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
				
				// The holder is kept in the tag, so only newly inflated rows pay for findViewById.
				convertView.setTag(myHolder);
				
			} else {
				myHolder = (carMainHolder) convertView.getTag();
			}
			
			// The color is reset on every bind because recycled views carry the previous row's
			// background.
			if (position == selectItem) {
				convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			} else {
				convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
			}

			String name =	cityMicros.get(position).getName();
			myHolder.my_name.setText(name);

		return convertView;
	}

	class carMainHolder {
		TextView my_name;
		
	}
}
