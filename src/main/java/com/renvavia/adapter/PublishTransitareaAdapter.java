/*
 * Feeds an AdapterView from a caller-supplied list of PublishTransitarea items and shows each
 * item's getTransitareas() text in a gr_item row. A caller marks one row by passing its position
 * to setSelectItem. getView then paints that row white and every other row light grey. The list
 * reference is kept rather than copied, so the count and contents follow whatever the caller's
 * list holds when rows are redrawn.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renvavia.pojo.PublishTransitarea;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

public class PublishTransitareaAdapter extends BaseAdapter {
	/**
	 * The position drawn as selected. -1 matches no row, so nothing is highlighted until
	 * setSelectItem is called.
	 */
	private int selectItem = -1;
	private Context context;
	private List<PublishTransitarea> PublishTransitarea;
	
	public PublishTransitareaAdapter(Context context,List<PublishTransitarea> PublishTransitarea) {
		this.context = context;
		this.PublishTransitarea = PublishTransitarea;
	}

	/**
	 * This only stores the position. The new highlight appears when rows are next drawn, for
	 * example after notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	@Override
	public int getCount() {
		return PublishTransitarea.size();
	}

	@Override
	public PublishTransitarea getItem(int position) {
		return PublishTransitarea.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position rather than the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		// A null convertView means no recycled row is available. The row is inflated and its
		// TextView is cached in a holder tag, so later reuse skips findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gr_item, null);
			myHolder = new carMainHolder();
			myHolder.txtTitle = (TextView) convertView.findViewById(R.id.gr_item);
			convertView.setTag(myHolder);
		}
		else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		// The background is set on every call, not only on inflation, because a recycled row may
		// still carry the white of an earlier selected position.
		if (position == selectItem) {
			convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
		}
		final String name = PublishTransitarea.get(position).getTransitareas();
		myHolder.txtTitle.setText(name);
		return convertView;
	}

	class carMainHolder {
		TextView txtTitle;
	}
	
}
