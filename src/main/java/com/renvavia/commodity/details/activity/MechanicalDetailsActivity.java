/*
 * Shows the detail screen for one machinery listing. onCreate reads the id, release and position
 * extras, and initView posts the id and the default city id to the product endpoint. On a "1"
 * result, the product JSON becomes a CommodityDetails that fills the text views and the image
 * list. One page and one dot indicator are built per image, and a background thread posts to
 * handler every 3000 ms to advance the pager until onDestroy clears isLoop. The call icon dials
 * the shown number after confirmation, the favourite icon posts the product and user ids (guests
 * get a login prompt), and in "release" mode the right button deletes the listing and returns code
 * 199.
 */
package com.renvavia.commodity.details.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

/***
 * do:机械详情界面
 */
public class MechanicalDetailsActivity extends BaseActivity implements OnClickListener,OnPageChangeListener {
	private TextView jg;
	private ImageView make_call;//打电话
	private ImageView my_receive;//我的收藏
	private TextView xj;//新旧
	private TextView sl;//数量
	private TextView link_people;
	private TextView link_phone_num;//联系电话
	private TextView title;//标题
	private TextView company_name;//公司名称
	private TextView dizhi;//地址
	private TextView contents;//内容
	/**
	 * One dot per image, built in onSuccess with index 0 starting selected; kept the same length
	 * as mImageViews so a page index is also a dot index.
	 */
	private ImageView[] tips;
	/**
	 * Pager pages, null until the product request succeeds; getCount, onPageSelected and handler
	 * all read its length.
	 */
	private ImageView[] mImageViews;
	private ViewPager viewPager;
	ViewGroup group;
	private List<String> ads;//机械的图片地址
	private String ID;//详情id
	private List<ProductImages> productImages = new ArrayList<ProductImages>();
	/**
	 * Number of image sources (ads.size()), which sizes both tips and mImageViews.
	 */
	private int dian;
	/**
	 * Loop flag for the autoplay thread; after it is cleared the thread finishes its current
	 * sleep, posts once more and exits.
	 */
	private boolean isLoop = true;
	private SXPublis sxPublis = new SXPublis();
	private NumberPublish numberPublish = new NumberPublish();
	private CommodityDetails commodityDetails;
	private MyApplication application;
	private String release;
	private String position;
	/**
	 * Result code passed to setResult after a successful delete, together with the position extra.
	 */
	private final int CHANGLIANG = 199;//删除返回值
	private SharedPreferencesHelper sharedPreferencesHelper;
	/**
	 * Stored login name, "" when none is saved; an empty value sends favourite clicks to the login
	 * prompt instead of the request.
	 */
	private String username;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mechanical_details);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		ExitApplication.getInstance().addAllActivity(this);
		Intent intent = this.getIntent();
		setNavigationTitle("详情");
		ID = intent.getStringExtra("id");//得到详情物品的ID
		release = intent.getStringExtra("release");
		position = intent.getStringExtra("position");
		// Only "release" mode shows the delete text, while rightButtonOnClick posts the delete
		// whenever the right button is clicked.
		if("release".equals(release)){
			setNavigationRightBtnText("删除");
		}
		// Runs after ID is read, because initView puts ID into the product request.
		initView();
		
	}
	private void initView(){
		sharedPreferencesHelper = SharedPreferencesHelper.getInstance(getApplicationContext());
		username = sharedPreferencesHelper.getString("username", "");
		xj = (TextView) findViewById(R.id.xj);
		sl = (TextView) findViewById(R.id.sl);
		jg = (TextView)findViewById(R.id.jg);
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
		RequestParams request = new RequestParams();
		request.put("id", ID);
		request.put("cityId", application.getLoginReturnPojo().getDefaultcity().getId());
		// The loopj handler is created on the main thread, so its callbacks arrive there and can
		// touch views directly; the load dialog opens in onStart.
		HttpUtil.post("http://www.shop.example/api/product/product.jhtml",request, new AsyncHttpResponseHandler(){
			public void onStart() {
				showLoadDialog("");
				super.onStart();
			}
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// An empty body shows nothing; the dialog is closed by onFinish, which follows
				// every success or failure.
				if(arg2 == null){
					
				}else{
					String json = new String(arg2);
					try {
						JSONObject obj = new JSONObject(json);
						if(obj != null){
							String result = obj.optString("result");
							// Only result "1" counts as success; any other value shows the
							// server's msg in a toast.
							if(result !=null && "1".equals(result)){
								String data = obj.optString("data");
								// optString returns "" for a missing key, so a missing data field
								// makes this constructor throw, which the catch below handles; the
								// null check that follows passes whenever parsing succeeded.
								JSONObject object = new JSONObject(data);
								if(data !=null){
									JSONObject temp = object.getJSONObject("product");
										// fastjson maps the product object's fields onto
										// CommodityDetails by name.
										commodityDetails = JSON.parseObject(
												temp.toString(),
												CommodityDetails.class);
										sxPublis = commodityDetails.getNewold();
										numberPublish = commodityDetails.getSnumber();
										// Missing newold or snumber objects leave those views with
										// their layout text.
										if(sxPublis!=null){
											xj.setText(sxPublis.getNewolds());
										}
										if(numberPublish!=null){
											sl.setText(numberPublish.getNumbers());
										}
										// For example, pricex 12000 is shown as "12000元".
										jg.setText(commodityDetails.getPricex()+"元");
										productImages = commodityDetails.getProductImages();
										// With no images, one fixed entry is added so the pager
										// still has one page and one dot.
										if(productImages.size() == 0){
												try {
													ads = new ArrayList<String>();
													ads.add("aaaaaaaaaaaaaa");
												} catch (Exception e) {
													e.printStackTrace();
												}
										}else{
											ads = new ArrayList<String>();
											
											for(int i =0;i<productImages.size();i++){
												try {
													// Sources are appended in server order; an exception
													// on one item skips only that item, so ads can end
													// up shorter than productImages.
													ads.add(productImages.get(i).getSource());
										
												} catch (Exception e) {
													e.printStackTrace();
												}
												
										
											}
										}
										// For example, 3 sources give dian = 3, and so 3 dots and
										// 3 pages.
										dian = ads.size();
										tips = new ImageView[dian];
										for(int i=0; i<tips.length; i++){
											ImageView imageView = new ImageView(MechanicalDetailsActivity.this);
											// This 10×10 size is replaced by layoutParams when the
											// view is added below.
											imageView.setLayoutParams(new LayoutParams(10, 10));
											tips[i] = imageView;


											if(i == 0){

												tips[i].setBackgroundResource(R.drawable.common_tips_selected_icon);

											}else{

												tips[i].setBackgroundResource(R.drawable.common_tips_unselect_icon);

											}


											LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new LayoutParams(
													LayoutParams.WRAP_CONTENT,
													LayoutParams.WRAP_CONTENT));

											layoutParams.leftMargin = 5;
											layoutParams.rightMargin = 5;

											// Each dot is appended to viewGroup with 5 px margins
											// on both sides.
											group.addView(imageView, layoutParams);

										}
										
										mImageViews = new ImageView[dian];
										
										for(int i=0; i<mImageViews.length; i++){
											ImageView imageView = new ImageView(MechanicalDetailsActivity.this);
											imageView.setScaleType(ScaleType.CENTER_CROP);

											mImageViews[i] = imageView;
											ImageUtil imageUtil = ImageUtil.getInstance(MechanicalDetailsActivity.this);
											// Each page gets its image from the source at the same
											// index in ads.
											imageUtil.loadImage(ads.get(i), mImageViews[i]);

										}
										// The adapter is set only after mImageViews is filled,
										// because getCount reads its length at once.
										viewPager.setAdapter(new MyAdapter());
										viewPager.setFocusable(true);

										// Page changes update the dots through onPageSelected.
										viewPager.setOnPageChangeListener(MechanicalDetailsActivity.this);

										title.setText(commodityDetails.getName());
										company_name.setText(commodityDetails.getGsname());
										link_people.setText(commodityDetails.getTelName());
										link_phone_num.setText(commodityDetails.getTelNumber());
										// The area and the contact address are joined with no
										// separator.
										dizhi.setText(commodityDetails.getArea1()+commodityDetails.getContactaddress());
										contents.setText(commodityDetails.getIntroduction());
									
									
								}
								// Autoplay starts only on this success path, so handler never runs
								// before mImageViews exists.
								thread.start();
								closeLoadDialog();
							}else{
								String msg = obj.optString("msg");
								closeLoadDialog();
								Toast.makeText(MechanicalDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						// A malformed body just closes the dialog and shows nothing to the user.
						closeLoadDialog();	
						e.printStackTrace();
					}
				}
			}
			
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// A failed request shows nothing, and onFinish closes the dialog again.
				closeLoadDialog();	
			}
			public void onFinish() {
				closeLoadDialog();	
				super.onFinish();
			}
		});
		
	}
	
	//监听开始
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	@Override
	public void onPageSelected(int arg0) {
		// The modulo keeps the index inside the array; for example, with 3 pages, page 2 gives 2 %
		// 3 = 2.
		setImageBackgrounddd(arg0 % mImageViews.length);	
				
	}
	/**
	 * Marks the dot at selectItems as selected and every other dot as unselected.
	 */
	private void setImageBackgrounddd(int selectItems){
		for(int i=0; i<tips.length; i++){
			if(i == selectItems){
				tips[i].setBackgroundResource(R.drawable.common_tips_selected_icon);
			}else{
				tips[i].setBackgroundResource(R.drawable.common_tips_unselect_icon);
			}
		}
		
	}
	//线程
	private Handler handler = new Handler(){
		// Each message moves one page forward and wraps. With 3 pages, item 2 gives 2+1 == 3, so
		// it goes back to 0; item 0 goes to 1.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int viwvPagers = viewPager.getCurrentItem()+1;
			if(mImageViews.length==viewPager.getCurrentItem()+1){
				viewPager.setCurrentItem(0);
			}else{
				viewPager.setCurrentItem(viwvPagers);
			}
			
		};
		
	};
	//加载适配器
	public class MyAdapter extends PagerAdapter {
		/**
		 * The page count equals the number of prebuilt image views.
		 */
		@Override
		public int getCount() {
			return mImageViews.length;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the ImageView itself, so an identity check matches a view to its
			// page.
			return arg0 == arg1;
		}
		/**
		 * Pages are never detached. When a page is instantiated again, addView throws because the
		 * view already has a parent, the empty catch absorbs it, and the attached view is
		 * returned.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			
		}
		/**
		 * Inserts the prebuilt view at index 0 and returns it as the page key.
		 */
		public Object instantiateItem(View container, int position) {
			try {
				((ViewPager) container).addView(mImageViews[position], 0);
				mImageViews[position].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

					}
				});

			} catch (Exception e) {}
			return mImageViews[position];

		}

	}
	/**
	 * Applies the same dot marking as setImageBackgrounddd.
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
	//定时播放
	Thread thread = new Thread(new Runnable() {
		// Sleeps off the main thread, then posts to handler, which was created on the main thread,
		// so the page change runs where views may be touched.
		public void run() {
			while (isLoop) {
				SystemClock.sleep(3000);
				handler.sendEmptyMessage(0);
			}}});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the autoplay loop once the screen is destroyed.
		isLoop = false;
	}
	
	
	
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.make_call:
			// Asks for confirmation before dialing.
			new AlertDialog.Builder(this).setTitle("提示")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setMessage("联系该商家？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent it = new Intent();
					// ACTION_CALL places the call directly, which needs the CALL_PHONE permission.
					// The number is read from the text view at click time.
					it.setAction("android.intent.action.CALL");
					it.setData(Uri.parse("tel:" + link_phone_num.getText().toString()));
					startActivity(it);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}).create().show();

			break;
		case R.id.my_receive:
			// Only users with a stored name may add favourites; guests get the dialog in the else
			// branch.
			if(!"".equals(username)){
				RequestParams request = new RequestParams();
				request.put("productid", ID);
				// The user id comes from the application object, and the product id comes from the
				// launching Intent.
				request.put("userid", application.getId());
				HttpUtil.post("http://www.shop.example/api/member/addfavorite.jhtml",request, new AsyncHttpResponseHandler(){
					public void onStart() {
						showLoadDialog("请稍后...");
						super.onStart();
					}
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						if(arg2 == null){
							
						}else{
							String json = new String(arg2);
							try {
								JSONObject obj = new JSONObject(json);
								if(obj != null){
									String result = obj.optString("result");
									// Result "1" confirms the favourite; otherwise the server's
									// msg is shown.
									if(result !=null && "1".equals(result)){
										closeLoadDialog();	
										Toast.makeText(MechanicalDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
									}else{
										closeLoadDialog();	
										String msg = obj.optString("msg");
										Toast.makeText(MechanicalDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								closeLoadDialog();	
								e.printStackTrace();
							}
						}
					}
					
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						closeLoadDialog();	
					}
					public void onFinish() {
						closeLoadDialog();	
						super.onFinish();
					}
				});
			}else{
				CustomDialog.Builder builder = new CustomDialog.Builder(this);	
				builder.setTitle("提示");		
				builder.setMessage("游客不能收藏，请先登录！");
				builder.setPositiveButton("确定",		
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,	int which) {
								// Closes every registered activity, then opens LandingActivity
								// with its static tt set to 5 before the start.
								ExitApplication.getInstance().exitAll();
								Intent intent = new Intent();
								intent.setClass(MechanicalDetailsActivity.this, LandingActivity.class);
								LandingActivity.tt = 5;
								startActivity(intent);
								dialog.dismiss();				
							}
						});		
				builder.setNegativeButton("取消",		
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,		int which) {
								
								dialog.dismiss();				
							}		
						});	

				builder.create().show();	
				// setVerticalLine is called only after the dialog is shown.
				builder.setVerticalLine();
			}
			break;
		}
	
		
	}

	@Override
	public void rightButtonOnClick() {
		super.rightButtonOnClick();
		// Only the listing id is sent with the delete request.
		RequestParams prams = new RequestParams();
		prams.put("id", ID);
		HttpUtil.post("http://www.shop.example/api/product/deleteproduct.jhtml", prams, new AsyncHttpResponseHandler(){
			public void onStart() {
				super.onStart();
				showLoadDialog("");//开启加载模式
			}
			public void onSuccess(int arg0, org.apache.http.Header[] arg1, byte[] recevirRelease) {
				// An empty body does nothing beyond closing the dialog in onFinish.
				if(recevirRelease != null){
					String json = new String(recevirRelease);
					try {
						JSONObject obj = new JSONObject(json);
						if(obj != null){
							String result = obj.optString("result");
							if(result != null && "1".equals(result)){
								Toast.makeText(MechanicalDetailsActivity.this,"删除发布成功",Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.putExtra("pesonse", position);
								// The position goes back under the key "pesonse" with code 199, so
								// the launching activity receives it as this screen's result
								// before finish.
								setResult(CHANGLIANG,intent);
								finish();
								closeLoadDialog();//取消显示加载模式
							}else{
								String msg = obj.optString("msg");
								Toast.makeText(MechanicalDetailsActivity.this,msg,Toast.LENGTH_SHORT).show();
								closeLoadDialog();//取消显示加载模式
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						closeLoadDialog();//取消显示加载模式
					}
				}
			}
			// A failed delete closes the dialog and leaves the screen open.
			public void onFailure(int arg0, org.apache.http.Header[] arg1, byte[] arg2, Throwable arg3) {
				closeLoadDialog();//取消显示加载模式
				
			}
			public void onFinish() {
				super.onFinish();
				closeLoadDialog();//取消显示加载模式
			}
				});
	}

	}
