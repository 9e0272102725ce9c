/*
 * Shows each SXPublis item's getNewolds() text in a gr_item row and lets a caller highlight one
 * row. setSelectItem stores a position. Each getView call then paints the row at that position
 * white and every other row light grey. The list is the caller's own object, read on each count
 * and draw.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.SXPublis;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

public class SxPublisAdapter extends BaseAdapter {
	/**
	 * The selected index starts at -1, which no row has, so no row is white at first.
	 */
	private int selectItem = -1;
	private Context context;
	private List<SXPublis> SXPublis;
	
	public SxPublisAdapter(Context context,List<SXPublis> SXPublis) {
		this.context = context;
		this.SXPublis = SXPublis;
	}

	/**
	 * Changing the selection does not redraw by itself. Visible rows update on the adapter's next
	 * redraw.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	@Override
	public int getCount() {
		return SXPublis.size();
	}

	@Override
	public SXPublis getItem(int position) {
		return SXPublis.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		// Rows are inflated once and then recycled. The holder in the tag saves a findViewById on
		// each reuse.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gr_item, null);
			myHolder = new carMainHolder();
			myHolder.txtTitle = (TextView) convertView.findViewById(R.id.gr_item);
			convertView.setTag(myHolder);
		}
		else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		// Both colours are applied explicitly, because a recycled row would otherwise keep the
		// background from whatever position it showed before.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}
		// The text is read from the item at this position on every call, so reused rows never show
		// stale text.
		final String nameString = SXPublis.get(position).getNewolds();
		myHolder.txtTitle.setText(nameString);
		return convertView;
	}

	class carMainHolder {
		TextView txtTitle;
	}
	
}
