/*
 * Fills three text views of a club_main_list row from each map; a missing key yields null, which a
 * TextView shows as empty text. The trailing image depends on two constructor values plus the
 * row's own "state": a field state of 0 leaves the image untouched, classify 0 hides it, and
 * otherwise rows whose state is "0" get a drawable picked by classify.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists map entries read by the keys name, content, data and state; the state and classify
 * passed to the constructor choose the trailing icon.
 */
public class IssueAdapter extends BaseAdapter{
	private Context context;
	private List<Map<String,String>> list = new ArrayList<Map<String,String>>();
	private List<com.renvavia.object.clas.Object> list3 = new ArrayList<com.renvavia.object.clas.Object>();
	/**
	 * Both values apply to every row alike; the local state in getView shadows this field, so the
	 * check there reads this.state.
	 */
	private int state,classify;
	public IssueAdapter(Context context, List<Map<String, String>> list,int state,int classify) {
		this.context = context;
		this.list = list;
		this.state = state;
		this.classify = classify;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Map<String, String> getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder = null;
			if (convertView == null) {
				
				convertView = View.inflate(context, R.layout.club_main_list, null);
				myHolder = new carMainHolder();
				myHolder.my_icon = (ImageView) convertView
						.findViewById(R.id.my_icon);
				myHolder.my_name = (TextView) convertView
						.findViewById(R.id.my_name);
				myHolder.my_content = (TextView) convertView
						.findViewById(R.id.my_content);
				myHolder.my_data = (TextView) convertView
						.findViewById(R.id.my_data);
				myHolder.my_im = (ImageView) convertView
						.findViewById(R.id.my_im);
				
				
				convertView.setTag(myHolder);
				
			} else {
				myHolder = (carMainHolder) convertView.getTag();
			}
			
			
			String name = list.get(position).get("name");
			String content = list.get(position).get("content");
			String data = list.get(position).get("data");
			// The row's state stays a string and is matched against "0" exactly, so " 0" or "00"
			// clears the image.
			String state = list.get(position).get("state");
			
				//item的图标显示
				if (this.state != 0) {
					if (classify == 0) {
						// GONE is never undone, which holds together because classify is the same
						// for every row of one adapter.
						myHolder.my_im.setVisibility(View.GONE);
					}else if(classify == 1){
				
						// A row without a "state" key throws here; any other state clears the
						// image, so a recycled row does not keep an earlier row's.
						if (state.equals("0")) {
							myHolder.my_im.setImageResource(R.drawable.collect_1);
						} else {
							myHolder.my_im.setImageDrawable(null);
						}
					}else{
						
						// Same per-row test as the classify 1 branch, with the logistics drawable.
						if (state.equals("0")) {
							myHolder.my_im.setImageResource(R.drawable.logistics_1);
						} else {
							myHolder.my_im.setImageDrawable(null);
						}
					}
					
				}
			
			
			myHolder.my_name.setText(name);
			myHolder.my_content.setText(content);
			myHolder.my_data.setText(data);

		return convertView;
	}

	class carMainHolder {
		ImageView my_icon;
		TextView my_name;
		TextView my_content;
		TextView my_data;
		ImageView my_im;
	}
}
