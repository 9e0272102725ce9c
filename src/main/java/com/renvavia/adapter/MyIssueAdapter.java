/*
 * Binds Product records into club_main_list rows (icon, name, introduction, formatted creation
 * date) with no click handling. The right-hand image depends on the id given to the constructor.
 * When it equals "9", each row shows logistics_1 or logistics_2 according to the product's isLit
 * text; otherwise every row shows firework_3. The list is held by reference, so the caller must
 * call notifyDataSetChanged after changing it.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvavia.pojo.Product;
import com.renvavia.utils.DateUtil;
import com.renvavia.utils.ImageUtil;
import com.example.viewpagerfragmentguide.R;

import java.util.List;

public class MyIssueAdapter extends BaseAdapter {
	private List<Product> list;
	private Context context;
	/**
	 * Fixed for the adapter's life; compared with "9" in getView to choose which icon scheme every
	 * row uses.
	 */
	private String id;

	public MyIssueAdapter(Context context, List<Product> list, String id) {
		this.context = context;
		this.list = list;
		this.id=id;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Product getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		// Holder pattern: inflate and look up the children once per new row, then reuse them
		// through the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.club_main_list, null);
			myHolder = new carMainHolder();
			myHolder.my_icon = (ImageView) convertView.findViewById(R.id.my_icon);
			myHolder.my_name = (TextView) convertView.findViewById(R.id.my_name);
			myHolder.my_content = (TextView) convertView
					.findViewById(R.id.my_content);
			myHolder.my_data = (TextView) convertView.findViewById(R.id.my_data);
			myHolder.my_im = (ImageView) convertView.findViewById(R.id.my_im);
			convertView.setTag(myHolder);
		} else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		String zhuangtai = list.get(position).getIsLit();
		// Written as "9".equals(id), so a null id simply takes the firework_3 branch.
		if("9".equals(id)){
			// Only the exact text "true" gives logistics_1; any other value, such as "True", gives
			// logistics_2, and a null isLit throws NullPointerException here.
			if(zhuangtai.equals("true")){
				myHolder.my_im.setImageResource(R.drawable.logistics_1);
			}else{
				myHolder.my_im.setImageResource(R.drawable.logistics_2);
			}
		}else{
			myHolder.my_im.setImageResource(R.drawable.firework_3);
		}
		
		String icon = list.get(position).getImage();
		String name = list.get(position).getName();
		String content = list.get(position).getIntroduction();
		String data = list.get(position).getCreateDate();

		myHolder.my_name.setText(name);
		myHolder.my_content.setText(content);
		ImageUtil.getInstance(context).loadImage(icon, myHolder.my_icon);
		// getCreateDate must be a whole number as decimal text, or Long.valueOf throws
		// NumberFormatException.
		myHolder.my_data.setText(DateUtil.formatterToday(Long.valueOf(data)));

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
