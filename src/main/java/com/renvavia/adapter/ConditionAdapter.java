/*
 * Lists Condition items, or items of any Condition subtype, by name in gr_item rows. The row at
 * selectItem is white and all others light gray. The wildcard list type lets callers pass a
 * subtype list directly, while getItem still returns each element as a Condition.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.Condition;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

public class ConditionAdapter extends BaseAdapter{
	private Context context;
	private List<? extends Condition> Condition;
	public ConditionAdapter(Context context, List<? extends Condition> condition) {
		this.context = context;
		this.Condition = condition;
	}
	private int selectItem = -1;
	/**
	 * Only records the index; the highlight moves when the affected rows are bound again.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	@Override
	public int getCount() {
		return Condition.size();
	}

	@Override
	public Condition getItem(int position) {
		return Condition.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder = null;
		if (convertView == null) {
			
			convertView = View.inflate(context, R.layout.gr_item, null);
			myHolder = new carMainHolder();
			myHolder.my_name = (TextView) convertView
					.findViewById(R.id.gr_item);
			
			
			// The holder stored in the tag serves recycled views without new lookups.
			convertView.setTag(myHolder);
			
		} else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		
		// Both branches set a background because recycled views keep the previous row's color.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}
		
		String name =	Condition.get(position).getName();
		myHolder.my_name.setText(name);

		return convertView;
	}

	class carMainHolder {
		TextView my_name;
		
	}
}
