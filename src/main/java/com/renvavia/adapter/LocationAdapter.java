/*
 * Lists chengshi names in location_item rows with no selection state. The caller's list is held by
 * reference, so rows reflect its contents once the adapter is refreshed, and the item id is the
 * position.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.chengshi;
import com.example.viewpagerfragmentguide.R;

import java.util.ArrayList;
import java.util.List;

public class LocationAdapter extends BaseAdapter{
	private Context context ;
	private List<chengshi> hypothesis = new ArrayList<chengshi>();
	public LocationAdapter(Context context, List<chengshi> hypothesis) {
		this.context = context;
		this.hypothesis = hypothesis;
	}
	@Override
	public int getCount() {
		return hypothesis.size();
	}

	@Override
	public Object getItem(int position) {
		return hypothesis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder = null;
			// Each row view is inflated once; reused views take their TextView from the tag
			// instead of calling findViewById.
			if (convertView == null) {
				
				convertView = View.inflate(context, R.layout.location_item, null);
				myHolder = new carMainHolder();
				myHolder.my_name = (TextView) convertView
						.findViewById(R.id.location);
				
				
				convertView.setTag(myHolder);
				
			} else {
				myHolder = (carMainHolder) convertView.getTag();
			}
			
			
			// Only the name is shown; a null name displays as empty text.
			String name =	hypothesis.get(position).getName();
			myHolder.my_name.setText(name);

		return convertView;
	}

	class carMainHolder {
		TextView my_name;
		
	}
}
