/*
 * Displays the names of HotCommodity entries, one per gr_item row, using the list passed in by the
 * caller. There is no selection or click handling here. getView only binds getName() into a
 * recycled or newly inflated row.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.HotCommodity;
import com.example.viewpagerfragmentguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品三级分类
*/
public class SimplenessAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The empty list from the initializer is replaced in the constructor by the caller's list, so
	 * every later read goes to the caller's object.
	 */
	private List<HotCommodity> commodities = new ArrayList<HotCommodity>();	
	
	public SimplenessAdapter(Context context,List<HotCommodity> commodities) {
		this.context = context;
		this.commodities = commodities;
	}
	
	@Override
	public int getCount() {
		// The count comes from the current size of the caller's list. Items added there show up
		// after the adapter is told to redraw.
		return commodities.size();
	}

	@Override
	public HotCommodity getItem(int position) {
		return commodities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		// A missing convertView leads to inflating gr_item and caching its TextView in a holder. A
		// recycled view supplies that holder through its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gr_item, null);
			myHolder = new carMainHolder();
			myHolder.txtTitle = (TextView) convertView.findViewById(R.id.gr_item);
			convertView.setTag(myHolder);
		}
		else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		// The name is read fresh on each call, so a recycled row always shows the entry for its
		// current position.
		final String name = commodities.get(position).getName();
		myHolder.txtTitle.setText(name);
		return convertView;
	}

	class carMainHolder {
		TextView txtTitle;
	}
	
}
