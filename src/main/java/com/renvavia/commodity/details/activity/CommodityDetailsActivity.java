/*
 * Shows one product's details, which it loads from a server by the id passed in the Intent. It
 * also runs an auto-advancing image carousel with dot indicators, and offers favorite, phone-call
 * and, for the "release" caller, delete actions. onCreate reads the extras and calls initView,
 * which posts the detail request. The success callback builds the image list, the dots and the
 * page views, sets the adapter, fills the text fields and starts the carousel thread. That thread
 * posts a message every three seconds, and the handler moves the pager forward. onPageSelected
 * then updates the dots. The handler, the adapter and the page listener all read mImageViews and
 * tips, so these must be filled before the thread starts or the adapter is set.
 */
package com.renvavia.commodity.details.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.renvavia.activity.LandingActivity;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.pojo.CommodityDetails;
import com.renvavia.pojo.ProductImages;
import com.renvavia.sharedpreferences.SharedPreferencesHelper;
import com.renvavia.utils.CustomDialog;
import com.renvavia.utils.ExitApplication;
import com.renvavia.utils.HttpUtil;
import com.renvavia.utils.ImageUtil;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页
 *
 */

public class CommodityDetailsActivity extends BaseActivity implements OnClickListener,
									OnPageChangeListener{
	/**
	 * Product id from the "id" extra; it is sent as "id" in the detail and delete requests and as
	 * "productid" in the favorite request.
	 */
	private String ID;
	private TextView title,company_name,link_people,link_phone_num,dizhi,
										contents;
	private ImageView my_receive,make_call;
	
	/**
	 * Result code handed to setResult after a successful delete.
	 */
	private final int CHANGLIANG = 199;
	private CommodityDetails commodityDetails;
	/**
	 * Replaced by the image list of the parsed product once the detail request succeeds.
	 */
	private List<ProductImages> productImages = new ArrayList<ProductImages>(); 
	/**
	 * Image sources, one per carousel page; its size becomes dian.
	 */
	private List<String> ads;
	private ViewPager viewPager; // 广告栏轮播
	/**
	 * Dot indicators, one per page, added to group in page order.
	 */
	private ImageView[] tips;
	ViewGroup group;
	/**
	 * Carousel pages; the length is the page count for the adapter, the handler's wraparound and
	 * the modulo in onPageSelected.
	 */
	private ImageView[] mImageViews;
	private int dian;
	private MyApplication application;
	/**
	 * When release equals "release" the right button shows delete; position is returned to the
	 * caller after a delete.
	 */
	private String release,position;
	private SharedPreferencesHelper sharedPreferencesHelper;
	/**
	 * An empty username means no logged-in user, and the favorite action is then refused.
	 */
	private String username;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_helper_layout);
		this.setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		//将该Activity添加到管理类
		ExitApplication.getInstance().addAllActivity(this);
		Intent intent = getIntent();
		this.setNavigationTitle("详情");
		ID = intent.getStringExtra("id");
		release = intent.getStringExtra("release");
		position = intent.getStringExtra("position");
		// Comparing with the constant first means a missing "release" extra (null) simply gives
		// false.
		if ("release".equals(release)) {			
			this.setNavigationRightBtnText("删除");
		}
		initView();
		
	}
	
	private void initView() {
		sharedPreferencesHelper = SharedPreferencesHelper.getInstance(getApplicationContext());
		username = sharedPreferencesHelper.getString("username", "");
		
		group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		link_people = (TextView) findViewById(R.id.link_people);
		link_phone_num = (TextView) findViewById(R.id.link_phone_num);
		make_call = (ImageView) findViewById(R.id.make_call);
		my_receive = (ImageView) findViewById(R.id.my_receive);
		make_call.setOnClickListener(this);
		my_receive.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.title);
		company_name = (TextView) findViewById(R.id.company_name);
		dizhi = (TextView) findViewById(R.id.dizhi);
		contents = (TextView) findViewById(R.id.contents);
		
		application = (MyApplication) getApplication();
		RequestParams params = new RequestParams();
		params.put("id", ID);
		// The login result and its default city are dereferenced here, so both must be set before
		// this screen opens.
		params.put("cityId", application.getLoginReturnPojo().getDefaultcity().getId());
		HttpUtil.post("http://www.shop-api.example/api/product/product.jhtml", params, new AsyncHttpResponseHandler(){

			@Override
			public void onStart() {
				// The loading dialog is shown at start and closed again in onFinish, so it is
				// closed on success, failure and parse errors alike.
				showLoadDialog("");
				super.onStart();
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg2!=null) {
					String response = new String(arg2);
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(response);
						if (jsonObj != null) {
							String result = jsonObj.optString("result");
							// Only a result of "1" counts as success; any other value shows the
							// server's "msg" text instead.
							if (result != null && "1".equals(result)) {
								String results = jsonObj.optString("data");
								// The "data" field is itself parsed as JSON, and its "product"
								// object is mapped by fastjson onto CommodityDetails.
								JSONObject jsonObjj = new JSONObject(results);
								if (results != null) {
									commodityDetails = JSON.parseObject(jsonObjj.getJSONObject("product").toString(),CommodityDetails.class);
										productImages = commodityDetails.getProductImages();
										// With no images, one fixed entry is added so the pager
										// still has one page and one dot.
										if (productImages.size() == 0) {
											try {
												ads = new ArrayList<String>();
												ads.add("aaaaaaaaaaaaaa");
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											ads = new ArrayList<String>();
											for (int i = 0; i < productImages.size(); i++) {
												try {
													// Each image is wrapped in its own try, so a failing
													// entry is skipped and ads can end up shorter than
													// productImages.
													ads.add(productImages.get(i).getSource());
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
										// For example, three image sources give dian 3: three
										// dots, with dot 0 selected, and three pages.
										dian = ads.size();
										tips = new ImageView[dian];
										for (int i = 0; i < tips.length; i++) {
											ImageView imageView = new ImageView(CommodityDetailsActivity.this);
											// These 10x10 params are replaced by the wrap-content
											// params with 5-pixel side margins passed to addView
											// below.
											imageView.setLayoutParams(new LayoutParams(10, 10));
											tips[i] = imageView;
											if (i == 0) {
												tips[i].setBackgroundResource(R.drawable.common_tips_selected_icon);
											} else {
												tips[i].setBackgroundResource(R.drawable.common_tips_unselect_icon);
											}

											android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
													new android.view.ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
											layoutParams.leftMargin = 5;
											layoutParams.rightMargin = 5;
											group.addView(imageView, layoutParams);
										}
										mImageViews = new ImageView[dian];
										for (int i = 0; i < mImageViews.length; i++) {
											ImageView imageView = new ImageView(CommodityDetailsActivity.this);
											imageView.setScaleType(ScaleType.CENTER_CROP);
											mImageViews[i] = imageView;
											// Each page view gets the image at the same index in
											// ads, so page i and dot i stay paired.
											ImageUtil.getInstance(CommodityDetailsActivity.this).loadImage(ads.get(i), mImageViews[i]);
										}
										// The adapter is set only after mImageViews is filled,
										// because getCount reads its length.
										viewPager.setAdapter(new MyAdapter());
										viewPager.setFocusable(true);
										viewPager.setOnPageChangeListener(CommodityDetailsActivity.this);
										title.setText(commodityDetails.getName());
										company_name.setText(commodityDetails.getGsname());
										link_people.setText(commodityDetails.getTelName());
										link_phone_num.setText(commodityDetails.getTelNumber());
										// The address shown is area1 as text followed directly by
										// the contact address, with no separator.
										dizhi.setText(String.valueOf(commodityDetails.getArea1()) + commodityDetails.getContactaddress());
										contents.setText(commodityDetails.getIntroduction());
									}
								
									// The carousel thread starts only after the pages exist,
									// because its messages make the handler read mImageViews.
									thread.start();	
									
								closeLoadDialog();
								
							}else {
								String msg = jsonObj.optString("msg");
								closeLoadDialog();
								Toast.makeText(CommodityDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						closeLoadDialog();
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				closeLoadDialog();
			}
			
			@Override
			public void onFinish() {
				closeLoadDialog();
				super.onFinish();
			}
			
		});
	}
		
		
	/**
	 * Pages are the prebuilt ImageViews; instantiateItem adds the view to the pager and returns
	 * that same view as the page key, so isViewFromObject is an identity check.
	 */
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// If a view is already attached to a parent, addView throws IllegalStateException; it
			// is caught here and the view is still returned as the key.
			try {
				((ViewPager) container).addView(mImageViews[position], 0);
				mImageViews[position].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
				
			} catch (Exception e) {
			}
			return mImageViews[position];
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// The modulo keeps the index within the dots; for example, with 3 pages, page 2 gives 2 %
		// 3 = 2.
		setImageBackgrounddd(arg0%mImageViews.length);
	}
	
	/**
	 * Marks the dot at selectItems as selected and every other dot as unselected.
	 */
	private void setImageBackgrounddd(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.common_tips_selected_icon);
			} else {
				tips[i].setBackgroundResource(R.drawable.common_tips_unselect_icon);
			}
	}
 }
	
	
	/**
	 * Same dot update as setImageBackgrounddd, with identical logic.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.common_tips_selected_icon);
			} else {
				tips[i].setBackgroundResource(R.drawable.common_tips_unselect_icon);
			}
		}

	}
	
	/**
	 * The Handler is created with the activity, on the main thread, so handleMessage runs where
	 * the pager may be changed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//轮播
			int viwvPagers = viewPager.getCurrentItem() + 1;
			if (mImageViews.length != viewPager.getCurrentItem() + 1) {
				viewPager.setCurrentItem(viwvPagers);
			} else {
				viewPager.setCurrentItem(0);
			}
		}
	};
	
	
   /**
    * Controls the carousel thread's loop; it is cleared in onDestroy.
    */
   private boolean isLoop = true;
   Thread thread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			// The flag is checked before each 3000 ms sleep, so the first advance comes three
			// seconds after start, and a message can still be sent after one last sleep.
			while (isLoop) {
				//每个三秒轮播一次
				SystemClock.sleep(3000);
				handler.sendEmptyMessage(0);
				
			}
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the carousel loop so the thread stops posting advance messages.
		isLoop = false;
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.my_receive:
			// A non-empty stored username counts as logged in; guests get the login prompt below
			// instead.
			if (!"".equals(username)) {
				RequestParams reParams = new RequestParams();
			
				reParams.put("productid", ID);
				reParams.put("userid", application.getId());
				HttpUtil.post("http://www.shop-api.example/api/member/addfavorite.jhtml", reParams, new AsyncHttpResponseHandler(){
					@Override
					public void onStart() {
						showLoadDialog("请稍后...");
						super.onStart();
					}
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
							if (arg2!=null) {
								String response = new String(arg2);
								JSONObject jsonObj;
								try {
									jsonObj = new JSONObject(response);
									if (jsonObj != null) {
										String result = jsonObj.optString("result");
										if (result != null && "1".equals(result)) {
											closeLoadDialog();
											Toast.makeText(CommodityDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
								}else {
									closeLoadDialog();
									String msg = jsonObj.optString("msg");
									Toast.makeText(CommodityDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
								}
							}
							} catch (JSONException e) {
								closeLoadDialog();
								e.printStackTrace();
							}
						}
					}
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
						closeLoadDialog();
					}
					
					@Override
					public void onFinish() {
						closeLoadDialog();
						super.onFinish();
					}
				});
			
		} else {
			CustomDialog.Builder dialog2 = new CustomDialog.Builder(this);
			dialog2.setTitle("提示");
			dialog2.setMessage("游客不能收藏，请先登录！");
			dialog2.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming closes every activity registered with ExitApplication,
							// then opens LandingActivity with its tt field set to 5.
							ExitApplication.getInstance().exitAll();
							Intent intent = new Intent();
							intent.setClass(CommodityDetailsActivity.this, LandingActivity.class);
							LandingActivity.tt = 5;
							startActivity(intent);
							dialog.dismiss();
						}
					});
			dialog2.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog2.create().show();
			// setVerticalLine is called after create().show().
			dialog2.setVerticalLine();
		}
			break;
			
		case R.id.make_call:
			new AlertDialog.Builder(this).setTitle("提示").setIcon(
					android.R.drawable.ic_dialog_info).setMessage("联系该商家？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();  
					        intent.setAction(Intent.ACTION_CALL);  
					        // The number comes from the text view that was filled from
					        // getTelNumber. ACTION_CALL dials directly and needs the CALL_PHONE
					        // permission.
					        intent.setData(Uri.parse("tel:"+link_phone_num.getText().toString()));  
					        startActivity(intent);  
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}

					}).create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Reached only through the right button, which reads "删除" only for the "release" caller; it
	 * deletes the product by ID.
	 */
	@Override
	public void rightButtonOnClick() {
		super.rightButtonOnClick();
		//删除商品
		RequestParams reqtParams = new RequestParams();
		reqtParams.put("id", ID);
		HttpUtil.post("http://www.shop-api.example/api/product/deleteproduct.jhtml", reqtParams, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				super.onStart();
				showLoadDialog("");
			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				if (arg2!=null) {
					String response = new String(arg2);
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(response);
						if (jsonObj != null) {
							String result = jsonObj.optString("result");
							if (result != null && "1".equals(result)) {
								Toast.makeText(CommodityDetailsActivity.this, "删除发布成功", Toast.LENGTH_SHORT).show();
								
								Intent intent = new Intent();
								// The caller receives result code 199 and the position under the
								// extra key "pesonse".
								intent.putExtra("pesonse", position);
								setResult(CHANGLIANG, intent);
								// The activity finishes before the dialog is closed; onFinish
								// closes the dialog again in either case.
								finish();
								closeLoadDialog();
							}else {
								String msg = jsonObj.optString("msg");
								Toast.makeText(CommodityDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
								closeLoadDialog();
							}
			}
			} catch (JSONException e) {
				e.printStackTrace();
				closeLoadDialog();
			}
		}
		}
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				closeLoadDialog();
			}
			@Override
			public void onFinish() {
				super.onFinish();
				closeLoadDialog();
			}
		});
		
		
	}
}
