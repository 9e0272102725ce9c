/*
 * Shows the details of one product and lets the user call its contact, add it to favorites or
 * delete it. onCreate reads an id, a release flag and a list position from the launching Intent,
 * then initView posts the id and the default city id to the product endpoint. On a "1" result the
 * product object is parsed into CommodityDetails, the text views are filled, and one indicator dot
 * and one ImageView are built per image. The image pager then gets MyAdapter, and a background
 * thread starts. Every 3 seconds that thread signals handler, which advances the pager and wraps
 * back to the first page. onPageSelected keeps the highlighted dot in step, and rightButtonOnClick
 * deletes the item and returns the position to the caller.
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
import com.renvavia.pojo.NumberPublish;
import com.renvavia.pojo.ProductImages;
import com.renvavia.pojo.SXPublis;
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

public class FireMallDetailsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ImageView make_call, my_receive;
	private TextView link_people, dizhi, contents, company_name, link_phone_num, title, xj, jg, sl, lx;
	private SharedPreferencesHelper sharedPreferencesHelper;
	private MyApplication application;
	/**
	 * Product id from the launching Intent, sent to the product, favorite and delete endpoints.
	 */
	private String ID;
	/**
	 * When this equals "release", onCreate gives the right navigation button the delete label,
	 * which leads to rightButtonOnClick.
	 */
	private String release;
	/**
	 * An empty string means no stored login, so onClick shows the login prompt instead of posting
	 * a favorite.
	 */
	private String username;
	/**
	 * Image sources, one per pager page: one per product image, or a single fixed entry when the
	 * product has none.
	 */
	private List<String> ads;
	/**
	 * List position from the Intent, handed back under "pesonse" after a successful delete.
	 */
	private String position;
	/**
	 * Page count taken from ads.size(); it sizes both tips and mImageViews, so they share indices.
	 */
	private int dian;
	ViewGroup group;
	/**
	 * Indicator dots added to group; only the dot whose index matches the current page uses the
	 * selected drawable.
	 */
	private ImageView[] tips;
	private ViewPager viewPager;
	/**
	 * Pager pages, index-aligned with ads; MyAdapter and handler read its length, so both depend
	 * on the product response having set it.
	 */
	private ImageView[] mImageViews;
	/**
	 * Result code passed to setResult once a delete succeeds.
	 */
	private final int CHANGLIANG = 199;
	private List<ProductImages> productImages = new ArrayList<ProductImages>();
	/**
	 * Loop condition of thread; onDestroy clears it so the thread ends after its current sleep.
	 */
	private boolean isLoop = true; // 是否循环滚动
	private SXPublis sxPublis = new SXPublis();// 新旧
	private NumberPublish numberPublish = new NumberPublish(); // 发布数量
	private CommodityDetails commodityDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fire_mall_details);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		ExitApplication.getInstance().addAllActivity(this);
		Intent intent = getIntent();
		setNavigationTitle("详情");
		this.ID = intent.getStringExtra("id");
		release = intent.getStringExtra("release");// 发布者
		position = intent.getStringExtra("position");
		// Only a publisher entry gets the delete label on the right navigation button.
		if ("release".equals(release)) {
			setNavigationRightBtnText("删除");
		}
		initView();
	}

	private void initView() {
		// Username is read once here and later decides whether adding a favorite is allowed.
		sharedPreferencesHelper = SharedPreferencesHelper.getInstance(getApplicationContext());
		username = sharedPreferencesHelper.getString("username", "");
		xj = (TextView) findViewById(R.id.xj);
		sl = (TextView) findViewById(R.id.sl);
		jg = (TextView) findViewById(R.id.jg);
		lx = (TextView) findViewById(R.id.lx);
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
		params.put("id", this.ID);	
		// The city id comes from the default city of the login data held by MyApplication.
		params.put("cityId",application.getLoginReturnPojo().getDefaultcity().getId());
		HttpUtil.post("http://www.mall.example/api/product/product.jhtml", params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showLoadDialog("");
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					String str = new String(responseBody);
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(str);
						if (jsonObj != null) {
							String result = jsonObj.optString("result");
							// Only a result of "1" fills the screen; any other value shows the
							// server's msg as a toast.
							if (result != null && "1".equals(result)) {
								String results = jsonObj.optString("data");
								JSONObject jsonObjj = new JSONObject(results);
								if (results != null) {
									// fastjson maps the data.product object onto CommodityDetails;
									// the new/old and quantity sub-objects are shown only when
									// present.
									commodityDetails = JSON.parseObject(jsonObjj.getJSONObject("product").toString(), CommodityDetails.class);
									sxPublis = commodityDetails.getNewold();
									numberPublish = commodityDetails.getSnumber();
									if (sxPublis != null) {
										xj.setText(sxPublis.getNewolds());
									}
									if (numberPublish != null) {
										sl.setText(numberPublish.getNumbers());
									}
									// salex 0 shows the buy label and 1 the sell label; any other
									// value leaves lx unchanged.
									if (commodityDetails.getSalex() == 0) {
										lx.setText("求购");
									} else if (commodityDetails.getSalex() == 1) {
										lx.setText("出售");
									}
									jg.setText(commodityDetails.getPricex() + "元");
									productImages = commodityDetails.getProductImages();
									// With no images a single entry is still added, so the pager
									// gets one page and one dot.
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
												// An entry that throws is logged and skipped, so ads
												// can end up shorter than productImages; every later
												// size follows ads.
												ads.add(productImages.get(i).getSource());
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
									// For example, 3 image sources give dian 3, three dots with
									// dot 0 selected, and three pages.
									dian = ads.size();
									tips = new ImageView[dian];
									for (int i = 0; i < tips.length; i++) {
										ImageView imageView = new ImageView(FireMallDetailsActivity.this);
										imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
										tips[i] = imageView;
										if (i == 0) {
											tips[i].setBackgroundResource(R.drawable.common_tips_selected_icon);
										} else {
											tips[i].setBackgroundResource(R.drawable.common_tips_unselect_icon);

										}
										// Each dot is added with wrap-content params and 5 px
										// margins on both sides, which space the dots apart.
										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
										layoutParams.leftMargin = 5;
										layoutParams.rightMargin = 5;
										group.addView(imageView, layoutParams);
									}
									mImageViews = new ImageView[dian];
									for (int i = 0; i < mImageViews.length; i++) {
										ImageView imageView = new ImageView(FireMallDetailsActivity.this);
										imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
										mImageViews[i] = imageView;
										// ImageUtil loads each source into the ImageView at the
										// same index.
										ImageUtil.getInstance(FireMallDetailsActivity.this).loadImage(ads.get(i), mImageViews[i]);
									}
									viewPager.setAdapter(new MyAdapter());
									viewPager.setFocusable(true);
									viewPager.setOnPageChangeListener(FireMallDetailsActivity.this);
									title.setText(commodityDetails.getName());
									company_name.setText(commodityDetails.getGsname());
									link_people.setText(commodityDetails.getTelName());
									link_phone_num.setText(commodityDetails.getTelNumber());
									// The area and the contact address are joined with no
									// separator.
									dizhi.setText(commodityDetails.getArea1() + commodityDetails.getContactaddress());
									contents.setText(commodityDetails.getIntroduction());
								}
								// The thread starts only after mImageViews exists, because handler
								// reads its length on every tick.
								thread.start();
								closeLoadDialog();
							} else {
								String msg = jsonObj.optString("msg");
								closeLoadDialog();
								Toast.makeText(FireMallDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						}

					} catch (JSONException e) {
						closeLoadDialog();
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				closeLoadDialog();
			}

			@Override
			public void onFinish() {
				// onFinish closes the loading dialog again, whatever the outcome of the request.
				closeLoadDialog();
				super.onFinish();
			}
		});
	}

	Thread thread = new Thread(new Runnable() {

		public void run() {
			while (isLoop) {

				// Sleeps 3 seconds before each message, so the first slide change comes 3 seconds
				// after the thread starts.
				SystemClock.sleep(3000);
				handler.sendEmptyMessage(0);
			}
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isLoop = false;
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may change
	 * the pager.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int viwvPagers = viewPager.getCurrentItem() + 1;

			// With 3 pages, page 1 moves on to 2, while page 2 matches 2 + 1 == 3 and goes back to
			// 0.
			if (mImageViews.length != viewPager.getCurrentItem() + 1) {
				viewPager.setCurrentItem(viwvPagers);
			} else {
				viewPager.setCurrentItem(0);
			}
		};
	};

	public class MyAdapter extends PagerAdapter {
		public int getCount() {
			return mImageViews.length;
		}

		/**
		 * The page object is the ImageView itself, so a view and a key match only when they are
		 * the same instance.
		 */
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void destroyItem(View container, int position, Object object) {
		}

		/**
		 * Puts the prebuilt ImageView for this position into the pager and returns it as the page
		 * key; any exception while adding is swallowed.
		 */
		public Object instantiateItem(View container, final int position) {
			try {
				((ViewPager) container).addView(mImageViews[position], 0);
				mImageViews[position].setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("deprecation")
					public void onClick(View v) {
					}
				});
			} catch (Exception e) {
			}
			return mImageViews[position];
		}
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void onPageSelected(int position) {
		// The position is always below the page count, so the modulo leaves it unchanged.
		setImageBackgrounddd(position % mImageViews.length);
	}

	/**
	 * Highlights the dot at selectItems and resets every other dot, so exactly one is selected
	 * when the index is in range.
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
	 * Applies the same highlighting rule as setImageBackgrounddd.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Asks for confirmation first, then dials the number currently shown in link_phone_num.
		case R.id.make_call:
			new AlertDialog.Builder(this).setTitle("提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("联系该商家？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					Intent intent = new Intent();
					// ACTION_CALL starts the call directly instead of opening the dialer.
					intent.setAction("android.intent.action.CALL");
					intent.setData(Uri.parse("tel:" + link_phone_num.getText().toString()));
					startActivity(intent);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).create().show();
			break;

		case R.id.my_receive:
			// An empty stored username counts as a guest.
			if (!"".equals(username)) {
				RequestParams params = new RequestParams();
				params.put("productid", ID);
				// The user id sent with the favorite comes from MyApplication, not from the stored
				// username.
				params.put("userid", application.getId());
				HttpUtil.post("http://www.mall.example/api/member/addfavorite.jhtml", params, new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						showLoadDialog("请稍后...");
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody != null) {
							String str = new String(responseBody);
							JSONObject jsonObj;
							try {
								jsonObj = new JSONObject(str);
								if (jsonObj != null) {
									String result = jsonObj.optString("result");
									if (result != null && "1".equals(result)) {
										closeLoadDialog();
										Toast.makeText(FireMallDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
									} else {
										closeLoadDialog();
										String msg = jsonObj.optString("msg");
										Toast.makeText(FireMallDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
									}
								}

							} catch (JSONException e) {
								closeLoadDialog();
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						closeLoadDialog();
					}

					@Override
					public void onFinish() {
						closeLoadDialog();
						super.onFinish();
					}
				});
			} else {
				// Guests get a prompt whose confirm button leads to the login screen.
				CustomDialog.Builder dialog = new CustomDialog.Builder(FireMallDetailsActivity.this);
				dialog.setTitle("提示");
				dialog.setMessage("游客不能收藏，请先登录！");
				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// exitAll runs before LandingActivity starts, with LandingActivity.tt set
						// to 5 beforehand.
						ExitApplication.getInstance().exitAll();
						Intent intent = new Intent();
						intent.setClass(FireMallDetailsActivity.this, LandingActivity.class);
						LandingActivity.tt = 5;
						startActivity(intent);
						dialog.dismiss();
					}
				});

				dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				dialog.create().show();
				// setVerticalLine is called only after the dialog has been created and shown.
				dialog.setVerticalLine();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 删除发布
	 */
	public void rightButtonOnClick() {
		// Deletes the product by id; it runs through the right navigation button, which onCreate
		// labels only for publisher entries.
		super.rightButtonOnClick();
		RequestParams params = new RequestParams();
		params.put("id", ID);
		HttpUtil.post("http://www.mall.example/api/product/deleteproduct.jhtml", params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showLoadDialog("");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					String str = new String(responseBody);
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(str);
						if (jsonObj != null) {
							String result = jsonObj.optString("result");
							if (result != null && "1".equals(result)) {
								Toast.makeText(FireMallDetailsActivity.this, "删除发布成功", Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								// The caller gets back the list position it passed in, under the
								// key "pesonse", together with the result code 199.
								intent.putExtra("pesonse", position);
								setResult(CHANGLIANG, intent);
								// The activity finishes only on success; on failure it stays open
								// and shows the server's msg.
								finish();
								closeLoadDialog();
							} else {
								String msg = jsonObj.optString("msg");
								Toast.makeText(FireMallDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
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
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				closeLoadDialog();
			}

			public void onFinish() {
				super.onFinish();
				closeLoadDialog();
			};

		});
	}
}
