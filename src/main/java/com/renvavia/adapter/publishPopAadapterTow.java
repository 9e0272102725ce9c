/*
 * Shows each NumberPublish item's getNumbers() text, as stored and with no suffix, in a gr_item
 * row. Two constructors exist, and both keep the caller's list, which getCount, getItem and
 * getView read directly. Rows are recycled through a holder cached in the view tag, and no
 * selection state is kept.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.NumberPublish;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

/**
 * ZS:招商 数据展示
*/
public class publishPopAadapterTow extends BaseAdapter {
	private Context context;
	private String first;
	private String second;
	private List<NumberPublish> NumberPublish;

	/**
	 * Keeps only the context and the list. first and second stay null when this constructor is
	 * used.
	 */
	public publishPopAadapterTow(Context context,List<NumberPublish> NumberPublish) {
		this.context = context;
		this.NumberPublish = NumberPublish;
	}
	/**
	 * Stores the same list and context as the two-argument form, plus the first and second
	 * strings.
	 */
	public publishPopAadapterTow(Context context,List<NumberPublish> NumberPublish ,String first, String second) {
		this.context = context;
		this.NumberPublish = NumberPublish;
		this.first = first;
		this.second = second;
	}
	
	@Override
	public int getCount() {
		// The count is the live size of the caller's list. Items added to that list count once the
		// view redraws.
		return NumberPublish.size();
	}

	@Override
	public NumberPublish getItem(int position) {
		return NumberPublish.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position stands in as the id. It is not taken from the NumberPublish item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		// gr_item is inflated only when no row can be recycled. The TextView is cached in a holder
		// so reuse avoids findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gr_item, null);
			myHolder = new carMainHolder();
			myHolder.txtTitle = (TextView) convertView.findViewById(R.id.gr_item);
			convertView.setTag(myHolder);
		}
		else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		
		// The text is set exactly as getNumbers() returns it. Unlike the Zpnumber adapters, no
		// unit is appended.
		final String name = NumberPublish.get(position).getNumbers();
		myHolder.txtTitle.setText(name);
		
		return convertView;
	}

	class carMainHolder {
		TextView txtTitle;
	}
	
}
