/*
 * Builds one row per SmallFuncion, showing its name and a nested GridView of its children through
 * PublishThreeAadapter. Tapping a child cell starts an activity chosen by mode. Mode 1 opens
 * CommodityActivity and stores the tapped row's children on the application object. Mode 2 picks a
 * publishing screen from the id string. Other mode values make taps do nothing. The id, mode and
 * application object are fixed at construction and shared by every row's listener.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.renvavia.activity.CommodityActivity;
import com.renvavia.activity.PublisApplyActivity;
import com.renvavia.activity.PublisCarriageCarActivity;
import com.renvavia.activity.PublisFireMallActivity;
import com.renvavia.activity.PublisHmanufacturerActivity;
import com.renvavia.activity.PublisRecruitActivity;
import com.renvavia.activity.PublisSparklerActivity;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.pojo.SmallFuncion;
import com.renvavia.pojo.children;
import com.example.viewpagerfragmentguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布三级菜单
 */
public class SmallFuncitonAdapter extends BaseAdapter{
	private Context context;
	private List<SmallFuncion> list3 = new ArrayList<SmallFuncion>();
	/**
	 * The id is sent on as an extra. In mode 2 it also selects the target activity and is compared
	 * as one of the strings "1" through "11".
	 */
	private String id;
    private MyApplication application;
	/**
	 * Selects the tap behaviour for every row. 1 opens the commodity screen, 2 opens a publishing
	 * screen, and any other value leaves child taps without effect.
	 */
	private int mode;
	
	public SmallFuncitonAdapter(Context context,List<SmallFuncion> list3,String id,
			int mode,MyApplication application){
		this.context = context;
		this.list3 = list3;
		this.id = id;
		this.mode = mode;
		this.application = application;
	}

	@Override
	public int getCount() {
		return list3.size();
	}

	@Override
	public SmallFuncion getItem(int position) {
		return list3.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		if (convertView == null) {
			// Rows use store_item, which holds both the title and the nested grid. Both views are
			// cached in the holder.
			convertView = View.inflate(context, R.layout.store_item, null);
			myHolder = new carMainHolder();
			myHolder.txtTitle = (TextView) convertView.findViewById(R.id.gr_item1);
			myHolder.publish_details_three = (GridView) convertView.findViewById(R.id.publish_details_three);
			convertView.setTag(myHolder);
		}
		else {
			myHolder = (carMainHolder) convertView.getTag();
		}
		
		final String name =list3.get(position).getName();
		final  List<children> children = list3.get(position).getChildren();
		// A new child adapter and click listener are attached on every call, including for
		// recycled rows. This way the nested grid shows and acts on this position's children
		// instead of the row it last displayed.
		PublishThreeAadapter publishThreeAadapter = new PublishThreeAadapter(context,children);
		myHolder.publish_details_three.setAdapter(publishThreeAadapter);
		
		/**
		 * 点击三级菜单跳转添加，或跳转查询
		 */
		myHolder.publish_details_three.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> AdapterView, View view,int position1, long rowId) {
				
				if (mode == 1) {
					// The children are read again from list3 when the tap happens. The id and name
					// sent are those of the cell at position1 in that list.
					List<children> children = list3.get(position).getChildren();
					Intent intent = new Intent(context,CommodityActivity.class);
					intent.putExtra("id_one", SmallFuncitonAdapter.this.id);
					intent.putExtra("ID", children.get(position1).getId());
					intent.putExtra("name", children.get(position1).getName());
					// The whole children list is stored on the application object before the
					// activity starts. For example, tapping the third cell sends that cell's id
					// and name, and the screen can still reach all of its siblings.
					application.setChildren(children);
					context.startActivity(intent);
				} else if(mode == 2){
					Intent intent_level3 = null;
					// Ids 1, 3, 4, 6, 10 and 11 all open PublisHmanufacturerActivity. Ids 2, 5, 7,
					// 8 and 9 each open their own screen.
					if (id.equals("1")) {
						intent_level3 = new Intent(context, PublisHmanufacturerActivity.class);
					} else if (id.equals("2")) {
						intent_level3 = new Intent(context, PublisFireMallActivity.class);
					} else if (id.equals("3")) {
						intent_level3 = new Intent(context, PublisHmanufacturerActivity.class);
					} else if (id.equals("4")) {
						intent_level3 = new Intent(context, PublisHmanufacturerActivity.class);
					} else if (id.equals("5")) {
						intent_level3 = new Intent(context, PublisSparklerActivity.class);
					} else if (id.equals("6")) {
						intent_level3 = new Intent(context, PublisHmanufacturerActivity.class);
					} else if (id.equals("7")) {
						intent_level3 = new Intent(context, PublisApplyActivity.class);
					} else if (id.equals("8")) {
						intent_level3 = new Intent(context,PublisRecruitActivity.class);
					} else if (id.equals("9")) {
						intent_level3 = new Intent(context,PublisCarriageCarActivity.class);
					} else if (id.equals("10")) {
						intent_level3 = new Intent(context,PublisHmanufacturerActivity.class);
					} else if (id.equals("11")) {
						intent_level3 = new Intent(context, PublisHmanufacturerActivity.class);
					}
					// The child id goes under "ID" in both modes. In this mode the first-level id
					// uses the key "id", whereas mode 1 uses "id_one".
					intent_level3.putExtra("ID", children.get(position1).getId());
					intent_level3.putExtra("id", SmallFuncitonAdapter.this.id + "");
					intent_level3.putExtra("name", children.get(position1).getName());
					context.startActivity(intent_level3);
				}
			}
		});
		// The title is set after the listener is attached. It comes from the same position as the
		// nested grid's data.
		myHolder.txtTitle.setText(name);
		return convertView;
	}

	class carMainHolder {
		TextView txtTitle;
		GridView publish_details_three;
	}
	
}
