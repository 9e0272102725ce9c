/*
 * Collects a listing made of a title, contact name, age, sex, phone, a three-level region, a
 * street address, a description, industry and welfare choices, optional paid pinning and photos,
 * and posts it all as one multipart request. Photos come from the camera or the gallery through a
 * 5:4 crop, or from a multi-image picker. Each kept photo adds a bitmap to alb and its file path
 * to locationDrr at the same index, and the add-button bitmap stays last in alb. Region lists,
 * industry/welfare lists and pinning prices are fetched from the server on demand and chosen in
 * drop-down popups or radio buttons, which store names, IDs and prices in fields read at submit
 * time. rightButtonOnClick checks the form in a fixed order and uploads; the activity then
 * finishes, or opens the payment screen with request code 55 when pinning was chosen and finishes
 * once that screen returns.
 */
package com.renvavia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.renvavia.adapter.ChildrenAdaptr;
import com.renvavia.adapter.CityOneAdapter;
import com.renvavia.adapter.CityTowAdapter;
import com.renvavia.adapter.CityTowAdapters;
import com.renvavia.adapter.GalleryAdapter;
import com.renvavia.adapter.PubliishIndustryAdapter;
import com.renvavia.adapter.PublishWelfareAdapter;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.pojo.CityList;
import com.renvavia.pojo.CityLists;
import com.renvavia.pojo.Overhead;
import com.renvavia.pojo.PubliishIndustry;
import com.renvavia.pojo.PublishWelfare;
import com.renvavia.pojo.children;
import com.renvavia.utils.Bimp;
import com.renvavia.utils.ExitApplication;
import com.renvavia.utils.FileUtils;
import com.renvavia.utils.HttpUtil;
import com.renvavia.utils.SelectPicPopupWindow;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布管理
 * 
 */
public class PublisApplyActivity extends BaseActivity implements OnClickListener {
	/**
	 * Application object; its getId() supplies the userid sent with the listing.
	 */
	private MyApplication application;
		private String name="";
		/**
		 * Camera output file, kept so that onActivityResult can hand the captured image to the
		 * crop step, because the camera writes to this file instead of returning the picture.
		 */
		private Uri photoUri;
		private static final int CROP_REQUEST_CODE = 4;//裁剪
		private static final int REQUEST_CODE_CAPTURE_CAMEIA = 0;//拍照
		private static final int REQUEST_CODE_PICK_IMAGE = 1;//选取相册
		private static final int REQUEST_CODE_PICK_IMAGES = 5;//选取多张相册
		private File file;  
		/**
		 * Paths of the chosen photo files, kept in step with alb: index i here belongs to the
		 * bitmap at index i of alb, so a long-press removes the same index from both. They are
		 * uploaded in order as image1, image2, and so on, and an empty list blocks submission.
		 */
		private List<String> locationDrr = new ArrayList<String>();
		private String path;
		private ImageView im_la;
		
		/**
		 * Directory under external storage where camera captures are written.
		 */
		private String sdcardPathDir;
		  private WindowManager wm;
		    /**
		     * Screen width in pixels; thumbnails are framed to width by width/5*4, so 1080 gives
		     * 1080 by 864.
		     */
		    private int width;
	        private TextView spinner;
	        private TextView spinner_tow;
		     private RadioButton publish_bt_one;
		     private RadioButton publish_bt_tow;
		     private RadioButton publish_bt_three;
		     private RadioButton publish_bt_fo;
		     private EditText title;
		     private EditText ed_name;
		     private EditText ed_nl;
		     private RadioGroup publish_sex;
		     private RadioButton publish_nan;
		     private RadioButton publish_nv;	     
		     private EditText num_ph;
		     private TextView address_et;
		     private EditText et_dz;
		     private EditText content_et;
		     private RadioGroup publish_rg;	
		     private ListView sel_lv;
		     private ListView sel_lvv;
		     private ListView sel_lvvv;
		     private PubliishIndustryAdapter adapter11;
		     private PublishWelfareAdapter adapter111;
		     private CityOneAdapter CityOneAdapter;
		     private CityTowAdapter adapter2;
		     private CityTowAdapter adapter3;
			 /**
			  * Bitmaps shown in the gallery; the last element is the add-button image, so new
			  * photos are inserted at alb.size()-1 and only a tap on the last position opens the
			  * photo menu.
			  */
			 private ArrayList<Bitmap> alb;
			 private GalleryAdapter galleryAdapter;
			 private Bitmap edittsukkomi_image_add;	
			 private Gallery myGallery1;
			 
			 private PopupWindow popupWindow,popupWindows;
			 private View view,views;

			/**
			 * 0 means no sex chosen yet, 1 the male button, 2 the female button; submission is
			 * refused while it is 0, and the value is sent as "sex".
			 */
			private int sexType=0;
			/**
			 * Pinning length in days: 0 for none, otherwise 1, 7, 15 or 30 from the four buttons.
			 * It decides istop/topdate in the upload and which of Q1..Q4 becomes the payment
			 * amount.
			 */
			private int myrepays=0;
			/**
			 * Prices for 1, 7, 15 and 30 days of pinning, filled by the dingzhi request; they stay
			 * null until that request succeeds.
			 */
			private String Q1,Q2,Q3,Q4;
			private List<PubliishIndustry> PubliishIndustry=new ArrayList<PubliishIndustry>();
			/**
			 * 0 until the industry spinner's first request has loaded the lists; it is then
			 * incremented, and later taps only reopen the popup.
			 */
			private int PDD = 0;//popdown的判断
			private List<PublishWelfare> PublishWelfare = new ArrayList<PublishWelfare>();
			/**
			 * Same role for the welfare spinner; set to 2 after its first successful load.
			 */
			private int PXX = 0;
			/**
			 * Selected welfare and industry IDs; they stay null until the user picks from the
			 * popups and are sent as they are.
			 */
			private String welfareID;
			private String industryID;
			/**
			 * Names of the chosen province, city and county levels, joined into address_et.
			 */
			private String sheng;
			private String shi;
			private String xian;
			/**
			 * IDs of the chosen region levels; only cityThreeID is sent, as cityId.
			 */
			private String cityOneID;
			private String cityTowID;
			private String cityThreeID;
			private CityTowAdapters cityTowAdapters;
			private ChildrenAdaptr childrenAdaptr;
			/**
			 * Level-one list from the server, level-two list for the chosen level one, and
			 * level-three items copied out of the chosen level-two entry.
			 */
			private List<CityList> cityListOne = new ArrayList<CityList>();
			private List<CityLists> cityListTow = new ArrayList<CityLists>();
			private List<children> children = new ArrayList<children>();
			/**
			 * 0 until the level-one region list has loaded; success sets it to 2, and from then on
			 * the arrow reopens the existing popup without a new request. A failed load leaves it
			 * at 0, so the next tap retries.
			 */
			private int PD=0;
			/**
			 * Category IDs passed in by the caller; id_three is uploaded as smallid.
			 */
			private String id_three,id_one,id_tow;
			private TextView dingzhi;
			/**
			 * Toggle state of each pinning button: 1 for unselected, 2 for selected. They let a
			 * second tap on the same button clear the choice.
			 */
			private int PDXZ1 = 1;
			private int PDXZ2 = 1;
			private int PDXZ3 = 1;
			private int PDXZ4 = 1;

			 //自定义
			 private SelectPicPopupWindow menuWindow; //弹出框 
			 
			 
			 //为弹出窗口设置监听
			 private OnClickListener itemsOnClick = new OnClickListener(){
				 // Dismisses the photo menu first, then routes the choice. The camera and
				 // single-pick options both lead to the crop step. btn_pick_ph opens the
				 // multi-image picker, whose results are added without cropping.
				 public void onClick(View v) {
					 menuWindow.dismiss();
					 switch (v.getId()) {
					 //拍照
						 case R.id.btn_take_photo:
						 	getImageFromCamera();
						 break;
						 //选自相册
						 case R.id.btn_pick_photo:
							 getImageFromAlbum();
						 break;
						 case R.id.btn_pick_ph:
							 getImagesFromAlbum(); 
						 default:
						 break;
					 }
				 }
				 
			 };
			 
			 
	/** 创建 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this call must stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_publis_apply);
	    ExitApplication.getInstance().addAllActivity(this);      
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		setNavigationRightBtnGone("发布");
		 wm = this.getWindowManager();
		 // The menu is built with itemsOnClick so that its buttons call back into this activity.
		 menuWindow = new SelectPicPopupWindow(PublisApplyActivity.this, itemsOnClick); 
		 	Intent intent = getIntent();
		 	// The caller's "name" extra becomes the screen title; the ID extras are kept for the
		 	// upload.
		 	name = intent.getStringExtra("name");	
		 	setNavigationTitle(name);
		 	id_three = intent.getStringExtra("ID");
		 	id_one = intent.getStringExtra("id_one");
		 	id_tow = intent.getStringExtra("id_tow");
		 	initView();
	}
	/**
	 * Binds the form widgets, fills the gallery with the add-button image alone, and wires the
	 * region arrow, the sex group, the pinning buttons and the gallery tap and long-press
	 * handlers.
	 */
	private void initView() {
		myGallery1 = (Gallery) findViewById(R.id.myGallery1);
		title = (EditText) findViewById(R.id.title);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_nl = (EditText) findViewById(R.id.ed_nl);
		publish_sex = (RadioGroup) findViewById(R.id.publish_sex);
		publish_nan = (RadioButton) findViewById(R.id.publish_nan);
		publish_nv = (RadioButton)findViewById(R.id.publish_bt_nv);
		num_ph = (EditText) findViewById(R.id.num_ph);
		address_et = (TextView) findViewById(R.id.address_et);
		im_la = (ImageView) findViewById(R.id.im_la);
		et_dz = (EditText) findViewById(R.id.et_dz);

		spinner = (TextView) findViewById(R.id.spinner);
		spinner.setOnClickListener(this);
		spinner_tow = (TextView) findViewById(R.id.spinner_tow);
		spinner_tow.setOnClickListener(this);
		content_et = (EditText) findViewById(R.id.content_et);
		dingzhi = (TextView) findViewById(R.id.dingzhi);
		dingzhi.setOnClickListener(this);
		
		im_la.setImageResource(R.drawable.publish_xiala);
		im_la.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// First tap: fetch the level-one region list, then open the popup from the success
				// handler so that the list is already filled.
				if(PD==0){
					RequestParams params = new RequestParams();
					HttpUtil.post("http://www.app.example/api/city/show.jhtml", params,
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
										try {
											JSONObject jsonObj = new JSONObject(str);
											if (jsonObj != null) {
												String result = jsonObj.optString("result");
												if (result != null && "1".equals(result)) {
													// Replaces the level-one list; showPopupWindow
													// builds a new adapter over it on every call.
													cityListOne = JSON.parseArray(jsonObj.getJSONArray("data").toString(), CityList.class);
		
													// The popup opens before PD is set, and the arrow
													// icon flips to the "up" image to show that the
													// drop-down is open.
													showPopupWindow(address_et);
													PD = 2;
													closeLoadDialog();
													im_la.setImageResource(R.drawable.publish_shangla);
													
												} else {
													// A result other than "1" shows the server's msg
													// text and leaves PD at 0.
													String msg = jsonObj.optString("msg");
													
													Toast.makeText(PublisApplyActivity.this, msg, Toast.LENGTH_SHORT).show();
													closeLoadDialog();
												}
											}
										}catch (JSONException e) {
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
									super.onFinish();
									closeLoadDialog();
								}
							});
				}else{
					// Lists already loaded: reopen the popup from the cached cityListOne.
					showPopupWindow(address_et);
					im_la.setImageResource(R.drawable.publish_shangla);
				}
		    }
		});
		
	   /*性别选择*/
		publish_sex.setOnCheckedChangeListener(new OnCheckedChangeListenerImp());

            publish_rg = (RadioGroup) findViewById(R.id.publish_rg);
            
            publish_bt_one = (RadioButton) findViewById(R.id.publish_bt_one);
            publish_bt_one.setOnClickListener(this);
            publish_bt_tow = (RadioButton) findViewById(R.id.publish_bt_tow);
            publish_bt_tow.setOnClickListener(this);
            publish_bt_three = (RadioButton) findViewById(R.id.publish_bt_three);
            publish_bt_three.setOnClickListener(this);
            publish_bt_fo = (RadioButton) findViewById(R.id.publish_bt_fo);
            publish_bt_fo.setOnClickListener(this);
     
		// Cached here for the userid read during submission.
		application = (MyApplication) getApplication();
       // Captured once; thumbnail framing and crop size both derive from this width.
       this.width=wm.getDefaultDisplay().getWidth();//屏幕宽带
		// The add-button bitmap starts as the only gallery entry, so a fresh form shows just the
		// add tile.
		edittsukkomi_image_add = BitmapFactory.decodeResource(getResources(), R.drawable.edittsukkomi_image_add);
		alb=new ArrayList<Bitmap>();
		alb.add(edittsukkomi_image_add);
		/* 加入图库 */
		galleryAdapter = new GalleryAdapter(PublisApplyActivity.this, alb);
		myGallery1.setAdapter(galleryAdapter);
		myGallery1.setOnItemClickListener(new OnItemClickListener() {			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				  
				// Only the last item, the add tile, opens the menu, and only while alb has fewer
				// than 9 entries. For example, 8 photos plus the tile makes size 9, so the menu no
				// longer opens from a tap.
				if (alb.size() <9 && position == (alb.size() -1)) {
  					
  					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard so that the bottom menu is not covered; the checks
					// avoid a null focus or window token.
					if (imm.isActive() && null != getCurrentFocus() && null != getCurrentFocus().getWindowToken()) {    			
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}  				
					// The view argument only anchors the menu; it always shows at the bottom
					// centre.
					showPopWindow( view.findViewById(R.id.edittsukkomi_grid_item_image),itemsOnClick);
				}
				
			}
		});
		//添加项的长点击监听事件
		myGallery1.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				// A long-press on any photo other than the add tile removes it from alb and
				// locationDrr at the same index, keeping the two lists aligned.
				if(position !=alb.size()-1){
	                 //删除图片和图库
					 alb.remove(position);
					 galleryAdapter.notifyDataSetChanged();
					 locationDrr.remove(position);
					 Log.i("--------------------locationDrr----------",String.valueOf(locationDrr.size()));
				}
				// Returning true consumes the long-press, so no item click follows it.
				return true;
			}
			
		});
		
	}
	/*弹出pop选择地区*/
	private void showPopupWindow(View parent) {
		// The region popup is inflated and created only once, with WRAP_CONTENT size; later calls
		// reuse popupWindows and views.
		if (popupWindows == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			views = inflater.inflate(R.layout.city_item, null);
			sel_lv = (ListView) views.findViewById(R.id.city_1_list);
			sel_lvv = (ListView) views.findViewById(R.id.city_1_list_2);
			sel_lvvv = (ListView) views.findViewById(R.id.city_1_list_3);
			CityOneAdapter = new CityOneAdapter(PublisApplyActivity.this,cityListOne);
			sel_lv.setAdapter(CityOneAdapter);
			popupWindows = new PopupWindow(views,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT, true);
		sel_lvv.setVisibility(View.INVISIBLE);
		sel_lvvv.setVisibility(View.INVISIBLE);
	}
		// Each showing starts with only level one visible; levels two and three appear after a
		// selection in the level to their left.
		sel_lvv.setVisibility(View.INVISIBLE);
		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the focusable popup dismiss it.
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		popupWindows.showAsDropDown(parent);
		// sel_lv is shared with the industry/welfare popup, which points it at its own list, so
		// the three lists are looked up again from views before use.
		sel_lv = (ListView) views.findViewById(R.id.city_1_list);
		sel_lvv = (ListView) views.findViewById(R.id.city_1_list_2);
		sel_lvvv = (ListView) views.findViewById(R.id.city_1_list_3);
		sel_lvv.setVisibility(View.INVISIBLE);
		sel_lvvv.setVisibility(View.INVISIBLE);
		// A new level-one adapter is bound over the current cityListOne, so a reloaded list shows
		// up.
		CityOneAdapter = new CityOneAdapter(PublisApplyActivity.this,cityListOne);
		sel_lv.setAdapter(CityOneAdapter);
		/*一级城市的点击事件*/
		sel_lv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int position, long arg3) {					
						// Highlights the chosen province, hides any level three left from an
						// earlier choice, and records the name and ID before level two is fetched.
						CityOneAdapter.setSelectItem(position);
						CityOneAdapter.notifyDataSetChanged();
						sel_lvvv.setVisibility(View.INVISIBLE);
						sheng = cityListOne.get(position).getName();
						cityOneID = cityListOne.get(position).getId();
						sel_lvv.setVisibility(View.VISIBLE);
						RequestParams params = new RequestParams();
						// Level two is requested by the chosen level-one ID sent as "cityid".
						params.put("cityid", cityListOne.get(position).getId());
						HttpUtil.post("http://www.app.example/api/city/showareatwo.jhtml", params,
								new AsyncHttpResponseHandler() {
									@Override
									public void onStart() {
										showLoadDialog("");
										super.onStart();
									}

									@Override
									public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
										if (arg2 != null) {
											String str = new String(arg2);
											try {
												JSONObject jsonObj = new JSONObject(str);
												if (jsonObj != null) {
													String result = jsonObj.optString("result");
													if (result != null && "1".equals(result)) {
														// A new adapter is bound each time, so level two
														// always reflects the latest level-one tap.
														cityListTow = JSON.parseArray(jsonObj.getJSONArray("data").toString(), CityLists.class);
														cityTowAdapters = new CityTowAdapters(PublisApplyActivity.this, cityListTow);
														sel_lvv.setAdapter(cityTowAdapters);
														cityTowAdapters.notifyDataSetChanged();
														closeLoadDialog();
													} else { 
														// When the result is not "1", the dialog closes and
														// level two keeps its previous adapter.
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
										closeLoadDialog();
										super.onFinish();
									}
								});
					}
				});
	/*  二级城市的点击事件*/
		sel_lvv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Level three needs no request: its items come from the chosen level-two
						// entry's children. They are copied into the children field, which the
						// level-three click indexes by position.
						cityTowAdapters.setSelectItem(position);
						cityTowAdapters.notifyDataSetChanged();
	                         shi = cityListTow.get(position).getName();
	                        cityTowID = cityListTow.get(position).getId();
						sel_lvvv.setVisibility(View.VISIBLE);
		                children.clear();
		                List<children> childrens = new ArrayList<children>();
		                childrens= cityListTow.get(position).getChildren();
		                children.addAll(childrens);
						childrenAdaptr=new ChildrenAdaptr(PublisApplyActivity.this, children);
			             sel_lvvv.setAdapter(childrenAdaptr);
			             childrenAdaptr.notifyDataSetChanged();
					}
				});
	
	/*  三级城市的点击事件*/
		sel_lvvv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
	       	 // The final choice writes the three names with no separator into address_et, for
	       	 // example a province, a city and a county shown as one string. It stores cityThreeID
	       	 // for upload, restores the down arrow and closes the popup.
	       	 xian =children.get(position).getName();
				cityThreeID = children.get(position).getId();
				address_et.setText(sheng+shi+xian);
				im_la.setImageResource(R.drawable.publish_xiala);
				popupWindows.dismiss();
			}
		});
	}
	/**
	 * Shows the photo menu at the bottom centre of the window that holds the given view.
	 */
	private void showPopWindow(View view,OnClickListener itemsOnClick) {
		//显示弹出窗口
		menuWindow.showAtLocation(view,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
 
    }
	 /**
	  * Launches the camera with an output file under external storage, named by the current
	  * millisecond time. Nothing happens when external storage is not mounted.
	  */
	 protected void getImageFromCamera() {
	        try {  	     
	            Intent getImageByCamera = new Intent(
	                    "android.media.action.IMAGE_CAPTURE");
	            if (Environment.getExternalStorageState().equals(
	                    Environment.MEDIA_MOUNTED)) 
	            {
	              sdcardPathDir=Environment.getExternalStorageDirectory().getPath()+"/tempImage/";
	              File fileDir = new File(sdcardPathDir);
	            	// Creates the tempImage directory on first use, so that the camera has
	            	// somewhere to write.
	            	if (!fileDir.exists()) 
	            	{
	                        fileDir.mkdirs();
	                }
	                file = new File(sdcardPathDir + System.currentTimeMillis()
	                        + ".jpg");

	                if (file != null) {
	                	path=file.getPath();
	                    // photoUri must be set before launch, because the result handler reads it
	                    // and not the returned intent.
	                    photoUri = Uri.fromFile(file);
	                    getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
	                            photoUri);
	                       startActivityForResult(getImageByCamera,
		                           REQUEST_CODE_CAPTURE_CAMEIA);
	                }
	            }
	         } 
	        
	        catch (Exception e) {
	            e.printStackTrace();
	       }      
	    }
	@Override
	/*接受消息的方法*/
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {		
			// Dispatches on the request code. Camera and single-pick results go to the crop step;
			// crop and multi-pick results add to the gallery; 55 is the return from payment.
			switch (requestCode) {
		    case REQUEST_CODE_CAPTURE_CAMEIA:			    
		    	if (resultCode == RESULT_OK) {
		    		// Only a successful capture is cropped; a cancelled capture leaves both photo
		    		// lists untouched.
		    		startPhotoZoom(photoUri);
		    	}
				//图片截取			    				    	
				break;
		    case REQUEST_CODE_PICK_IMAGE:			    

		        // Cancellation of the single pick is detected by a null intent or URI, not by the
		        // result code.
		        if (data != null) {
		            Uri uri = data.getData();	                
		            if (uri != null) {
		            	startPhotoZoom(uri);			           					                    
		            }	               
		        }
		        break;
		    case CROP_REQUEST_CODE:
		    	// startPhotoZoom appended the crop target path before launching, so the last entry
		    	// of locationDrr is the file to load.
		    	Bitmap bitmap =Bimp.getLoacalBitmap(locationDrr.get(locationDrr.size()-1));
		    	if(resultCode == RESULT_OK && bitmap !=null){
				//执行图片大小比例缩放
		    	  bitmap =Bimp.createFramedPhoto(width,width/5*4, bitmap, 0f);
	          	/* 插入到添加按钮之前 */					
	          		alb.add(alb.size()-1,bitmap);
	     			galleryAdapter.notifyDataSetChanged();}
		    	else{
		    		//取消裁剪或图片读不出时，去掉startPhotoZoom先加入的路径
		    		locationDrr.remove(locationDrr.size()-1);
		    	}
		    	break;
		    
		
		    // The multi-picker returns file paths in the "list" extra; a null intent means
		    // cancelled.
		    case REQUEST_CODE_PICK_IMAGES:
		    	if (data == null) {
		    		break;
		    	}
		    	ArrayList<String> loca = data.getStringArrayListExtra("list");
		    	if(loca.size() !=0){
		    	for(int i=0;i<loca.size();i++){		    		
		    		Bitmap loc =Bimp.getLoacalBitmap(loca.get(i));
		    		// Files that cannot be decoded are skipped in both lists, which keeps alb and
		    		// locationDrr aligned.
		    		if(loc !=null){
		    			alb.add(alb.size()-1,loc);					
		    			locationDrr.add(loca.get(i));
		    		}
		    		
		    	}
		    	galleryAdapter.notifyDataSetChanged();
		    	
		    	}
		    	
		    	break;
		    // Return from the payment screen: the listing is already posted, so the activity
		    // finishes whatever the result code.
		    case 55:
		    	finish();
		     	break;
			}
		}
		/**
	     * 截图
	     * @param uri
	     */
	    private void startPhotoZoom(Uri uri) {

	               
	        // Records the crop output path in locationDrr before launching, so that the
	        // CROP_REQUEST_CODE branch can find it. The name is the current time in yyyyMMddHHmmss
	        // form, unique only to the second.
	        try {
	        	    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");  
	    	              String address=sDateFormat.format(new Date());  
	    	              // Makes sure FileUtils' directory exists before a file path inside
	    	              // SDPATH is handed to the cropper.
	    	              if (!FileUtils.isFileExist(""))  
	    	           {      
	    	           FileUtils.createSDDir("");    
	    	           }   
	    	            locationDrr.add(FileUtils.SDPATH+address+".jpg");
	    		        Uri imageUri = Uri.parse("file://"+FileUtils.SDPATH+address+".jpg");  	 	    		          
	    		        // Uses the platform crop intent; the source URI is the camera file or the
	    		        // gallery item.
	    		        Intent intent = new Intent("com.android.camera.action.CROP");		      
		            intent.setDataAndType(uri, "image/*");
		            
		            intent.putExtra("crop", "true");	              
		            // A 5:4 aspect with an output of screen width by width/5*4 matches the framing
		            // applied to the result, for example 1080 by 864.
		            intent.putExtra("aspectX", 5);//比例宽
		            intent.putExtra("aspectY", 4);//比例高
		            intent.putExtra("outputX",getWindowManager().getDefaultDisplay().getWidth()); 
		            intent.putExtra("outputY",getWindowManager().getDefaultDisplay().getWidth()/5*4); 
		            // The cropped image is written to imageUri as JPEG; return-data false means no
		            // bitmap comes back in the result intent.
		            intent.putExtra("output", imageUri);
		            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());  
		            intent.putExtra("noFaceDetection", false);
		            intent.putExtra("return-data", false); // 是否将数据保留在Bitmap中返回  	                
		            startActivityForResult(intent, CROP_REQUEST_CODE);
	        	 } catch (IOException e) {
	                 e.printStackTrace();
	             } 
	    }

		/* 从相册获取 */	
	    	protected void getImageFromAlbum() {

	   	        // Single-image gallery pick; its result is cropped before it is added.
	   	        Intent intent = new Intent(Intent.ACTION_PICK);
	   	        intent.setType("image/*");
	   	        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);	
			}
	    	/* 从相册获取 多张*/		
	    	protected void getImagesFromAlbum() {
	   	        Intent intent = new Intent(this,ImagesActivity.class);
	   	        // Puts the current photo count into the static ImagesActivity.SY before the picker
	   	        // starts.
	   	        ImagesActivity.SY=locationDrr.size();
	   	        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGES);	
			}
	@Override
	public void rightButtonOnClick() {
		// The checks run in this order, and the first one that fails shows a toast and sends
		// nothing.
		super.rightButtonOnClick();
		if("".equals(title.getText().toString().trim())){
			Toast.makeText(PublisApplyActivity.this, "请输入标题", Toast.LENGTH_LONG).show();
		}else if("".equals(ed_name.getText().toString().trim())){
			Toast.makeText(PublisApplyActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
		}else if(ed_name.getText().toString().trim().length()>5){
			Toast.makeText(PublisApplyActivity.this, "姓名不能超过5个字符", Toast.LENGTH_LONG).show();
		}else if("".equals(ed_nl.getText().toString().trim())){
			Toast.makeText(PublisApplyActivity.this, "年龄", Toast.LENGTH_LONG).show();
		}else if(sexType == 0){
			Toast.makeText(PublisApplyActivity.this, "请选择性别", Toast.LENGTH_LONG).show();
		}else if("".equals(num_ph.getText().toString().trim())){
			Toast.makeText(PublisApplyActivity.this, "请输入联系人号码", Toast.LENGTH_LONG).show();
		}else if(num_ph.getText().toString().trim().length()!=11){
			Toast.makeText(PublisApplyActivity.this, "手机格式不正确，请输入正确的格式", Toast.LENGTH_LONG).show();
		}else if("".equals(address_et.getText().toString().trim())){
			Toast.makeText(PublisApplyActivity.this, "请选择地址", Toast.LENGTH_LONG).show();
		}else if("".equals(et_dz.getText().toString().trim())){
			Toast.makeText(PublisApplyActivity.this, "请输入详细地址", Toast.LENGTH_LONG).show();
		}else if("".equals(content_et.getText().toString().trim())){
			Toast.makeText(PublisApplyActivity.this, "请输入介绍信息", Toast.LENGTH_LONG).show();
		}else{
			// At least one photo is required; otherwise only a toast is shown.
			if (locationDrr.size() > 0) {
				RequestParams params = new RequestParams();			
				// Photos are attached as image1..imageN in locationDrr order. A file that is
				// missing makes put throw FileNotFoundException, which stops the whole submission.
				for (int i = 0; i < locationDrr.size(); i++) {
					try {
						File imageFile = new File(locationDrr.get(i));
						params.put("image" + (i + 1), imageFile);						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(PublisApplyActivity.this, "图片不存在，请删除后重新添加", Toast.LENGTH_LONG).show();
						return;
					}
				}
				// industryId, welfareId and cityId may still be null here if those popups were
				// never used to pick.
				params.put("userid", application.getId());
				params.put("smallid", id_three);
				params.put("cityId", cityThreeID);
				params.put("yearsold", ed_nl.getText().toString().trim());
				params.put("sex", sexType);
				params.put("industryId", industryID);
				params.put("welfareId", welfareID);
				params.put("title", title.getText().toString().trim());
				params.put("contactsname", ed_name.getText().toString().trim());
				params.put("contactsphone", num_ph.getText().toString().trim());
				params.put("contactaddress", et_dz.getText().toString().trim());
				params.put("introduce", content_et.getText().toString().trim());
				// Pinning 0 sends istop "false"; otherwise istop is "true" and topdate is the day
				// count, for example 7.
				if(myrepays==0){
					params.put("istop","false");
				}else{
					params.put("istop","true");
					params.put("topdate",myrepays);
				}
				HttpUtil.post("http://www.app.example/api/product/productrelease.jhtml",params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								showLoadDialog("正在提交信息...");
								super.onStart();
							}

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] arg2) {
								if (arg2 != null) {
									String str = new String(arg2);
									try {
										JSONObject jsonObj = new JSONObject(str);
										if (jsonObj != null) {
											String result = jsonObj.optString("result");
											if (result != null
													&& "1".equals(result)) {
												/*置顶时跳转支付，不置顶时服务器不返回productID和todates*/
												if(myrepays !=0){
													String productID = jsonObj.getString("productID");
													String todates = jsonObj.getString("todates");
													String money= null;
													// Maps the day count to the price loaded by dingzhi:
													// 1 gives Q1, 7 gives Q2, 15 gives Q3, 30 gives Q4.
													// If prices were never loaded, money is null.
													if(myrepays ==1){
														money = Q1;
													}else if(myrepays ==7){
														money = Q2;
														
													}else if(myrepays ==15){
														money = Q3;
													}else if(myrepays ==30){
														money = Q4;
													}
													Intent intent = new Intent(PublisApplyActivity.this,MyRepayActivity.class);
							                    	 intent.putExtra("ID", productID);
							                    	 intent.putExtra("DATA", todates);
							                    	 intent.putExtra("money", money);
							             		     // Request code 55 makes onActivityResult finish this
							             		     // activity once payment returns.
							             		     startActivityForResult(intent, 55);
												}else{
													Toast.makeText(PublisApplyActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
													// Without pinning, a successful post ends the screen
													// at once.
													finish();
												}
													
											}else{
												// Server-side rejection: the server's msg is shown
												// and the form stays open for correction.
												String msg =  jsonObj.optString("msg");
												Toast.makeText(PublisApplyActivity.this, msg, Toast.LENGTH_SHORT).show();
											}
										}
									} catch (JSONException e) {
										closeLoadDialog();
										e.printStackTrace();
										Toast.makeText(PublisApplyActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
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
				
			}else{
				Toast.makeText(PublisApplyActivity.this, "至少上传一张图片", Toast.LENGTH_LONG).show();
			}
			
			
		}	
	}
	/**
	 * Maps the checked radio button to sexType: the male button gives 1, the female button 2, and
	 * any other ID leaves the value unchanged.
	 */
	private class OnCheckedChangeListenerImp implements OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (publish_nan.getId() == checkedId) {
	            sexType=1;
			} else if (publish_nv.getId() == checkedId) {
				sexType=2;
			} 
		}
	}	
	/*行业职位pop*/
	private void showPopupWindow1(View parent,int pram){
		// popupWindow and view are shared with the welfare popup. Whichever opens first creates
		// them and fixes the popup width to that spinner's width; later calls of either method
		// reuse them.
		if(popupWindow == null){
			LayoutInflater inflater =(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            view =inflater.inflate(R.layout.publish_pop, null);
            sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			adapter11=new PubliishIndustryAdapter(PublisApplyActivity.this,PubliishIndustry);
			sel_lv.setAdapter(adapter11);
			popupWindow = new PopupWindow(view,pram,LayoutParams.WRAP_CONTENT, true);		
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent);
		// The adapter is rebuilt on every show, because the industry list may have been replaced
		// by a reload and sel_lv may point at the region popup's list.
		sel_lv = (ListView) view.findViewById(R.id.city_1_list);
		adapter11=new PubliishIndustryAdapter(PublisApplyActivity.this,PubliishIndustry);
		sel_lv.setAdapter(adapter11);
		/*  行业的点击事件*/
		sel_lv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Stores the picked industry's ID for upload and shows its name in the
						// spinner.
						String XJ = PubliishIndustry.get(position).getIndustrys();
						industryID = PubliishIndustry.get(position).getId();
						spinner.setText(XJ);
						popupWindow.dismiss();
						
					}
				});	
      }
	/*福利待遇pop*/
	private void showPopupWindow11(View parent,int pram){
		// Same shared popup as showPopupWindow1, bound here to the welfare list.
		if(popupWindow == null){
           LayoutInflater inflater =(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			view =inflater.inflate(R.layout.publish_pop, null);
			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			adapter111=new PublishWelfareAdapter(PublisApplyActivity.this,PublishWelfare);
			sel_lv.setAdapter(adapter111);
			popupWindow = new PopupWindow(view,pram,LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent);
		// The list and adapter are looked up and rebuilt again for the same reasons as in the
		// industry popup.
		sel_lv = (ListView) view.findViewById(R.id.city_1_list);
		adapter111=new PublishWelfareAdapter(PublisApplyActivity.this,PublishWelfare);
		sel_lv.setAdapter(adapter111);
		/*  福利待遇的点击事件*/
		sel_lv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Stores the picked welfare's ID for upload and shows its name in
						// spinner_tow.
						String XJ = PublishWelfare.get(position).getWelfares();
						welfareID = PublishWelfare.get(position).getId();
						spinner_tow.setText(XJ);
						popupWindow.dismiss();
					}
				});

	}

	@Override
	public void onClick(View v) {
		// Handles the industry and welfare spinners, the pinning-price loader and the four pinning
		// toggle buttons.
		switch (v.getId()) {
		case R.id.spinner:
			// First tap loads both lists. The popup call after this block runs at once with the
			// lists currently held, and the success handler shows it again after loading.
			if(PDD==0){
				showLoadDialog("请稍后.....");
				RequestParams params1 = new RequestParams();
				HttpUtil.post("http://www.app.example/api/product/releasecategorytwo.jhtml", params1,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] arg2) {
								if (arg2 != null) {
									String str = new String(arg2);
									try {
										JSONObject jsonObj = new JSONObject(
												str);
										if (jsonObj != null) {
											String result = jsonObj
													.optString("result");
											if (result != null
													&& "1".equals(result)) {
												String data = jsonObj
														.optString("data");
												// An empty data string skips parsing, so PDD stays 0
												// and the next tap retries.
												if (!"".equals(data)) {
													JSONObject jsonObjj = new JSONObject(
															data);
													// This response fills both the industry and the
													// welfare lists.
													PubliishIndustry=JSON.parseArray(jsonObjj.getJSONArray("industry").toString(), PubliishIndustry.class);
													 PublishWelfare=JSON.parseArray(jsonObjj.getJSONArray("welfare").toString(), com.renvavia.pojo.PublishWelfare.class);
													 // Once PDD is non-zero, later taps skip the request.
													 PDD=PDD+1;
													 
													 showPopupWindow1(spinner, spinner.getWidth());
												}
											}else{
												String msg = jsonObj.optString("msg");
												Toast.makeText(PublisApplyActivity.this, msg, Toast.LENGTH_SHORT).show();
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
			
			showPopupWindow1(spinner, spinner.getWidth());
			
			break;
		case R.id.spinner_tow:
			// The welfare spinner has its own flag and endpoint, but its response also refills
			// both lists.
			if(PXX==0){
				showLoadDialog("请稍后.....");
				RequestParams params1 = new RequestParams();
				HttpUtil.post("http://www.app.example/api/product/releasecategoryone.jhtml", params1,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] arg2) {
								if (arg2 != null) {
									String str = new String(arg2);
									try {
										JSONObject jsonObj = new JSONObject(
												str);
										if (jsonObj != null) {
											String result = jsonObj
													.optString("result");
											if (result != null
													&& "1".equals(result)) {
												String data = jsonObj
														.optString("data");
												if (!"".equals(data)) {
													JSONObject jsonObjj = new JSONObject(
															data);
													
													PubliishIndustry=JSON.parseArray(jsonObjj.getJSONArray("industry").toString(), PubliishIndustry.class);
													 PublishWelfare=JSON.parseArray(jsonObjj.getJSONArray("welfare").toString(), com.renvavia.pojo.PublishWelfare.class);
													 // Once PXX is non-zero, later taps skip the request.
													 PXX=2;
													 showPopupWindow11(spinner_tow, spinner_tow.getWidth());
												}
											}else{
												String msg = jsonObj.optString("msg");
												Toast.makeText(PublisApplyActivity.this, msg, Toast.LENGTH_SHORT).show();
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
			
			showPopupWindow11(spinner_tow, spinner_tow.getWidth());
			break;
		// Pinning prices are fetched again on every tap; success reveals the four buttons with
		// their prices.
		case R.id.dingzhi:
			RequestParams params = new RequestParams();
			HttpUtil.post("http://www.app.example/api/product/datesums.jhtml", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							showLoadDialog("");
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							if (arg2 != null) {
								String str = new String(arg2);
								try {
									JSONObject jsonObj = new JSONObject(str);
									if (jsonObj != null) {
										String result = jsonObj.optString("result");
										if (result != null
												&& "1".equals(result)) {
											Overhead od = JSON.parseObject(jsonObj.getJSONObject("data").toString(), Overhead.class);
											publish_bt_one.setVisibility(View.VISIBLE);
											publish_bt_tow.setVisibility(View.VISIBLE);
											publish_bt_three.setVisibility(View.VISIBLE);
											publish_bt_fo.setVisibility(View.VISIBLE);
											 // Labels read "days/price" for 1, 7, 15 and 30 days.
											 publish_bt_one.setText("1天/"+od.getDor1()+"元");
											 publish_bt_tow.setText("7天/"+od.getDor7()+"元");
											 publish_bt_three.setText("15天/"+od.getDor15()+"元");
											 publish_bt_fo.setText("30天/"+od.getDor30()+"元");
											 // Kept so that a successful pinned post can pass the
											 // matching price to the payment screen.
											 Q1 = od.getDor1();
											 Q2 = od.getDor7();
											 Q3 = od.getDor15();
											 Q4 = od.getDor30();
										}else{
											String msg = jsonObj.optString("msg");
											Toast.makeText(PublisApplyActivity.this, msg, Toast.LENGTH_SHORT).show();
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
							super.onFinish();
							closeLoadDialog();
						}
					});
			break;
		case R.id.publish_bt_one:  
			// Toggle: the first tap checks this button, unchecks the rest, sets myrepays to 1 and
			// marks only PDXZ1 as selected. A second tap clears all four and sets myrepays back to
			// 0.
			if(PDXZ1==1) {
				publish_bt_one.setChecked(true);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepays =1;
				PDXZ1=2;PDXZ2=1;PDXZ3=1;PDXZ4=1;
			}else{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepays =0;
				PDXZ1=1;PDXZ2=1;PDXZ3=1;PDXZ4=1;
			}        
         break;
		case R.id.publish_bt_tow:
			// Same toggle for 7 days.
			if(PDXZ2==1) {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(true);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepays =7;
				PDXZ1=1;PDXZ2=2;PDXZ3=1;PDXZ4=1;
			}else{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepays =0;
				PDXZ1=1;PDXZ2=1;PDXZ3=1;PDXZ4=1;
			}
			
          break;
		case R.id.publish_bt_three:
			// Same toggle for 15 days.
			if(PDXZ3==1) {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(true);
				publish_bt_fo.setChecked(false);
				myrepays =15;
				PDXZ1=1;PDXZ2=1;PDXZ3=2;PDXZ4=1;
			}else{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepays =0;
				PDXZ1=1;PDXZ2=1;PDXZ3=1;PDXZ4=1;
			}
           break;
		case R.id.publish_bt_fo:
				// Same toggle for 30 days.
				if(PDXZ4==1) {
					publish_bt_one.setChecked(false);
					publish_bt_tow.setChecked(false);
					publish_bt_three.setChecked(false);
					publish_bt_fo.setChecked(true);
					myrepays =30;
					PDXZ1=1;PDXZ2=1;PDXZ3=1;PDXZ4=2;
				}else{
					publish_bt_one.setChecked(false);
					publish_bt_tow.setChecked(false);
					publish_bt_three.setChecked(false);
					publish_bt_fo.setChecked(false);
					myrepays =0;
					PDXZ1=1;PDXZ2=1;PDXZ3=1;PDXZ4=1;
				}
          break;
		}
	
	}

}
