/*
 * Lists PublishZpnumber values in gr_item rows and appends the character 人 to each value. For
 * example, a getZpnumbers() value of "5" is displayed as "5人". Unlike the similar adapter, it
 * keeps no selection state, so every row keeps the layout's own background.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.PublishZpnumber;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

/**
 * 招聘人数
*/
public class PublishZpnumberAadapter extends BaseAdapter {
	private Context context;
	private List<PublishZpnumber> PublishZpnumber;
	
	public PublishZpnumberAadapter(Context context,List<PublishZpnumber> PublishZpnumber) {
		this.context = context;
		this.PublishZpnumber = PublishZpnumber;
	}

	@Override
	public int getCount() {
		return PublishZpnumber.size();
	}

	@Override
	public PublishZpnumber getItem(int position) {
		return PublishZpnumber.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is returned as the id. No separate identifier is taken from the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		// The first use of a row inflates gr_item and caches its TextView in a holder. A reused
		// row fetches the holder back from its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gr_item, null);
			myHolder = new carMainHolder();
			myHolder.txtTitle = (TextView) convertView.findViewById(R.id.gr_item);
			
			convertView.setTag(myHolder);
		}
		else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		final String name = PublishZpnumber.get(position).getZpnumbers();
		// The suffix is added at display time only. getItem still returns the unmodified
		// PublishZpnumber.
		myHolder.txtTitle.setText(name +"人");
		return convertView;
	}

	class carMainHolder {
		TextView txtTitle;
	}
	
}
