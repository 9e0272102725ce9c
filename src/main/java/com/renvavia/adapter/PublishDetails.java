/*
 * Shows a fixed String array as rows of publish_particulars_item, one string per row. The array's
 * length gives the count, getItem returns the raw string, and there is no selection state.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.R;

public class PublishDetails extends BaseAdapter {
	private String[] hypothesis;
	private Context context;

	public PublishDetails(Context context,String[] hypothesis) {
		this.context = context;

		this.hypothesis = hypothesis;
	}

	@Override
	public int getCount() {

		// The array is held by reference, so a null array throws here; an empty array gives an
		// empty list.
		return hypothesis.length;
	}

	@Override
	public String getItem(int position) {
		return hypothesis[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain array indices.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		// Holder pattern: the single text view is found once per inflated row and reused through
		// the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.publish_particulars_item, null);
			myHolder = new carMainHolder();
			
			myHolder.my_name = (TextView) convertView.findViewById(R.id.publish_text);
			convertView.setTag(myHolder);
		} else {
			myHolder = (carMainHolder) convertView.getTag();
		}

		// Bound on every call because a recycled row still shows the text of its previous
		// position.
		String name = hypothesis[position];
		myHolder.my_name.setText(name);
		return convertView;
	}

	class carMainHolder {
		TextView my_name;
		
	}

}
