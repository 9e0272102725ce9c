/*
 * Shows one job posting or job-seeker entry, loaded by the id passed in the launching Intent, and
 * lets the user call the contact, add it to favorites, or delete it. onCreate reads the extras and
 * calls initView, which posts the id and the default city id to the product endpoint. On a "1"
 * result it fills the text views, builds the carousel pages and dots, sets MyAdapter, and starts
 * the auto-advance thread. The thread, the Handler and onPageSelected all depend on mImageViews
 * and tips being built first. onDestroy clears isLoop so the thread's loop stops.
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
import com.renvavia.pojo.PublishWelfare;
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
 * 求职，招聘详情
 */
public class WantedDetailsActivity extends BaseActivity implements View.OnClickListener ,ViewPager.OnPageChangeListener{
	
	/**
	 * 招聘，求职详情
	 */
	private TextView title,company_name,dizhi,contents,link_people,link_phone_num;
	
	/**
	 * Labels filled from the response: xj shows sex, sl the industry names and jg the welfare
	 * names.
	 */
	private TextView  xj, sl, jg;
	
	/**
	 * 招聘，求职联系电话
	 */
	private ImageView make_call;
	
	/**
	 * 招聘，求职收藏
	 */
	private ImageView my_receive;
	
	/**
	 * Parsed from the "product" object of a successful response; stays null until then, and the
	 * click handlers do not read it.
	 */
	private CommodityDetails commodityDetails;
	
	/**
	 * 每3秒发送一次消息，切换轮播图
	 */
	Thread thread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			while (isLoop) {
				SystemClock.sleep(3000);
				// The Handler was built on the main thread, so this message moves the ViewPager on
				// the UI thread rather than from this background thread.
				handler.sendEmptyMessage(0);
			}
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the carousel loop; the thread notices only after its current three-second sleep.
		isLoop = false;
	}
	
	/**
	 * viewpage容器
	 */
	private ViewPager viewPager;
	
	/**
	 * application
	 */
	private MyApplication application;

	/**
	 * 轮播图片
	 */
	private ImageView[] mImageViews;
	
	/**
	 * 图片地址
	 */
	private List<String> ads;
	
	/**
	 * 圆点数量
	 */
	private int dian;
	
	/**
	 *  把圆点加入到容器中
	 */
	ViewGroup group;

	/**
	 * 定义一个ImageView 的  数组
	 */
	private ImageView[] tips;

	/**
	 * Posting id from the "id" extra; sent to the detail, favorite and delete endpoints.
	 */
	private String ID;
	
	private SharedPreferencesHelper sharedPreferencesHelper;
	
	/**
	 * Read from shared preferences with "" as the default; an empty value marks a guest, who
	 * cannot add favorites.
	 */
	private String username;
	
	/**
	 * 为"release"时显示删除按钮
	 */
	private String release;
	
	/**
	 * Result code passed to setResult after a successful delete.
	 */
	private final int CHANGLIANG = 199;
	
	/**
	 * 商家展示图
	 */
	private List<ProductImages> productImages = new ArrayList<ProductImages>();
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fire_mall_wanted);
		setNavigationLeftBtnImage(com.example.viewpagerfragmentguide.R.drawable.common_button_back_selector);
		ExitApplication.getInstance().addAllActivity(this);
		
		/**
		 * 获取传递过来的数据
		 */
		Intent intent = getIntent();
		setNavigationTitle("详情");
		// Extras must be read before initView, because the detail request sends ID.
		ID = intent.getStringExtra("id");
		release = intent.getStringExtra("release");
		// Only carried back in the result Intent after a delete, under the key "pesonse".
		position = intent.getStringExtra("position");
		if("release".equals(release)){
			setNavigationRightBtnText("删除");
		}
		initView();
	}
	
	private String position;
	
	private boolean isLoop = true;
	
	/**
	 * 设置数据
	 */
	private void initView() {
		
		this.sharedPreferencesHelper = SharedPreferencesHelper.getInstance(getApplicationContext());
		this.username = sharedPreferencesHelper.getString("username", "");
		xj = (TextView) findViewById(R.id.xj);
		sl = (TextView) findViewById(R.id.sl);
		jg = (TextView) findViewById(R.id.jg);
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
		
		RequestParams requestParams = new RequestParams();
		
		requestParams.put("id", ID);
		// Reads the city id from the login data held by MyApplication, so that data and its
		// default city must already be set when this screen opens.
		requestParams.put("cityId", application.getLoginReturnPojo().getDefaultcity().getId());
		
		HttpUtil.post("http://www.shop-api.example/api/product/product.jhtml", requestParams, new AsyncHttpResponseHandler() {
			
			@Override
			public void onStart() {
				showLoadDialog("");
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
			
				if(responseBody != null){
					
					String str = new String(responseBody);
					
					try {
						
						JSONObject jsonObj = new JSONObject(str);
						
						if(jsonObj != null){
							
							// optString returns "" for a missing key, never null; only the exact
							// string "1" counts as success, and anything else shows the server's
							// "msg" as a toast.
							String result = jsonObj.optString("result");
							
							if(result != null && "1".equals(result)){
								
								String results = jsonObj.optString("data");
								
								// If "data" is missing, results is "" and this constructor throws
								// JSONException, which the catch below handles by closing the
								// dialog without showing anything.
								JSONObject jsonObjj = new JSONObject(results);
								
								if(results != null){
									
									commodityDetails = JSON.parseObject(jsonObjj.getJSONObject("product").toString(),CommodityDetails.class);
																		
									publiishIndustry = commodityDetails.getIndustry();
									
									publishWelfare = commodityDetails.getWelfare();
									
									// Industry and welfare may be absent from the response; their
									// labels keep the layout text in that case.
									if(publiishIndustry != null){
										sl.setText(publiishIndustry.getIndustrys());
									}
									
									if(publishWelfare != null){
										jg.setText(publishWelfare.getWelfares());
									}
									
									// Sex codes: 1 shows 男 and 2 shows 女; any other value leaves
									// xj unchanged.
									if(commodityDetails.getSex() == 1){
										xj.setText("男");
									}else if(commodityDetails.getSex() == 2){
										xj.setText("女");
									}

									productImages = commodityDetails.getProductImages();
									
									// With no product images, ads gets one fixed entry, so the
									// carousel still has exactly one page and one dot.
									if(productImages.size() == 0){
										
										try {
											
											ads = new ArrayList<String>();
											
											ads.add("aaaaaaaaaaaaaa");
	
										} catch (Exception e) {
											e.printStackTrace();
										}
									
									}else{
										
										ads =  new ArrayList<String>();
										
										for(int i = 0;i < productImages.size(); i++){
											// Each source is added inside its own try, so one
											// failing entry is skipped and the rest still load;
											// dian then counts only the added entries.
											try {
												ads.add(productImages.get(i).getSource());
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
									
									/**
									 * 每张图片一个圆点
									 */
									dian = ads.size();
									
									/**
									 * 设置圆点
									 */
									tips = new ImageView[dian];
									
									for (int i = 0; i < tips.length; i++) {
										
										ImageView imageView = new ImageView(WantedDetailsActivity.this);
										
										imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
										
										tips[i] = imageView;
										
										// The first dot starts selected to match page 0, which the
										// ViewPager shows first.
										if (i == 0) {
											tips[i].setBackgroundResource(R.drawable.common_tips_selected_icon);
										} else {
											tips[i].setBackgroundResource(R.drawable.common_tips_unselect_icon);
										}

										LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
												new ViewGroup.LayoutParams(
														ViewGroup.LayoutParams.WRAP_CONTENT,
														ViewGroup.LayoutParams.WRAP_CONTENT));
										
										layoutParams.leftMargin = 5;
										
										layoutParams.rightMargin = 5;
										
										// The params given here replace the 10x10 ones set above,
										// so each dot wraps its content with 5-pixel margins on
										// both sides.
										group.addView(imageView, layoutParams);
									}

									mImageViews = new ImageView[dian];

									/**
									 * 加载轮播图片
									 */
									for (int i = 0; i < mImageViews.length; i++) {
										
										ImageView imageView = new ImageView(WantedDetailsActivity.this);
										
										imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
										
										mImageViews[i] = imageView;
										
										// Every page view is created and given its image URL up
										// front; MyAdapter only attaches these existing views.
										ImageUtil.getInstance(WantedDetailsActivity.this).loadImage(ads.get(i), mImageViews[i]);
									}
									
									viewPager.setAdapter(new MyAdapter());
									
									viewPager.setFocusable(true);
									
									viewPager.setOnPageChangeListener(WantedDetailsActivity.this);
									
									company_name.setText(commodityDetails.getYearsold()+"岁");
									
									title.setText(commodityDetails.getName());
									
									link_people.setText(commodityDetails.getTelName());
									
									link_phone_num.setText(commodityDetails.getTelNumber());
									
									// Area and contact address are joined with no separator.
									dizhi.setText(commodityDetails.getArea1()+commodityDetails.getContactaddress());
									
									contents.setText(commodityDetails.getIntroduction());
									
								}
								// Started after the views are bound, and only on this success
								// path; on other paths the carousel never auto-advances.
								thread.start();
								closeLoadDialog();
							}else{
								String msg = jsonObj.optString("msg");
								closeLoadDialog();
								Toast.makeText(WantedDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						}
						
					} catch (JSONException e) {
						closeLoadDialog();
						e.printStackTrace();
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

	/**
	 * Marks the dot for the page just shown; the modulo keeps the index in range, for example
	 * position 4 with 3 images selects dot 1.
	 */
	@Override
	public void onPageSelected(int position) { 
		setImageBackgrounddd(position % mImageViews.length);
	}

	/**
	 * 设置选中的tip的背景
	 * 
	 * @param selectItems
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
	//设置选中的tip的背景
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
	  * Pages are the prebuilt ImageViews in mImageViews, and each view is its own key object,
	  * which is why isViewFromObject compares by identity.
	  */
	 public class MyAdapter extends PagerAdapter{
		 
		 @Override
		 public int getCount() {
			 return mImageViews.length;
		 }
		 
		 @Override
		 public boolean isViewFromObject(View arg0, Object arg1) {
			 return arg0 == arg1;
		 }
		 
		 /**
		  * Removes nothing, so a page view stays attached to the ViewPager after being added.
		  */
		 @Override
		 public void destroyItem(View container, int position, Object object) {
		 }
		 
		 /**
		  * Attaches the prebuilt view for this position; any exception from addView is caught and
		  * the same view is still returned as the page key.
		  */
		 @Override
		 public Object instantiateItem(View container, int position) {
			 
			 try {
				 
				 ((ViewPager)container).addView(mImageViews[position], 0);
				 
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
	  * Runs on the main thread for each message from the carousel thread and moves one page
	  * forward, wrapping from the last page to the first.
	  */
	 private Handler handler = new Handler(){

		 @Override
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 /**
			  * 轮播图
			  */
			 int viwvPagers = viewPager.getCurrentItem() ;
			 viwvPagers = viwvPagers + 1; 
			 // Wraps when the current page is the last one: with 3 images, page 2 gives 2 + 1 ==
			 // 3, so page 0 is shown; page 0 goes to page 1.
			 if(mImageViews.length != (viewPager.getCurrentItem() + 1)){
				 viewPager.setCurrentItem(viwvPagers); 
			 }else{
				 viewPager.setCurrentItem(0);
			 }
		 }

	 };
	 
	 /**
	  * Default instances, replaced by the response's industry and welfare, which may be null.
	  */
	 private PubliishIndustry publiishIndustry = new PubliishIndustry();
	 
	 private PublishWelfare publishWelfare = new PublishWelfare();
	 
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		/**
		 * 招聘，求职联系电话
		 */
		case R.id.make_call:
			
			AlertDialog alert = new AlertDialog.Builder(WantedDetailsActivity.this)
			.setTitle("提示")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setMessage("联系该商家？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_CALL);
					// The number is read from the label at click time, so it is whatever the
					// detail response put there; ACTION_CALL places the call directly rather than
					// opening the dialer.
					intent.setData(Uri.parse("tel:"+link_phone_num.getText().toString()));
					startActivity(intent);
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create();
			
			alert.show();
			
			break;
			
		/**
		 * 招聘，求职收藏
		 */	
		case R.id.my_receive:
	
			/**
			 * 游客不能收藏
			 */
			if(!"".equals(username)){
				
				RequestParams params = new RequestParams();
				
				params.put("productid", ID);
				// The user id comes from MyApplication, not from the shared-preferences username
				// checked above.
				params.put("userid", application.getId());
				
				HttpUtil.post("http://www.shop-api.example/api/member/addfavorite.jhtml", params, 
						new AsyncHttpResponseHandler() {
					
					@Override
					public void onStart() {
						showLoadDialog("请稍后...");
						super.onStart();
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if(responseBody != null){
							
							String str  = new String(responseBody);
							try {
								
								JSONObject jsonObj = new JSONObject(str);
								
								if(jsonObj != null){
									
									String result = jsonObj.optString("result");
									
									// Only result "1" counts as success; otherwise the server's
									// msg is shown.
									if(result != null && "1".equals(result)){
										
										closeLoadDialog();

										Toast.makeText(WantedDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
										
									}else{
										closeLoadDialog();
										String msg = jsonObj.optString("msg");
										Toast.makeText(WantedDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
									}
								}
								
							} catch (JSONException e) {
								closeLoadDialog();
								e.printStackTrace();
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
						closeLoadDialog();
						super.onFinish();
					}
					
				});
				
			}else{
				/**
				 * 游客登录提醒
				 */
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("游客不能收藏，请先登录！");
				builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						/**
						 * 关闭所有页面
						 */
						ExitApplication.getInstance().exitAll();
						Intent intent = new Intent();
						intent.setClass(WantedDetailsActivity.this, LandingActivity.class);
						/**
						 * 判断那个页面返回应退出的页面
						 */
						LandingActivity.tt = 5;
						startActivity(intent);
						dialog.dismiss();
					}
				});

				builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
					}
				});

				CustomDialog m_customDialog3 = builder.create();
				
				m_customDialog3.show();
				
				// Called after the dialog is created and shown, on the builder rather than on the
				// dialog.
				builder.setVerticalLine();
			}
			
			break;
		default:
			break;
		}		
	}
	
	/**
	 * 删除发布
	 */
	@Override
	public void rightButtonOnClick() {
		super.rightButtonOnClick();
		
		RequestParams params = new RequestParams();
		
		params.put("id", ID);
		
		HttpUtil.post("http://www.shop-api.example/api/product/deleteproduct.jhtml", params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onStart() {
				super.onStart();
				showLoadDialog("");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if(responseBody != null){
					
					String str = new String(responseBody);
					
					try {
						JSONObject jsonObj = new JSONObject(str);
						
						if(jsonObj != null){
							
							String result = jsonObj.optString("result");
							
							if(result != null && "1".equals(result)){
								
								// On success the activity returns CHANGLIANG with the original
								// position extra, so the calling screen can tell which entry was
								// deleted.
								Toast.makeText(WantedDetailsActivity.this, "删除发布成功", Toast.LENGTH_SHORT).show();
								
								Intent intent = new Intent();
								
								intent.putExtra("pesonse", position);
							
								setResult(CHANGLIANG, intent);
								
								WantedDetailsActivity.this.finish();
								
								closeLoadDialog();
							}else{							
								String msg = jsonObj.optString("msg");
								
								Toast.makeText(WantedDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
								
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
				// onFinish follows both success and failure, so the loading dialog closes even if
				// the response body is null or fails to parse.
				closeLoadDialog();
			}
		});
	}
	
}
