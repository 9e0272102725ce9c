/*
 * Binds a list of MyCollections records into club_main_list rows showing icon, name, introduction
 * and a formatted creation date, with a fixed collect_1 image on each row acting as a delete
 * button. Tapping that image posts the record's id and the current user's id from MyApplication to
 * a remote endpoint. When the JSON reply carries result "1", the row is removed from the list and
 * the adapter refreshes; otherwise the reply's msg is shown in a toast. The list is held by
 * reference, so removals reach its owner. The context must be a BaseActivity, because the request
 * callbacks show and close its loading dialog.
 */
package com.renvavia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.pojo.MyCollections;
import com.renvavia.utils.DateUtil;
import com.renvavia.utils.HttpUtil;
import com.renvavia.utils.ImageUtil;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollection extends BaseAdapter {
	/**
	 * The caller's list, held by reference: rows removed after a successful request disappear from
	 * the owner's list too.
	 */
	private List<MyCollections> list;
	private Context context;
	private MyApplication application;

	public MyCollection(Context context, List<MyCollections> list,
			MyApplication application) {
		this.application = application;
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		// Tracks the shared list live, so the count drops by one after each successful removal.
		return list.size();
	}

	@Override
	public MyCollections getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id shifts down by one when an earlier row is
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		// A null convertView means no recycled row is available; otherwise the holder stored in
		// its tag spares repeating the findViewById lookups.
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
		
		// Set on every bind because a recycled row keeps whatever image it showed before.
		myHolder.my_im.setImageResource(R.drawable.collect_1);
		
		String icon = list.get(position).getImage();
		String name = list.get(position).getName();
		String content = list.get(position).getIntroduction();
		String data = list.get(position).getCreateDate();
		final String id = list.get(position).getId();
		myHolder.my_name.setText(name);
		myHolder.my_content.setText(content);
		ImageUtil.getInstance(context).loadImage(icon, myHolder.my_icon);
		// getCreateDate must hold a whole number as decimal text; Long.valueOf throws
		// NumberFormatException on anything else, including null.
		myHolder.my_data.setText(DateUtil.formatterToday(Long.valueOf(data)));
		
		// A fresh listener is attached on each bind, so a recycled row acts on the item it now
		// shows, through the final position and id captured above.
		myHolder.my_im.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				RequestParams params = new RequestParams();
				params.put("productid", id);
				params.put("userid", application.getId());
				
				// Callbacks run in the order onStart, then onSuccess or onFailure, then onFinish;
				// each casts the context to BaseActivity, which throws ClassCastException for any
				// other context.
				HttpUtil.post("http://www.service-host.example/api/member/favoritedelete.jhtml",params, new AsyncHttpResponseHandler() {
					
					@Override
					public void onStart() {
						((BaseActivity)context).showLoadDialog("请稍候...");
						super.onStart();
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						 String str = null;
						 // With a null body nothing is parsed and the list is left unchanged;
						 // onFinish still closes the dialog.
						 if(responseBody != null){
						 str = new String(responseBody);
	            			
	            			try {
								JSONObject jsonObj = new JSONObject(str);
								if(jsonObj!=null){
									String result = jsonObj.optString("result");
									// Only the exact text "1" counts as success; a missing or
									// different result goes to the error branch.
									if(result!=null&&"1".equals(result)){
										// Removes by the position captured at bind time, then
										// notifyDataSetChanged redraws so the row count and
										// bindings match the shorter list.
										list.remove(position);
										notifyDataSetChanged();
									}else {
		                    			// error
		                    			String msg = jsonObj.optString("msg");
		                    			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		                    		}
								}
								((BaseActivity)context).closeLoadDialog();
							} catch (JSONException e) {
								((BaseActivity)context).closeLoadDialog();
								// A reply that is not valid JSON is only logged, and the row
								// stays.
								e.printStackTrace();
							}
						 }
					}
					
					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						((BaseActivity)context).closeLoadDialog();
					}
					@Override
					public void onFinish() {
						((BaseActivity)context).closeLoadDialog();
						super.onFinish();
					}
					
				});
			}
		});
		
		
		return convertView;
	}

	/**
	 * Stored in each row's tag; caches the five child views found once at inflation.
	 */
	class carMainHolder {
		ImageView my_icon;
		TextView my_name;
		TextView my_content;
		TextView my_data;
		ImageView my_im;
	}

}
