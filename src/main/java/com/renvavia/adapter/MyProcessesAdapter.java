/*
 * Binds Processes records into club_main_list rows and turns each row's right-hand image into a
 * toggle for the record's isLit flag. The icon shows logistics_1 when isLit is "true" and
 * logistics_2 otherwise. Tapping it posts the opposite value, with the record id and the user id
 * from MyApplication. Only when the server answers result "1" does the adapter flip isLit on the
 * list item and refresh, so the icon changes only on a confirmed success; any other reply shows
 * the server's msg in a toast. The context must be a BaseActivity, because the callbacks drive its
 * loading dialog.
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
import com.renvavia.pojo.Processes;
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

public class MyProcessesAdapter extends BaseAdapter {
	/**
	 * Held by reference, so isLit flips made after a successful request are seen by the list's
	 * owner.
	 */
	private List<Processes> ProcessesList;
	private Context contexts;
	private MyApplication application;

	public MyProcessesAdapter(Context context, List<Processes> ProcessesList,
			MyApplication application) {
		this.application = application;
		this.contexts = context;
		this.ProcessesList = ProcessesList;
	}

	@Override
	public int getCount() {
		return ProcessesList.size();
	}

	@Override
	public Processes getItem(int position) {
		return ProcessesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		carMainHolder myHolder;
		// Holder pattern: child views are looked up once per inflated row and reused through the
		// tag.
		if (convertView == null) {
			convertView = View.inflate(contexts, R.layout.club_main_list, null);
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

		String icon = ProcessesList.get(position).getImage();
		String name = ProcessesList.get(position).getName();
		String content = ProcessesList.get(position).getIntroduction();
		String data = ProcessesList.get(position).getCreateDate();
		final String id = ProcessesList.get(position).getId();
		final String zhuangtai = ProcessesList.get(position).getIsLit();
		// Both branches set the image because a recycled row keeps its previous icon; a null isLit
		// throws NullPointerException here.
		if(zhuangtai.equals("true")){
			myHolder.my_im.setImageResource(R.drawable.logistics_1);
		}else{
			myHolder.my_im.setImageResource(R.drawable.logistics_2);
		}

		myHolder.my_name.setText(name);
		myHolder.my_content.setText(content);
		ImageUtil.getInstance(contexts).loadImage(icon, myHolder.my_icon);
		// getCreateDate must be a whole number as decimal text, or Long.valueOf throws
		// NumberFormatException.
		myHolder.my_data.setText(DateUtil.formatterToday(Long.valueOf(data)));

		// A fresh listener on every bind captures this row's position, id and isLit value, so a
		// recycled row toggles the item it currently shows.
		myHolder.my_im.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				RequestParams params = new RequestParams();
				// Sends the negation of the state seen at bind time: isLit "true" sends "false",
				// and any other value sends "true".
				if (zhuangtai.equals("true")) {
					params.put("isLit", "false");
				} else {
					params.put("isLit","true");
				}
				params.put("productid", id);
				params.put("userid", application.getId());
				HttpUtil.post("http://www.service-host.example/api/member/edits.jhtml",
						params, new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {
								((BaseActivity) contexts).showLoadDialog("请稍候...");
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								String str = null;
								// With a null body nothing changes locally; onFinish still closes
								// the dialog.
								if (responseBody != null) {
									str = new String(responseBody);

									try {
										JSONObject jsonObj = new JSONObject(str);
										if (jsonObj != null) {
											String result = jsonObj.optString("result");
											if (result != null
													&& "1".equals(result)) {
												// Mirrors the value just posted ("true" becomes
												// "false", anything else becomes "true"), so local
												// state matches the request that succeeded.
												if (zhuangtai.equals("true")) {
													ProcessesList.get(position).setIsLit("false");
												} else {
													ProcessesList.get(position).setIsLit("true");
												}
												
												// Redraws the rows; getView then reads the new isLit
												// and swaps the icon, for example from logistics_1
												// to logistics_2.
												notifyDataSetChanged();
												((BaseActivity) contexts).closeLoadDialog();
											} else {
												String msg = jsonObj.optString("msg");
												Toast.makeText(contexts, msg, Toast.LENGTH_SHORT).show();
												((BaseActivity) contexts).closeLoadDialog();
											}
										}
									} catch (JSONException e) {
										((BaseActivity) contexts).closeLoadDialog();
										// A reply that is not valid JSON is only logged; isLit
										// keeps its old value.
										e.printStackTrace();
									}
								}
							}

							// A failed request changes nothing locally; it only closes the dialog.
							@Override
							public void onFailure(int arg0, Header[] arg1,
									byte[] arg2, Throwable arg3) {
								((BaseActivity) contexts).closeLoadDialog();
							}

							// Runs after both the success and failure paths, so the dialog is
							// closed even when onSuccess skipped a null body.
							@Override
							public void onFinish() {
								((BaseActivity) contexts).closeLoadDialog();
								super.onFinish();
							}

						});
			}
		});

		return convertView;
	}

	/**
	 * Stored in each row's tag; caches the five child views found at inflation.
	 */
	class carMainHolder {
		ImageView my_icon;
		TextView my_name;
		TextView my_content;
		TextView my_data;
		ImageView my_im;
	}

}
