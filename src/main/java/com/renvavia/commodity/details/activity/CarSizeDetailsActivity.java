/*
 * Shows the details of one vehicle listing fetched by id from the server, with a rotating image
 * pager, contact fields, a call action, a favorite action and, when opened with release set to
 * "release", a delete button. onCreate reads the id, release and position extras, then initView
 * binds the views and posts the detail request. Its success handler fills the text views, builds
 * one indicator dot and one ImageView per image URL, installs MyAdapter and starts the rotation
 * thread. The thread and handler share isLoop and mImageViews: each tick advances the pager,
 * wrapping to page 0, and onPageSelected moves the selected dot. A successful delete returns
 * result code 199 with the position extra and finishes.
 */
package com.renvavia.commodity.details.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.renvavia.activity.LandingActivity;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.pojo.CommodityDetails;
import com.renvavia.pojo.ProductImages;
import com.renvavia.pojo.PublishCarlength;
import com.renvavia.pojo.PublishTransitarea;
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

public class CarSizeDetailsActivity extends BaseActivity implements
		OnClickListener, OnPageChangeListener {
	/**
	 * Listing id from the "id" extra; sent as "id" for the detail and delete requests and as
	 * "productid" for the favorite request.
	 */
	private String ID;
	private List<String> ads;
	private MyApplication application;
	private CommodityDetails commodityDetails;
	/**
	 * Number of image URLs collected in ads; it sets the length of both tips and mImageViews, so
	 * dots and pages match one to one.
	 */
	private int dian;
	ViewGroup group;
	private ViewPager viewPager;
	/**
	 * Compared with "release" in onCreate to decide whether the right navigation button gets the
	 * delete label.
	 */
	private String release;
	private ImageView my_im;
	private TextView ydqy;
	private TextView xj;
	private TextView sl;
	/**
	 * Result code 199 passed to setResult after a successful delete.
	 */
	private final int CHANGLIANG = 199;
	/**
	 * String extra echoed back under the key "pesonse" in the delete result intent.
	 */
	private String position;
	private TextView link_people;
	private TextView link_phone_num;
	private SharedPreferencesHelper sharedPreferencesHelper;
	/**
	 * Read from shared preferences with "" as the default; an empty value makes the favorite click
	 * show the login prompt instead of posting.
	 */
	private String username;
	private ImageView make_call;
	private ImageView my_receive;
	private TextView title;
	private TextView company_name;
	private TextView dizhi;
	private TextView contents;
	/**
	 * Indicator dots, one per image; index 0 starts selected to match the first page.
	 */
	private ImageView[] tips;
	/**
	 * Pages shown by MyAdapter; null until the detail request succeeds, and both the handler and
	 * the adapter read its length.
	 */
	private ImageView[] mImageViews;
	private List<ProductImages> productImages = new ArrayList<ProductImages>();
	// 判断轮播线程的死循环
	private boolean isLoop = true;
	/**
	 * Default objects that are replaced by the parsed product's values; either may then be null,
	 * which is why their text updates are guarded.
	 */
	private PublishCarlength publishCarlength = new PublishCarlength();
	private PublishTransitarea publishTransitarea = new PublishTransitarea();

	// 轮播到下一页，最后一页之后回到第一页
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int next = viewPager.getCurrentItem() + 1;
			// With three images and the current item at 1, the length 3 differs from 2, so the
			// pager moves to 2; at item 2, 3 equals 3 and it returns to 0.
			if (mImageViews.length != viewPager.getCurrentItem() + 1) {
				viewPager.setCurrentItem(next);
			} else {
				viewPager.setCurrentItem(0);
			}
		}
	};

	// 每三秒通知一次轮播
	Thread thread = new Thread(new Runnable() {
		@Override
		public void run() {
			// Loops until isLoop turns false, which onDestroy sets; until then a message
			// reaches the handler every 3000 ms.
			while (isLoop) {
				SystemClock.sleep(3000L);
				handler.sendEmptyMessage(0);
			}
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag ends the rotation loop after its current sleep, so at most one more
		// message reaches the handler after this point.
		isLoop = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView; calling it later
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_car_size_details);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		// Registers this activity with ExitApplication, whose exitAll is called from the guest
		// login prompt in onClick.
		ExitApplication.getInstance().addAllActivity(this);
		Intent intent = getIntent();
		setNavigationTitle("详情");
		ID = intent.getStringExtra("id");
		release = intent.getStringExtra("release");
		position = intent.getStringExtra("position");
		// Only this case labels the right button; pressing it runs rightButtonOnClick, which
		// deletes the listing.
		if ("release".equals(release)) {
			setNavigationRightBtnText("删除");
		}
		initView();
	}

	// 获取布局文件控件
	private void initView() {
		sharedPreferencesHelper = SharedPreferencesHelper
				.getInstance(getApplicationContext());
		username = sharedPreferencesHelper.getString("username", "");
		my_im = (ImageView) findViewById(R.id.my_im);
		ydqy = (TextView) findViewById(R.id.ydqy);
		xj = (TextView) findViewById(R.id.xj);
		sl = (TextView) findViewById(R.id.sl);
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
		// The detail request carries the listing id plus the default city id taken from the
		// application's login data.
		RequestParams params = new RequestParams();
		params.put("id", ID);
		params.put("cityId", application.getLoginReturnPojo().getDefaultcity()
				.getId());
		// Asynchronous post: onStart shows the loading dialog, and onSuccess, onFailure and
		// onFinish each close it.
		HttpUtil.post("http://www.shop-host.example/api/product/product.jhtml",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						if (arg2 != null) {
							String str = new String(arg2);
							JSONObject jsonObj;
							try {
								jsonObj = new JSONObject(str);
								if (jsonObj != null) {
									String result = jsonObj.optString("result");
									if (result != null
											&& "1".equals(result)) {
										String results = jsonObj
												.optString("data");
										JSONObject jsonObjj = new JSONObject(
												results);
										// The product object is read twice, once as a JSONObject
										// for isLit and once through fastjson into
										// CommodityDetails; getString throws JSONException if
										// isLit is missing, which lands in the catch that closes
										// the dialog.
										JSONObject jj = new JSONObject(
												jsonObjj.getString("product"));
										String isLit = jj.getString("isLit");
										if (results != null) {
											commodityDetails = JSON.parseObject(
													jsonObjj.getJSONObject(
															"product")
															.toString(),
													CommodityDetails.class);
											xj.setText(commodityDetails
													.getGsname());
											publishCarlength = commodityDetails
													.getCarlength();
											publishTransitarea = commodityDetails
													.getTransitarea();
											// An isLit of "true" shows logistics_1; any other
											// value shows logistics_2.
											if ("true".equals(isLit)) {
												my_im
														.setImageResource(R.drawable.logistics_1);
											} else {
												my_im
														.setImageResource(R.drawable.logistics_2);
											}
											sl.setText(commodityDetails
													.getCarnumber());
											if (publishCarlength != null) {
												// The car length is shown with a meter suffix, so
												// 9.6 becomes "9.6米".
												company_name
														.setText(publishCarlength
																.getCarlengths()
																+ "米");
											}
											if (publishTransitarea != null) {
												ydqy
														.setText(publishTransitarea
																.getTransitareas());
											}
											productImages = commodityDetails
													.getProductImages();
											// With no product images a single-entry list is used,
											// so one page and one dot are still built and the
											// adapter count stays above zero.
											if (productImages.size() == 0) {
												try {
													ads = new ArrayList<String>();
													ads
															.add("aaaaaaaaaaaaaa");
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else {
												ads = new ArrayList<String>();
												for (int i = 0; i < productImages
														.size(); i++) {
													// Each image is added in its own try, so an entry
													// whose getSource throws is skipped and ads ends up
													// shorter than productImages.
													try {
														ads
																.add(productImages
																		.get(
																				i)
																		.getSource());

													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
											dian = ads.size();
											tips = new ImageView[dian];
											// Each dot is 10 by 10 with 5-pixel side margins,
											// added to group in page order; only the first starts
											// with the selected icon.
											for (int i = 0; i < tips.length; i++) {
												ImageView imageView = new ImageView(
														CarSizeDetailsActivity.this);
												imageView
														.setLayoutParams(new LayoutParams(
																10, 10));
												tips[i] = imageView;
												if (i == 0) {
													tips[i]
															.setBackgroundResource(R.drawable.common_tips_selected_icon);
												} else {
													tips[i]
															.setBackgroundResource(R.drawable.common_tips_unselect_icon);
												}
												LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
														new LayoutParams(
																android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
																android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
												layoutParams.leftMargin = 5;
												layoutParams.rightMargin = 5;
												group
														.addView(imageView,
																layoutParams);
											}
											mImageViews = new ImageView[dian];
											// Each page is center-cropped and loaded by ImageUtil
											// from the URL at the same index in ads.
											for (int i = 0; i < mImageViews.length; i++) {
												ImageView imageView = new ImageView(
														CarSizeDetailsActivity.this);
												imageView
														.setScaleType(ScaleType.CENTER_CROP);
												mImageViews[i] = imageView;
												ImageUtil
														.getInstance(
																CarSizeDetailsActivity.this)
														.loadImage(
																ads.get(i),
																mImageViews[i]);
											}
											// The adapter is set only after mImageViews is filled,
											// because getCount reads its length.
											viewPager.setAdapter(new MyAdapter());
											viewPager.setFocusable(true);
											viewPager
													.setOnPageChangeListener(CarSizeDetailsActivity.this);
											title
													.setText(commodityDetails
															.getName());
											link_people
													.setText(commodityDetails
															.getTelName());
											link_phone_num
													.setText(commodityDetails
															.getTelNumber());
											// Area and contact address are joined with no
											// separator between them.
											dizhi
													.setText(commodityDetails
															.getArea1()
															+ commodityDetails
																	.getContactaddress());
											contents
													.setText(commodityDetails
															.getIntroduction());
										}
										// Rotation starts only here, after mImageViews has been
										// built, so the handler never reads it while it is still
										// null; a JSONException earlier in the block skips this
										// call.
										thread.start();
										closeLoadDialog();
									} else {
										String msg = jsonObj.optString("msg");
										closeLoadDialog();
										Toast.makeText(
												CarSizeDetailsActivity.this,
												msg, Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								closeLoadDialog();
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						closeLoadDialog();

					}

					@Override
					public void onFinish() {
						closeLoadDialog();
						super.onFinish();
					}

				});
	}

	// 自定义适配器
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
		public void destroyItem(View container, int position,
				Object object) {

		}

		@Override
		public Object instantiateItem(View container, final int position) {
			try {
				((ViewPager) container).addView(mImageViews[position], 0);
				mImageViews[position].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});
			} catch (Exception e) {
			}
			return mImageViews[position];
		}
	}

	// 当页面被选中
	@Override
	public void onPageSelected(int i) {
		// The modulo keeps the dot index in range; with four pages, position 5 maps to dot 1.
		setImageBackgrounddd(i % mImageViews.length);
	}

	// 当页面滚动时
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// 当页面滚动状态被改变时
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	// 小圆点
	private void setImageBackgrounddd(int selectItems) {
		// Only the dot at selectItems gets the selected icon and every other dot is unselected; an
		// index outside the array leaves all of them unselected.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i]
						.setBackgroundResource(R.drawable.common_tips_selected_icon);
			} else {
				tips[i]
						.setBackgroundResource(R.drawable.common_tips_unselect_icon);
			}
		}
	}

	// 小圆点
	private void setImageBackground(int selectItems) {
		// Same selection logic as setImageBackgrounddd.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i]
						.setBackgroundResource(R.drawable.common_tips_selected_icon);
			} else {
				tips[i]
						.setBackgroundResource(R.drawable.common_tips_unselect_icon);
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.make_call:
			// A confirmation dialog asks before calling; the negative button only closes it.
			new AlertDialog.Builder(CarSizeDetailsActivity.this).setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_info).setMessage(
							"联系该商家？").setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									// ACTION_CALL dials immediately without showing the dialer and
									// needs the CALL_PHONE permission.
									intent.setAction("android.intent.action.CALL");
									// 将string直接拨出去
									intent.setData(Uri.parse("tel:"
											+ link_phone_num.getText()
													.toString()));
									startActivity(intent);
								}
							}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create().show();
			break;
		case R.id.my_receive:
			// A logged-in user posts the listing id and the application's user id to the favorite
			// endpoint; a guest (empty username) gets the login prompt instead.
			if (!"".equals(username)) {
				RequestParams params = new RequestParams();
				params.put("productid", ID);
				params.put("userid", application.getId());
				HttpUtil.post("http://www.shop-host.example"
						+ "/api/member/addfavorite.jhtml", params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {
								showLoadDialog("请稍后...");
								super.onStart();
							}

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] arg2) {
								if (arg2 != null) {
									String str = new String(arg2);
									JSONObject jsonObj;
									try {
										jsonObj = new JSONObject(str);
										if (jsonObj != null) {
											String result = jsonObj
													.optString("result");
											// Result "1" shows a success toast; anything else
											// shows the server's msg text.
											if (result != null
													&& "1".equals(result)) {
												closeLoadDialog();
												Toast.makeText(
														CarSizeDetailsActivity.this,
														"收藏成功", Toast.LENGTH_SHORT).show();
											} else {
												closeLoadDialog();
												String msg = jsonObj
														.optString("msg");
												Toast.makeText(
														CarSizeDetailsActivity.this,
														msg, Toast.LENGTH_SHORT).show();
											}
										}
									} catch (JSONException e) {
										closeLoadDialog();
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(int arg0, Header[] arg1,
									byte[] arg2, Throwable arg3) {
								closeLoadDialog();
							}

							@Override
							public void onFinish() {
								closeLoadDialog();
								super.onFinish();
							}
						});
			} else {
				CustomDialog.Builder dialog = new CustomDialog.Builder(
						CarSizeDetailsActivity.this);
				dialog.setTitle("提示");
				dialog.setMessage("游客不能收藏，请先登录！");
				dialog.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming calls exitAll first, then starts LandingActivity with
								// its static tt set to 5 beforehand.
								ExitApplication.getInstance().exitAll();
								Intent intent = new Intent();
								intent.setClass(CarSizeDetailsActivity.this,
										LandingActivity.class);
								LandingActivity.tt = 5;
								startActivity(intent);
								dialog.dismiss();
							}
						});

				dialog.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.create().show();
				dialog.setVerticalLine();
			}

			break;
		}
	}

	@Override
	public void rightButtonOnClick() {
		// The delete request sends only the listing id and runs as soon as the right button is
		// pressed, with no confirmation step.
		super.rightButtonOnClick();
		RequestParams params = new RequestParams();
		params.put("id", ID);
		HttpUtil.post("http://www.shop-host.example"
				+ "/api/product/deleteproduct.jhtml", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showLoadDialog("");
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						if (arg2 != null) {
							String str = new String(arg2);
							JSONObject jsonObj;
							try {
								jsonObj = new JSONObject(str);
								if (jsonObj != null) {
									String result = jsonObj.optString("result");
									// Only result "1" counts as a successful delete; otherwise the
									// server's msg text is shown and the screen stays open.
									if (result != null && "1".equals(result)) {
										Toast.makeText(
												CarSizeDetailsActivity.this,
												"删除发布成功", Toast.LENGTH_SHORT).show();
										Intent intent = new Intent();
										// The caller receives the original position under the key
										// "pesonse" together with result code 199.
										intent.putExtra("pesonse", position);
										setResult(CHANGLIANG, intent);
										finish();
										// The dialog is closed after finish as well, and onFinish
										// closes it again when the request completes.
										closeLoadDialog();
									} else {
										String msg = jsonObj.optString("msg");
										Toast.makeText(
												CarSizeDetailsActivity.this,
												msg, Toast.LENGTH_SHORT).show();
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
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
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
