/*
 * Loads one of three member lists from the shop API, chosen by the static judge string: "1" gives
 * published items, "2" favourites, any other value logistics entries. Each loader posts the user
 * id and, on a result of "1", parses the data array with fastjson into its own list and sets a
 * matching adapter, or shows the empty view for an empty array. onFinish turns a still-visible
 * loading view into the empty view, and tapping that view retries. Tapping a row opens a details
 * screen chosen by the row's prices value, and a published item reported back by index is removed.
 */
package com.renvavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.renvavia.adapter.MyCollection;
import com.renvavia.adapter.MyProcessesAdapter;
import com.renvavia.adapter.MyPublishAdapter;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.commodity.details.activity.CarSizeDetailsActivity;
import com.renvavia.commodity.details.activity.CommodityDetailsActivity;
import com.renvavia.commodity.details.activity.FireMallDetailsActivity;
import com.renvavia.commodity.details.activity.MechanicalDetailsActivity;
import com.renvavia.commodity.details.activity.RecruitDetailsActivity;
import com.renvavia.commodity.details.activity.WantedDetailsActivity;
import com.renvavia.pojo.MyCollections;
import com.renvavia.pojo.MyIssue;
import com.renvavia.pojo.Processes;
import com.renvavia.utils.ExitApplication;
import com.renvavia.utils.HttpUtil;
import com.renvavia.xlistview.XListView;
import com.renvavia.xlistview.XListView.IXListViewListener;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPublishActivity extends BaseActivity implements IXListViewListener {
	private XListView collect;
	private List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	private MyCollection collection;
	private int refresh = 0;
	private int state = 0;
	// 请求码
	private final int CHANGLIANG = 199;
	// 下载次数
	private int changliang = 10000;
	/**
	 * Stays 1: the initial favourites load passes it as the page, and onLoadMore passes first + 1,
	 * that is 2.
	 */
	private int first = 1;
	// 页面类型：1 我的发布，2 我的收藏，其他 我的物流
	public static String judge = "";
	private MyCollection adapter;
	private MyApplication application;
	private List<MyCollections> productList = new ArrayList<MyCollections>();
	/**
	 * Collects every favourites page parsed and is emptied by onRefresh; the adapter and row
	 * clicks use productList instead.
	 */
	private List<MyCollections> productAllList = new ArrayList<MyCollections>();
	private List<Processes> ProcessesList = new ArrayList<Processes>();
	MyPublishAdapter adapter1,adapters;
	private LinearLayout laoding_no_date, laoding_has_date;
	private ImageView IV_loading;
	/**
	 * Published items. Each load replaces the list, and onActivityResult removes the index a
	 * details screen sends back.
	 */
	private List<MyIssue> issues = new ArrayList<MyIssue>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_publish);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		ExitApplication.getInstance().addAllActivity(this);
		if (judge.equals("1")) {
			setNavigationTitle("我的发布");
		} else if (judge.equals("2")){
			setNavigationTitle("我的收藏");
		}else {
			setNavigationTitle("我的物流");
		}
		init();
	}
	// 控件初始化
	private void init() {
		laoding_no_date = (LinearLayout) findViewById(R.id.laoding_no_date);
		laoding_has_date = (LinearLayout) findViewById(R.id.laoding_has_date);
		IV_loading = (ImageView) findViewById(R.id.IV_loading);
		application = (MyApplication) getApplication();
		collect = (XListView) findViewById(R.id.collect);
		collect.setXListViewListener(this);
		// The list starts hidden behind the loading view, and a loader shows it only once rows
		// arrive.
		laoding_has_date.setVisibility(LinearLayout.VISIBLE);
		laoding_no_date.setVisibility(LinearLayout.GONE);
		collect.setVisibility(XListView.GONE);
		collect.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent();
				String smallId = "";
				String release = "";
				String OneID = "";
				// The data lists are read at position-1, so tapped position 1 is index 0; the same
				// offset goes into the "position" extra.
				if (judge.equals("2")) {
					smallId = productList.get(position-1).getId();
					 OneID = productList.get(position-1).getPrices();
				}else if(judge.equals("3")){
					smallId = ProcessesList.get(position-1).getId();
					 OneID = ProcessesList.get(position-1).getPrices();
				}else {
					// Any judge value other than "2" or "3" reads the published list and tags the
					// request with release = "release".
					smallId = issues.get(position-1).getId();
					OneID = issues.get(position-1).getPrices();
					release = "release";
				}
				// The prices value picks the details screen: "5", "2", "7", "8" and "9" each map
				// to their own screen, and anything else, including null, goes to
				// CommodityDetailsActivity. Writing "5".equals(OneID) keeps a null value from
				// throwing.
				if ("5".equals(OneID)) {
					intent.setClass(MyPublishActivity.this, MechanicalDetailsActivity.class);
				}else if("2".equals(OneID)){
					intent.setClass(MyPublishActivity.this, FireMallDetailsActivity.class);
				}else if("7".equals(OneID)){
					intent.setClass(MyPublishActivity.this, WantedDetailsActivity.class);
				}else if("8".equals(OneID)){
					intent.setClass(MyPublishActivity.this, RecruitDetailsActivity.class);
				}else if("9".equals(OneID)){
					intent.setClass(MyPublishActivity.this, CarSizeDetailsActivity.class);
				}else{
					intent.setClass(MyPublishActivity.this, CommodityDetailsActivity.class);
				}
				intent.putExtra("id", smallId);
				intent.putExtra("release",release);
				// Sent as a string. For example, tapped position 3 gives "2", the same kind of
				// index onActivityResult later reads from the "pesonse" extra.
				intent.putExtra("position",position-1+"");
				if (judge.equals("2")) {
				 startActivity(intent);
				}else if(judge.equals("3")){
					 startActivity(intent);
				}else {
					// Only published items are opened for result under CHANGLIANG, so only that
					// list can shrink on return.
					startActivityForResult(intent,CHANGLIANG);
				}

			}
		});
		laoding_no_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry brings the loading view back first so that showRetryIfStillLoading can
				// catch a second failure.
				laoding_has_date.setVisibility(LinearLayout.VISIBLE);
				laoding_no_date.setVisibility(LinearLayout.GONE);
				collect.setVisibility(XListView.GONE);
				if (judge.equals("1")) {
					initProductLists();
				}else if (judge.equals("2")) {
					initProductListData(1);
				} else {
					initProductList();
				}
			}
		});
		if (judge.equals("1")) {
			setNavigationTitle("我的发布");
			collect.setPullLoadEnable(false);
			collect.setPullRefreshEnable(false);
			initProductLists();
		}else if (judge.equals("2")){
			setNavigationTitle("我的收藏");
			collect.setPullLoadEnable(false);
			collect.setPullRefreshEnable(false);
			initProductListData(first);
		}else {
			setNavigationTitle("我的物流");
			collect.setPullLoadEnable(false);
			collect.setPullRefreshEnable(false);
			initProductList();
		}
	}
	private void initProductLists(){
		RequestParams params = new RequestParams();
		// application.getId() is the member id that every loader sends as userid.
		params.put("userid", application.getId());
		HttpUtil.post("http://www.shop.example/api/member/list.jhtml", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				if (responseBody != null) {
					String str = new String(responseBody);
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(str);
						if (jsonObj != null) {
							String result = jsonObj.optString("result");
							// Only result "1" counts as success. On any other result the load
							// dialog is closed and onFinish shows the empty view.
							if (result != null && "1".equals(result)) {
								closeLoadDialog();
								JSONArray data = null;
								data = jsonObj.getJSONArray("data");
								// The list and adapter are replaced on each load, not appended to.
								issues = JSON.parseArray(data.toString(), MyIssue.class);
								// A successful but empty array shows the empty view here directly,
								// so onFinish then finds the loading view gone and changes
								// nothing.
								if (issues.size() == 0) {
									laoding_no_date.setVisibility(LinearLayout.VISIBLE);
									laoding_has_date.setVisibility(LinearLayout.GONE);
									collect.setVisibility(XListView.GONE);
								}else{
									laoding_no_date.setVisibility(LinearLayout.GONE);
									laoding_has_date.setVisibility(LinearLayout.GONE);
									collect.setVisibility(XListView.VISIBLE);
									adapters = new MyPublishAdapter(MyPublishActivity.this, issues, application);
									collect.setAdapter(adapters);
								}
							} else {
								closeLoadDialog();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Failures are left to onFinish, which the async handler calls after success or
			// failure and which switches to the empty view.
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
				showRetryIfStillLoading();
			}

		});
	}
	private void initProductList(){
		RequestParams params = new RequestParams();
		params.put("userid", application.getId());
		HttpUtil.post("http://www.shop.example/api/member/wuliuList.jhtml", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				if (responseBody != null) {
					String str = new String(responseBody);
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(str);
						if (jsonObj != null) {
							String result = jsonObj.optString("result");
							if (result != null && "1".equals(result)) {
								closeLoadDialog();
								JSONArray data = null;
								data = jsonObj.getJSONArray("data");
								// Logistics rows go into ProcessesList, which row clicks read when
								// judge is "3".
								ProcessesList = JSON.parseArray(data.toString(), Processes.class);
								if (ProcessesList.size() == 0) {
									laoding_no_date.setVisibility(LinearLayout.VISIBLE);
									laoding_has_date.setVisibility(LinearLayout.GONE);
									collect.setVisibility(XListView.GONE);
								}else{
									laoding_no_date.setVisibility(LinearLayout.GONE);
									laoding_has_date.setVisibility(LinearLayout.GONE);
									collect.setVisibility(XListView.VISIBLE);
									MyProcessesAdapter adapter = new MyProcessesAdapter(MyPublishActivity.this, ProcessesList, application);
									collect.setAdapter(adapter);
								}
							} else {
								closeLoadDialog();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
				showRetryIfStillLoading();
			}

		});
	}
	// 商品收藏列表
	private void initProductListData(int first) {
		RequestParams params = new RequestParams();
		params.put("userid", application.getId());
		// first is the page number and count comes from changliang (10000).
		params.put("first", first);
		params.put("count", changliang);
		HttpUtil.post("http://www.shop.example/api/member/favoritelist.jhtml", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				if (responseBody != null) {
					String str = new String(responseBody);
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(str);
						if (jsonObj != null) {
							String result = jsonObj.optString("result");
							if (result != null && "1".equals(result)) {
								closeLoadDialog();
								JSONArray data = null;
								data = jsonObj.getJSONArray("data");
								// productList holds only the latest page and backs both the
								// adapter and row clicks, while productAllList keeps adding each
								// page.
								productList = JSON.parseArray(data.toString(), MyCollections.class);
								productAllList.addAll(productList);
								if (productList.size() == 0) {
									laoding_no_date.setVisibility(LinearLayout.VISIBLE);
									laoding_has_date.setVisibility(LinearLayout.GONE);
									collect.setVisibility(XListView.GONE);
								}else{
									laoding_no_date.setVisibility(LinearLayout.GONE);
									laoding_has_date.setVisibility(LinearLayout.GONE);
									collect.setVisibility(XListView.VISIBLE);
									MyCollection adapter = new MyCollection(MyPublishActivity.this, productList, application);
									collect.setAdapter(adapter);
								}
							} else {
								closeLoadDialog();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
			}

			@Override
			public void onFinish() {
				super.onFinish();
				showRetryIfStillLoading();
			}

		});
	}

	/**
	 * A request that ends with the loading view still up brought neither rows nor an empty list
	 * (refused, unreadable or failed): the empty view shows, which can be tapped to retry.
	 */
	private void showRetryIfStillLoading() {
		if (laoding_has_date.getVisibility() == LinearLayout.VISIBLE) {
			laoding_no_date.setVisibility(LinearLayout.VISIBLE);
			laoding_has_date.setVisibility(LinearLayout.GONE);
		}
	}

	/**
	 * 结束刷新加载
	 */
	public void onload(){
		collect.stopLoadMore();
		collect.stopRefresh();
		// Stamps the list's last-refresh label with the current time as HH:mm:ss, for example
		// 14:05:09.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String str = dateFormat.format(date);
		collect.setRefreshTime(str);
	}
	// 刷新
	@Override
	public void onRefresh() {
		// Empties the accumulated favourites and reloads page 1.
		productAllList.clear();
		initProductListData(1);
	}

	// 加载
	@Override
	public void onLoadMore() {
		// Requests favourites page first + 1, which replaces productList and the adapter with that
		// page alone.
		initProductListData(first + 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A details screen closed without a result intent returns null data, which is ignored.
		if(data == null)
			return;
		if (requestCode == CHANGLIANG) {
			String pesonse = data.getStringExtra("pesonse");
			try {
				// The "pesonse" extra is the index to drop: "2" removes issues.get(2). A missing,
				// non-numeric or out-of-range value ends in the catch, and the list stays as it
				// was.
				int index = Integer.valueOf(pesonse);
				issues.remove(index);
				adapters.notifyDataSetChanged();
			} catch (Exception e) {

			}
		}
	}
}
