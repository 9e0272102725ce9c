/*
 * Shows SXPublis entries by their getNewolds() text in gr_item rows, with no highlighting or click
 * handling. The adapter only maps positions in the caller's list to rows. A newly inflated or
 * recycled view gets its text refreshed each time getView runs.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.SXPublis;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

/**
 * SX:规格
*/
public class publishPopAadapterOne extends BaseAdapter {
	private Context context;
	private List<SXPublis> sxPublis;
	

	public publishPopAadapterOne(Context context,List<SXPublis> sxPublis) {
		this.context = context;
		this.sxPublis = sxPublis;
	}
	
	@Override
	public int getCount() {
		// The row count follows the caller's list size at the moment the view asks for it.
		return sxPublis.size();
	}

	@Override
	public SXPublis getItem(int position) {
		return sxPublis.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id. The items carry no id that is used here.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		// A new row is built only when convertView is null. Reused rows supply their cached holder
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gr_item, null);
			myHolder = new carMainHolder();
			myHolder.txtTitle = (TextView) convertView.findViewById(R.id.gr_item);
			convertView.setTag(myHolder);
		}
		else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		// The label is reread for the current position on each call, so recycled rows never keep
		// an old value.
		final String name = sxPublis.get(position).getNewolds();
		myHolder.txtTitle.setText(name);
		return convertView;
	}
	
	class carMainHolder {
		TextView txtTitle;
	}
	
}
