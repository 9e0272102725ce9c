/*
 * Lists SXPublis entries by their getNewolds() text in gr_item rows, with no selection state.
 * Count, item and text all come straight from the caller's list on each call. Rows are recycled
 * through a holder cached in the view tag.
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
 * 发布区域菜单
*/
public class WniversalNAdapter extends BaseAdapter {
	private Context context;
	private List<SXPublis> sxPublis;
	
	public WniversalNAdapter(Context context,List<SXPublis> sxPublis) {
		this.context = context;
		this.sxPublis = sxPublis;
	}
	@Override
	public int getCount() {
		// The count is the live size of the caller's list. A change there shows only after the
		// owning view redraws.
		return sxPublis.size();
	}

	@Override
	public SXPublis getItem(int position) {
		return sxPublis.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when items are inserted or removed earlier
		// in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		// With no view to reuse, gr_item is inflated and its TextView is kept in a holder set as
		// the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gr_item, null);
			myHolder = new carMainHolder();
			myHolder.txtTitle = (TextView) convertView.findViewById(R.id.gr_item);
			convertView.setTag(myHolder);
		}
		else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		// The text is rebound on every call, so a recycled row replaces whatever text it held
		// before.
		final String nameString = sxPublis.get(position).getNewolds();
		myHolder.txtTitle.setText(nameString);
		return convertView;
	}

	class carMainHolder {
		TextView txtTitle;
	}
	
}
