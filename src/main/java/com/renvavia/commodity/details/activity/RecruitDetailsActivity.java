/*
 * Shows one recruitment listing and lets the user favorite it, call its contact or delete it.
 * initView posts the listing id and the user's default city id, and the success callback uses
 * fastjson to bind the returned "product" object into CommodityDetails. That callback then fills
 * the text views and builds the pager pages and the row of dot indicators, one of each per image,
 * sharing the same index. After a successful load, a background thread sends an empty message
 * every three seconds, and the handler moves the pager forward, wrapping to the start. Clearing
 * isLoop in onDestroy is the only thing that ends that thread. When opened with release equal to
 * "release", the right navigation button deletes the listing and returns result code 199 to the
 * caller.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.renvavia.activity.LandingActivity;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.pojo.CommodityDetails;
import com.renvavia.pojo.ProductImages;
import com.renvavia.pojo.PubliishIndustry;
import com.renvavia.pojo.PublishZpnumber;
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
 * 招聘详情
 * 
 * 
 */
public class RecruitDetailsActivity extends BaseActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener {
	/**
	 * 轮询图片
	 */
	private ImageView[] tips;
	/**
	 * Receives one dot ImageView per image in the load callback; dots are only appended, never
	 * removed.
	 */
	ViewGroup group;
	/**
	 * Listing id from the "id" extra, sent by the detail, favorite and delete requests alike.
	 */
	private String ID;
	/**
	 * 返回详情数据
	 */
	private CommodityDetails commodityDetails;
	/**
	 * Viewpager的集合
	 */
	private ViewPager viewPager;
	/**
	 * 图片的列表
	 */
	private List<String> ads;
	/**
	 * 确定图片有几个点
	 */
	private int dian;
	/**
	 * ImageView的集合
	 */
	private ImageView[] mImageViews;
	/**
	 * 标题
	 */
	private TextView title;
	/**
	 * 公司
	 */
	private TextView company_name;
	/**
	 * 联系电话
	 */
	private TextView link_phone_num;
	/**
	 * 地址
	 */
	private TextView dizhi;
	/**
	 * 内容
	 */
	private TextView contents;
	/**
	 * 删除成功时返回的结果码
	 */
	private final int CHANGLIANG = 199;

	/**
	 * 联系人
	 */
	private TextView link_people;
	/**
	 * 拨打电话
	 */
	private ImageView make_call;
	/**
	 * 收藏
	 */
	private ImageView my_receive;

	/**
	 * 薪酬
	 */
	private TextView xj;
	/**
	 * 数量
	 */
	private TextView sl;

	private List<ProductImages> productImages = new ArrayList<ProductImages>();
	/**
	 * Read once in initView, only to fetch the stored "username".
	 */
	private SharedPreferencesHelper sharedPreferencesHelper;
	/**
	 * 发布或者收藏的类型
	 */
	private String release;
	/**
	 * 删除时的位置
	 */
	private String position;
	/**
	 * 是否继续自动轮播图片
	 */
	private boolean isLoop = true;
	/**
	 * Empty string (the default when nothing is stored) marks a guest, which makes the favorite
	 * button show a login prompt instead of sending a request.
	 */
	private String username;
	/**
	 * Supplies the default city id for the detail request and the user id for the favorite
	 * request.
	 */
	private MyApplication application;
	/**
	 * Overwritten with the parsed zpnumber on success and may become null, hence the null check
	 * before it is shown.
	 */
	private PublishZpnumber publishZpnumber = new PublishZpnumber();
	private PubliishIndustry publiishIndustry = new PubliishIndustry();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this order is
		// required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recruit_details);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		// Registers this activity with ExitApplication, whose exitAll is called from the guest
		// login prompt below.
		ExitApplication.getInstance().addAllActivity(this);
		Intent intent = getIntent();
		setNavigationTitle("详情");
		// Extras are read before initView because initView sends ID in its request straight away.
		ID = intent.getStringExtra("id");
		release = intent.getStringExtra("release");
		position = intent.getStringExtra("position");
		// Only a "release" caller gets the delete label on the right navigation button.
		if ("release".equals(release)) {
			setNavigationRightBtnText("删除");
		}
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		sharedPreferencesHelper = SharedPreferencesHelper
				.getInstance(getApplicationContext());
		username = sharedPreferencesHelper.getString("username", "");
		xj = (TextView) findViewById(R.id.xj);
		sl = (TextView) findViewById(R.id.sl);
		group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		link_people = (TextView) findViewById(R.id.link_people);// 联系人
		link_phone_num = (TextView) findViewById(R.id.link_phone_num);// 手机号码
		make_call = (ImageView) findViewById(R.id.make_call);// 拨打电话的control
		my_receive = (ImageView) findViewById(R.id.my_receive);// 收藏
		make_call.setOnClickListener(this);
		my_receive.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		company_name = (TextView) findViewById(R.id.company_name);
		dizhi = (TextView) findViewById(R.id.dizhi);
		contents = (TextView) findViewById(R.id.contents);
		application = (MyApplication) getApplication();
		RequestParams params = new RequestParams();
		params.put("id", ID);
		// The city id is reached through the login return object with no null checks, so a login
		// result with a default city must already be stored.
		params.put("cityId", application.getLoginReturnPojo()
				.getDefaultcity().getId());
		HttpUtil.post("http://www.shop.example/api/product/product.jhtml", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						// The dialog is closed in every result branch and again in onFinish, so an
						// empty body or a failure also ends with it closed.
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// 返回数据不为空
						if (responseBody != null) {
							String str = new String(responseBody);
							try {
								JSONObject jsonObj = new JSONObject(str);
								if (jsonObj != null) {
									// optString gives "" for a missing key, so only an explicit
									// "1" counts as success; anything else shows the "msg" text as
									// a toast.
									String result = jsonObj.optString("result");
									// 是否返回数据
									if (result != null && "1".equals(result)) {
										String results = jsonObj
												.optString("data");
										// "data" arrives as a nested object; its "product" member
										// is serialized back to a string so fastjson can bind it
										// to CommodityDetails.
										JSONObject jsonObjj = new JSONObject(
												results);
										if (results != null) {
											commodityDetails = JSON
													.parseObject(
															jsonObjj.getJSONObject(
																	"product")
																	.toString(),
															CommodityDetails.class);
											// company_name first gets zwrequire and is overwritten
											// by the industry text when industry is present, so it
											// shows zwrequire only when industry is null.
											company_name
													.setText(commodityDetails
															.getZwrequire());// 岗位职责
											// The view named for salary is filled from getZwname.
											xj.setText(commodityDetails
													.getZwname());// 薪酬
											publishZpnumber = commodityDetails
													.getZpnumber();
											publiishIndustry = commodityDetails
													.getIndustry();
											if (publishZpnumber != null) {
												// The count gets the 人 suffix, e.g. a zpnumbers of 3
												// displays as "3人".
												sl.setText(publishZpnumber
														.getZpnumbers() + "人");// 数量
											}
											if (publiishIndustry != null) {
												company_name
														.setText(publiishIndustry
																.getIndustrys());
											}
											productImages = commodityDetails
													.getProductImages();
											// With no images, ads still gets one entry, so dian is
											// 1 and one page and one dot are built.
											if (productImages.size() == 0) {
												try {
													ads = new ArrayList<String>();
													ads.add("aaaaaaaaaaaaaa");
												} catch (Exception e) {
													e.printStackTrace();
												}

											} else {
												// 图片网络地址
												ads = new ArrayList<String>();
												for (int i = 0; i < productImages
														.size(); i++) {
													try {
														// A failing entry is skipped without stopping the
														// loop, so ads can end up shorter than
														// productImages.
														ads.add(productImages
																.get(i)
																.getSource());
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
											// 有几个图片确定显示几个点
											dian = ads.size();
											tips = new ImageView[dian];

											for (int i = 0; i < tips.length; i++) {

												ImageView imageView = new ImageView(
														RecruitDetailsActivity.this);

												ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
														10, 10);// 点的大小
												imageView
														.setLayoutParams(mLayoutParams);

												// 赋值
												tips[i] = imageView;

												// The first dot starts selected to match the pager,
												// which opens on item 0.
												if (i == 0) {
													tips[i]
															.setBackgroundResource(R.drawable.common_tips_selected_icon);
												} else {
													tips[i]
															.setBackgroundResource(R.drawable.common_tips_unselect_icon);
												}
												// 图片之间的距离
												LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
														new ViewGroup.LayoutParams(
																ViewGroup.LayoutParams.WRAP_CONTENT,
																ViewGroup.LayoutParams.WRAP_CONTENT));
												params.leftMargin = 5;
												params.rightMargin = 5;
												// 增加到viewgroup
												group.addView(imageView, params);
											}

											// 设置图片列表，实际上限类同于ListView
											mImageViews = new ImageView[dian];

											// 初始化mImageViews
											for (int i = 0; i < mImageViews.length; i++) {
												// Each page loads its image from ads.get(i) through
												// ImageUtil, one ImageView per entry.
												ImageView imageView = new ImageView(
														RecruitDetailsActivity.this);
												// 设置imageview图片充满屏幕的方式
												imageView
														.setScaleType(ImageView.ScaleType.CENTER_CROP);
												// 赋值
												mImageViews[i] = imageView;
												// 加载图片到imageview
												ImageUtil
														.getInstance(RecruitDetailsActivity.this)
														.loadImage(
																ads.get(i),
																mImageViews[i]);
											}

											// 设置adapter
											viewPager
													.setAdapter(new MyAdapter());
											// 能获得焦点
											viewPager.setFocusable(true);
											// The listener is attached after the adapter, so page
											// changes update the dots from the first page on.
											viewPager
													.setOnPageChangeListener(RecruitDetailsActivity.this);
											title.setText(commodityDetails
													.getName());// 标题
											link_people
													.setText(commodityDetails
															.getTelName());
											link_phone_num
													.setText(commodityDetails
															.getTelNumber());// 电话号码
											dizhi.setText(commodityDetails
													.getArea1()
													+ commodityDetails
															.getContactaddress());// 工作地点
											contents.setText(commodityDetails
													.getZwrequire());// 内容
										}
										// 三秒执行一次
										thread.start();
										closeLoadDialog();
									} else {
										String msg = jsonObj.optString("msg");
										// 关闭dialog关闭
										closeLoadDialog();
										Toast.makeText(
												RecruitDetailsActivity.this,
												msg, Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								// 关闭dialog关闭
								closeLoadDialog();
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// 关闭dialog关闭
						closeLoadDialog();
					}

					@Override
					public void onFinish() {
						// 关闭dialog关闭
						closeLoadDialog();
						super.onFinish();
					}
				});

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// 判断选择页面
		setImageBackgrounddd(arg0 % mImageViews.length);
	}

	/**
	 * 轮询图片
	 * 
	 * @param selectItems
	 */
	private void setImageBackgrounddd(int selectItems) {
		// Exactly one dot gets the selected drawable when selectItems is in range; an out-of-range
		// index leaves all dots unselected.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				// 选择当前图片
				tips[i].setBackgroundResource(R.drawable.common_tips_selected_icon);
			} else {
				// 不是当前图片
				tips[i].setBackgroundResource(R.drawable.common_tips_unselect_icon);
			}
		}

	}

	/**
	 * 轮询图片
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				// 选择当前图片
				tips[i].setBackgroundResource(R.drawable.common_tips_selected_icon);
			} else {
				// 不是当前图片
				tips[i].setBackgroundResource(R.drawable.common_tips_unselect_icon);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_receive:
			// A logged-in user sends the favorite request; a guest gets the login dialog instead.
			if (!"".equals(username)) {
				RequestParams params = new RequestParams();
				params.put("productid", ID);
				// The user id comes from the application object, not from the stored username.
				params.put("userid", application.getId());
				HttpUtil.post("http://www.shop.example/api/member/addfavorite.jhtml", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								showLoadDialog("请稍后...");
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								// 返回数据不为空
								if (responseBody != null) {
									String str = new String(responseBody);
									try {
										JSONObject jsonObj = new JSONObject(str);
										if (jsonObj != null) {
											String result = jsonObj
													.optString("result");
											// 是否返回数据
											if (result != null
													&& "1".equals(result)) {
												closeLoadDialog();
												Toast.makeText(
														RecruitDetailsActivity.this,
														"收藏成功",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												closeLoadDialog();
												String msg = jsonObj
														.optString("msg");
												Toast.makeText(
														RecruitDetailsActivity.this,
														msg, Toast.LENGTH_SHORT)
														.show();
											}
										}
									} catch (JSONException e) {
										closeLoadDialog();
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								closeLoadDialog();
							}

							@Override
							public void onFinish() {
								closeLoadDialog();
								super.onFinish();
							}
						});
			} else {
				// The guest dialog's confirm button calls exitAll on the registered activities,
				// sets LandingActivity.tt to 5 and opens LandingActivity; cancel only dismisses.
				CustomDialog.Builder dialog = new CustomDialog.Builder(
						RecruitDetailsActivity.this);
				dialog.setTitle("提示");
				dialog.setMessage("游客不能收藏，请先登录！");
				dialog.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								ExitApplication.getInstance().exitAll();
								Intent intent = new Intent();
								intent.setClass(RecruitDetailsActivity.this,
										LandingActivity.class);
								LandingActivity.tt = 5;// 用户信息
								startActivity(intent);
								dialog.dismiss();
							}
						});
				dialog.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				dialog.create().show();
				// setVerticalLine is called on the builder after the dialog has been created and
				// shown.
				dialog.setVerticalLine();
			}
			break;
		case R.id.make_call:
			// On confirm, ACTION_CALL dials directly, which needs the CALL_PHONE permission. The
			// number is read from link_phone_num when tapped, so it is empty until the listing has
			// loaded.
			new AlertDialog.Builder(RecruitDetailsActivity.this)
					.setTitle("提示")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setMessage("联系该商家？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 意图：想干什么事
									Intent intent = new Intent();
									// 设置拨打电话的动作
									intent.setAction(Intent.ACTION_CALL);
									// 设置拨打电话的号码
									intent.setData(Uri.parse("tel:"
											+ link_phone_num.getText()
													.toString()));
									// 开启打电话的意图
									startActivity(intent);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).create().show();
			break;
		default:
			break;
		}

	}

	/**
	 * 适配器
	 * 
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The adapter is set only after mImageViews is built, so this length is never read
			// from a null array.
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own ImageView, as returned by instantiateItem.
			return arg0 == arg1;
		}

		/**
		 * Pages are never removed from the pager, so revisited pages keep their views.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(View container, final int position) {

			// Re-adding a view that already has a parent throws, and the empty catch swallows it,
			// so a revisited page returns its existing view.
			try {
				((ViewPager) container).addView(mImageViews[position], 0);
				// 给图片添加点击监听
				mImageViews[position].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
			} catch (Exception e) {

			}
			return mImageViews[position];
		}

	}

	/**
	 * Created on the main thread as a field initializer, so handleMessage runs there and may
	 * change the pager.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 获得当前聚焦的图片的序列
			int viwvPagers = viewPager.getCurrentItem() + 1;
			// 判断条件
			if (mImageViews.length != viewPager.getCurrentItem() + 1) {

				viewPager.setCurrentItem(viwvPagers);
			} else {
				// 已是最后一张 回到第一张
				viewPager.setCurrentItem(0);
			}
		}

	};

	/**
	 * 线程
	 */
	Thread thread = new Thread(new Runnable() {

		@Override
		public void run() {
			// 轮播开关
			while (isLoop) {
				SystemClock.sleep(3000);// 三秒
				handler.sendEmptyMessage(0);

			}
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the carousel thread.
		isLoop = false;
	}

	@Override
	public void rightButtonOnClick() {
		super.rightButtonOnClick();
		RequestParams params = new RequestParams();
		params.put("id", ID);
		HttpUtil.post("http://www.shop.example/api/product/deleteproduct.jhtml", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						showLoadDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// 返回数据不为空
						if (responseBody != null) {
							String str = new String(responseBody);
							try {
								JSONObject jsonObj = new JSONObject(str);
								if (jsonObj != null) {
									String result = jsonObj.optString("result");
									// 是否返回数据
									if (result != null && "1".equals(result)) {
										Toast.makeText(
												RecruitDetailsActivity.this,
												"删除发布成功", Toast.LENGTH_SHORT)
												.show();
										Intent intent = new Intent();
										// The caller receives result code 199 with the original
										// "position" extra under the key "pesonse", spelled
										// exactly so.
										intent.putExtra("pesonse", position);
										RecruitDetailsActivity.this.setResult(
												CHANGLIANG, intent);
										// finish runs before closeLoadDialog, and onFinish closes
										// the dialog again afterwards.
										finish();
										closeLoadDialog();
									} else {
										String msg = jsonObj.optString("msg");
										Toast.makeText(
												RecruitDetailsActivity.this,
												msg, Toast.LENGTH_SHORT)
												.show();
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
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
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
