/*
 * Lets a user fill in and submit a recruitment post with a title, position, head count, industry,
 * contact name and phone, a three-level region, job requirements, up to eight cropped photos and
 * an optional paid pinning period. Head count, industry, region and pinning prices come from HTTP
 * posts through HttpUtil, parsed with fastjson, and each choice is kept as an ID field. Photos go
 * from the camera or album to the system crop screen and then to onActivityResult, which keeps the
 * locationDrr file paths aligned with the alb gallery bitmaps. rightButtonOnClick validates the
 * form and uploads it as one multipart post. It then either finishes or, when pinning was chosen,
 * opens MyRepayActivity and finishes once that returns.
 */
package com.renvavia.activity;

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
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.renvavia.adapter.ChildrenAdaptr;
import com.renvavia.adapter.CityOneAdapter;
import com.renvavia.adapter.CityTowAdapter;
import com.renvavia.adapter.CityTowAdapters;
import com.renvavia.adapter.GalleryAdapter;
import com.renvavia.adapter.PubliishIndustryAdapter;
import com.renvavia.adapter.PublishZpnumberAadapter;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.pojo.CityList;
import com.renvavia.pojo.CityLists;
import com.renvavia.pojo.Overhead;
import com.renvavia.pojo.PubliishIndustry;
import com.renvavia.pojo.PublishZpnumber;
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
 * 发布的是招聘
 */
public class PublisRecruitActivity extends BaseActivity implements OnClickListener{
	/**
	 * Bottom sheet offering camera or album. It is built once in onCreate and shown by
	 * showPopWindow when the gallery's add tile is tapped.
	 */
	private SelectPicPopupWindow menuWindow;
	private int width;
	private WindowManager wm;
	private MyApplication application;
	private Gallery myGallery1;
	//定义上传图片的三个请求
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 0;
	private static final int REQUEST_CODE_PICK_IMAGE     = 1;
	private static final int CROP_REQUEST_CODE             = 4;
	
	/**
	 * File the camera writes into. path keeps its path string, and photoUri keeps its file URI,
	 * which is later handed to the crop screen.
	 */
	private File file;
	private ImageView im_la;
	private TextView spinner,dingzhi,address_et,spinner_tow;
	private EditText title,ed_company_name,content_et,ed_name,num_ph,et_dz;
	private RadioButton publish_bt_one,publish_bt_tow,publish_bt_three,publish_bt_fo;
	private RadioGroup publish_rg;
	private String sdcardPathDir ;
	private Uri photoUri;
	private String name = "";
	/**
	 * Paths of cropped images, one per photo in alb and in the same order. alb also holds a
	 * trailing add tile, so index i here matches alb index i. A path is appended before its crop
	 * starts and removed if the crop fails, and every path is uploaded as one image part.
	 */
	private List<String> locationDrr = new ArrayList<String>();
	/**
	 * Q1 to Q4 hold the prices for 1, 7, 15 and 30 days of pinning, filled from the dingzhi
	 * response and passed on as money.
	 */
	private String path,Q1,Q2,Q3,Q4;//Q1~Q4 置顶价钱
	private String temp = "";
	private String industryID;
	//ID
	private String id_one,id_tow,id_three;
	/**
	 * Pinning length in days: 0 for none, otherwise 1, 7, 15 or 30 as set by the four option
	 * buttons. It decides istop and topdate in the upload and whether a successful post leads to
	 * the payment screen.
	 */
	private int myrepay = 0;
	/**
	 * popupWindow is shared by the industry and head-count dropdowns, and whichever opens first
	 * creates it with its own anchor width. popupWindows is the region picker.
	 */
	private PopupWindow popupWindow , popupWindows;
	/**
	 * IDs picked at each region level. Only cityThreeID goes into the upload.
	 */
	private String cityOneID,cityTowID,cityThreeID; 
	private List<PublishZpnumber> PublishZpnumber = new ArrayList<PublishZpnumber>();//招聘人数
	private List<CityList> cityListOne = new ArrayList<CityList>();//一级地区
	private List<CityLists> cityListTow = new ArrayList<CityLists>();//二级地区
	private List<children> children = new ArrayList<children>();//三级地区
	/**
	 * PD is 0 until the first-level region list has been fetched and 2 afterwards. PDD is 0 until
	 * the industry button's fetch succeeds. PDXZ1 to PDXZ4 mark each pinning button as 1 for
	 * unselected or 2 for selected.
	 */
	private int PDD=0,PD=0,PDXZ1=1,PDXZ2=1,PDXZ3=1,PDXZ4=1;
	private List<PubliishIndustry> PubliishIndustry = new ArrayList<PubliishIndustry>();
	/**
	 * Number of successful fetches started from the head-count button; while it is 0 each tap
	 * fetches again.
	 */
	private int PXX =0;
	private ListView sel_lv,sel_lvv,sel_lvvv;
	PubliishIndustryAdapter adapter11;
	PublishZpnumberAadapter adapter111;
	private CityOneAdapter CityOneAdapter;
	private CityTowAdapter adapter2,adapter3;
	private CityTowAdapters cityTowAdapters;
	/**
	 * view is the inflated dropdown layout and views is the region layout. The list views are
	 * looked up again from these on every show.
	 */
	private View view,views;
	
	/**
	 * Names picked at the three region levels, concatenated into address_et.
	 */
	private String sheng,shi,xian;
	private ChildrenAdaptr childrenAdaptr;
	/**
	 * Sets up a title-less window, registers the activity with ExitApplication and reads the
	 * extras. "name" becomes the navigation title, and "ID" is stored as id_three and later sent
	 * as smallid.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publis_recruit);
		ExitApplication.getInstance().addAllActivity(this);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		setNavigationRightBtnText("发布");
		
		wm = this.getWindowManager();
		// itemsOnClick is a field initializer, so it is already set when the sheet is built here.
		menuWindow = new SelectPicPopupWindow(PublisRecruitActivity.this, itemsOnClick);
		//接收传过来的值
		Intent intent = this.getIntent();
		name = intent.getStringExtra("name");
		setNavigationTitle(name);
		this.id_three = intent.getStringExtra("ID");
		this.id_one = intent.getStringExtra("id_one");
		this.id_tow = intent.getStringExtra("id_tow");
		
		   initView();
	}

	/**
	 * Handles the sheet's two buttons. The sheet is dismissed before either choice runs, so any
	 * tap on it closes it.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:// 拍照和截图
				getImageFromCamera();
				break;
			case R.id.btn_pick_photo:// 个本地选择图片
				getImageFromAlbum();
				break;
			default:
				break;
			}
		}

	};
	
	//实例化控件
	private void initView() {
		title  = (EditText) findViewById(R.id.title);
		ed_company_name = (EditText) findViewById(R.id.ed_company_name);//职位
		spinner = (TextView) findViewById(R.id.spinner);//招聘人数
		spinner.setOnClickListener(this);
		spinner_tow = (TextView) findViewById(R.id.spinner_tow);//选择行业
		spinner_tow.setOnClickListener(this);
		ed_name = (EditText) findViewById(R.id.ed_name);//姓名
		num_ph = (EditText) findViewById(R.id.num_ph);//手机号码
		address_et  = (TextView) findViewById(R.id.address_et);
		im_la = (ImageView) findViewById(R.id.im_la);
		et_dz = (EditText) findViewById(R.id.et_dz);//联系地址
		
		content_et = (EditText) findViewById(R.id.content_et);
		myGallery1 = (Gallery) findViewById(R.id.myGallery1);
		dingzhi = (TextView) findViewById(R.id.dingzhi);
		dingzhi.setOnClickListener(this);
		im_la.setImageResource(R.drawable.publish_xiala);
		// The arrow opens the region picker. On the first tap (PD == 0) it fetches the province
		// list and shows the popup only when the result is "1", then sets PD to 2. Later taps
		// reopen the popup with the cached list.
		im_la.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (PD == 0) {
					RequestParams params = new RequestParams();
					HttpUtil.post("http://www.publisher.example/api/city/show.jhtml", params, new AsyncHttpResponseHandler(){

						@Override
						public void onStart() {
							super.onStart();
							// onFinish closes this dialog as well, so every outcome of the request
							// ends with it closed.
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
										if (result != null && "1".equals(result)) {
											// The field must be replaced before showPopupWindow,
											// because the popup builds its level-one adapter from
											// cityListOne.
											cityListOne = JSON.parseArray(jsonObj.getJSONArray("data")
													.toString(), CityList.class);
											 showPopupWindow(address_et);
											PD = 2;
											closeLoadDialog();
											im_la.setImageResource(R.drawable.publish_shangla);
										}else {
											// PD stays 0 on a rejected result, so the next tap
											// requests the list again.
											String msg = jsonObj.optString("msg");
											Toast.makeText(PublisRecruitActivity.this, msg, Toast.LENGTH_SHORT).show();
											closeLoadDialog();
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
				}else {
					 showPopupWindow(address_et);
					im_la.setImageResource(R.drawable.publish_shangla);
				}
			}
		});
		
		
		publish_rg    = (RadioGroup) findViewById(R.id.publish_rg);
		publish_bt_one= (RadioButton) findViewById(R.id.publish_bt_one);
		publish_bt_one.setOnClickListener(this);
		
		publish_bt_tow= (RadioButton) findViewById(R.id.publish_bt_tow);
		publish_bt_tow.setOnClickListener(this);
		
		publish_bt_three= (RadioButton) findViewById(R.id.publish_bt_three);
		publish_bt_three.setOnClickListener(this);
		
		publish_bt_fo= (RadioButton) findViewById(R.id.publish_bt_fo);
		publish_bt_fo.setOnClickListener(this);
		
		

		application = (MyApplication)this.getApplication();
		
		// Screen width used later to size each framed photo as width by width/5*4.
		width = wm.getDefaultDisplay().getWidth();
        edittsukkomi_image_add = BitmapFactory.decodeResource(getResources(), 
        		R.drawable.edittsukkomi_image_add);
        // alb starts with only the add-tile bitmap. Photos are always inserted before it, so the
        // add tile stays last.
        alb = new ArrayList<Bitmap>();
		alb.add(edittsukkomi_image_add);
		galleryAdapter = new GalleryAdapter(this, alb);
		myGallery1.setAdapter(galleryAdapter);
		myGallery1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the last tile opens the picker, and only while alb has fewer than 9
				// entries. That allows at most 8 photos: with 8 photos alb has 9 entries and the
				// add tile no longer responds.
				if (alb.size() < 9 && position == alb.size() - 1) {
					// Hides the soft keyboard, when a focused view has a window token, before the
					// bottom sheet appears.
					InputMethodManager imm = (InputMethodManager) PublisRecruitActivity.this.getSystemService(PublisRecruitActivity.this.INPUT_METHOD_SERVICE);
					if (imm.isActive()
							&& PublisRecruitActivity.this.getCurrentFocus() != null) {
						if (PublisRecruitActivity.this.getCurrentFocus()
								.getWindowToken() != null) {
							imm.hideSoftInputFromWindow(PublisRecruitActivity.this
									.getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							
						}

					}
					showPopWindow(
							view.findViewById(R.id.edittsukkomi_grid_item_image),
							itemsOnClick);

				}
			}
		});

		// 长按删除图片
		myGallery1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A long press on a photo removes it from alb and from locationDrr at the same
				// index, keeping the two aligned. A long press on the add tile does nothing.
				// Returning true consumes the event.
				if (position != (alb.size() - 1)) {
					alb.remove(position);
					galleryAdapter.notifyDataSetChanged();
					locationDrr.remove(position);
					Log.i("--------------------locationDrr----------", locationDrr.size()+"");
				}
				return true;
			}
		});
		
		
	}

	
	// --------------------------------------------地区开始
		// -------------------------------------------------------------------------------------------
		private void showPopupWindow(View parent) {
				// The popup and its three lists are created once, sized to wrap content and
				// focusable. Later calls reuse them.
				if (popupWindows == null) {
					LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					views = layoutInflater.inflate(R.layout.city_item, null);
					sel_lv = (ListView) views.findViewById(R.id.city_1_list);
					sel_lvv = (ListView) views.findViewById(R.id.city_1_list_2);
					sel_lvvv = (ListView) views.findViewById(R.id.city_1_list_3);
					// 填充数据
					CityOneAdapter = new CityOneAdapter(PublisRecruitActivity.this,cityListOne);
					sel_lv.setAdapter(CityOneAdapter);
					popupWindows = new PopupWindow(views, LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT, true);
					
					sel_lvv.setVisibility(View.INVISIBLE);
					sel_lvvv.setVisibility(View.INVISIBLE);
					
				}
				
				// Each show hides levels two and three so picking restarts at level one. It then
				// looks the lists up again, sets a fresh adapter over the current cityListOne and
				// attaches the listeners again.
				sel_lvv.setVisibility(View.INVISIBLE);
				popupWindows.setFocusable(true);
				popupWindows.setOutsideTouchable(true);
				popupWindows.setBackgroundDrawable(new BitmapDrawable());
				popupWindows.showAsDropDown(parent);
				sel_lv = (ListView) views.findViewById(R.id.city_1_list);
				sel_lvv = (ListView) views.findViewById(R.id.city_1_list_2);
				sel_lvvv = (ListView) views.findViewById(R.id.city_1_list_3);
			
				sel_lvv.setVisibility(View.INVISIBLE);
				sel_lvvv.setVisibility(View.INVISIBLE);
				CityOneAdapter = new CityOneAdapter(PublisRecruitActivity.this, cityListOne);
				sel_lv.setAdapter(CityOneAdapter);
				sel_lv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long idd) {
						// A level-one pick highlights the row, remembers its name and ID, hides
						// level three, shows level two and requests that region's second level
						// with cityid.
						CityOneAdapter.setSelectItem(position);
						CityOneAdapter.notifyDataSetChanged();
						sel_lvvv.setVisibility(View.INVISIBLE);
						sheng = cityListOne.get(position).getName();
						cityOneID = cityListOne.get(position).getId();
						sel_lvv.setVisibility(View.VISIBLE);
						
						RequestParams params = new RequestParams();
						params.put("cityid", cityListOne.get(position).getId());
						HttpUtil.post("http://www.publisher.example/api/city/showareatwo.jhtml", params, new AsyncHttpResponseHandler(){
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
									try {
										JSONObject jsonObj = new JSONObject(str);
										if (jsonObj != null) {
											String result = jsonObj.optString("result");
											if (result != null && "1".equals(result)) {
												// Each response replaces cityListTow and its
												// adapter. Third-level entries arrive nested as
												// children of each second-level entry, so level
												// three needs no further request.
												cityListTow = JSON.parseArray(jsonObj.getJSONArray("data")
														.toString(), CityLists.class);
												cityTowAdapters = new CityTowAdapters(PublisRecruitActivity.this, cityListTow);
												sel_lvv.setAdapter(cityTowAdapters);
												cityTowAdapters.notifyDataSetChanged();
												closeLoadDialog();
											}else {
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
				// 二级地区选择
				sel_lvv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long idd) {
						cityTowAdapters.setSelectItem(position);
						cityTowAdapters.notifyDataSetChanged();
						shi = cityListTow.get(position).getName();
						cityTowID =cityListTow.get(position).getId();
						sel_lvvv.setVisibility(View.VISIBLE);
					    // children is cleared and refilled in place from the picked entry, and a
					    // new ChildrenAdaptr is built over it, so level three always shows the
					    // latest second-level pick.
					    children.clear();
						List<children> childrens = new ArrayList<children>();
						childrens.clear();
					    childrens = cityListTow.get(position).getChildren();
					    children.addAll(childrens);
						childrenAdaptr = new ChildrenAdaptr(PublisRecruitActivity.this,children);
						sel_lvvv.setAdapter(childrenAdaptr);
						childrenAdaptr.notifyDataSetChanged();
					}
				});
				// 上岗类地区选择
				sel_lvvv.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view,
							int position, long idd) {
                          
					
					// The final pick sets the county. address_et shows the three names joined with
					// no separator, for example 广东省, 广州市 and 天河区 become 广东省广州市天河区. The arrow is
					// reset and the popup closed.
					xian = children.get(position).getName();
					cityThreeID =children.get(position).getId();
					address_et.setText(sheng + shi+xian );
					im_la.setImageResource(R.drawable.publish_xiala);
					popupWindows.dismiss();
					}
				});
				
			}
		
		/**
		 * 方法描述：拍照
		 *
		 */
		protected void getImageFromCamera() {

		       try{

		              Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");

		              // Nothing happens when external storage is not mounted.
		              if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

		                     sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";

		                    File fileDir = new File(sdcardPathDir);

		                     if (!fileDir.exists()) {

		                            fileDir.mkdirs();

		                    }

		                     // Named by the current time in milliseconds under tempImage on
		                     // external storage.
		                     file = new File(sdcardPathDir + System.currentTimeMillis() + ".jpg");

		                     if (file != null) {

		                            path = file.getPath();

		                            photoUri = Uri.fromFile(file);

		                            // With EXTRA_OUTPUT set, the camera writes the image to this
		                            // file. The result handler therefore uses the photoUri field
		                            // rather than the returned intent.
		                            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

		                            startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);

		                     }

		              }

		       } catch (Exception e) {

		              // Any failure here is only printed, and no activity is started.
		              e.printStackTrace();

		       }

		       }
		
		
		//图片处理
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Camera and album results are both sent to the crop screen. The album case checks for
			// null data instead of resultCode, since a cancelled pick returns no URI.
			switch (requestCode) {
			case REQUEST_CODE_CAPTURE_CAMEIA:// 拍照修改图片
				if (resultCode == RESULT_OK) {
					startPhotoZoom(photoUri);
				}
				break;
			case REQUEST_CODE_PICK_IMAGE:// 本地修改图片
				if (data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						startPhotoZoom(uri);
					}
				}

				break;

			// 剪切图片返回
			case CROP_REQUEST_CODE:
				// 根据下标获取新的位图 通过URi
				Bitmap bitmap  = Bimp.getLoacalBitmap(locationDrr.get(locationDrr.size() - 1));
		    	if(resultCode == RESULT_OK && null != bitmap){
    				// Example: with width 1080 the frame is 1080 by 1080/5*4 = 864. Integer
    				// division makes 1079 give 215*4 = 860.
    				bitmap = Bimp.createFramedPhoto(width, width / 5 * 4, bitmap,0);
    				// Inserting at alb.size() - 1 puts the photo just before the add tile.
    				alb.add(alb.size() - 1, bitmap);	
    				galleryAdapter.notifyDataSetChanged();
    			}else {
    				// 取消剪切或图片读不出时，去掉剪切前加入集合的路径
    				locationDrr.remove(locationDrr.size() - 1);
    			}
				
				break;
			// Request 55 is the payment screen started after a pinned post. This screen finishes
			// whatever result that screen returns.
			case 55:// 结算页面返回
					finish();
				break;
			default:
				break;
			}
		}
		/**
		 * 裁剪图片方法实现
		 * 
		 * @param uri
		 */
		
		
		
		private void startPhotoZoom(Uri uri) {
			try {
				
				/**
				 * 文件目录不存在时提前创建，文件名根据当前时间生成
				 */
				SimpleDateFormat sDateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				
				// The output file name is the current time to the second, e.g. yyyyMMddHHmmss plus
				// .jpg.
				String address = sDateFormat.format(new Date());
				if (!FileUtils.isFileExist("")) {
					FileUtils.createSDDir("");
				}
				//加入集合中，开启剪切功能
				locationDrr.add(FileUtils.SDPATH + address
						+ ".jpg");
				Uri imageUri = Uri.parse("file://" + FileUtils.SDPATH
						+ address + ".jpg");
				//剪切
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				// A 5:4 crop at screen width, with height width/5*4, matching the frame applied in
				// onActivityResult.
				intent.putExtra("aspectX", 5);
				intent.putExtra("aspectY", 4);
				intent.putExtra("outputX", getWindowManager().getDefaultDisplay()
						.getWidth());
				intent.putExtra("outputY", getWindowManager().getDefaultDisplay()
						.getWidth() / 5 * 4);

				intent.putExtra("output", imageUri);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", false); // no face detection
				// No bitmap comes back in the intent; the result is read only from the output
				// file.
				intent.putExtra("return-data", false);
				startActivityForResult(intent, CROP_REQUEST_CODE);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 方法描述：相册
		 * 
		 */
		protected void getImageFromAlbum() {

			// An image pick returns a content URI in the result data, which is handled under
			// REQUEST_CODE_PICK_IMAGE.
			Intent getImage = new Intent(Intent.ACTION_PICK);

			getImage.setType("image/*");

			startActivityForResult(getImage, REQUEST_CODE_PICK_IMAGE);
		}
	
		
		//发布招聘
		
			@Override
		public void rightButtonOnClick() {
			super.rightButtonOnClick();
			// Checks run in order, and the first failure shows a toast and stops. The order is
			// title, position, head count, industry, name (not empty and at most 5 characters),
			// phone, address and requirements. The phone only has to be exactly 11 characters, so
			// 10 or 12 fail. et_dz is not checked.
			if ("".equals(title.getText().toString().trim())) { //判断标题
				Toast.makeText(PublisRecruitActivity.this, "请输入标题",
						Toast.LENGTH_LONG)
				.show();
						} else if ("".equals(ed_company_name.getText().toString().trim())) {//判断职位名称
							Toast.makeText(PublisRecruitActivity.this, "请输入职位名称",
									Toast.LENGTH_LONG)
							.show();
						}else if ("".equals(spinner.getText().toString().trim())) {//判断招聘人数
							Toast.makeText(PublisRecruitActivity.this, "请选择招聘人数",
									Toast.LENGTH_LONG)
							.show();
						}else if ("".equals(spinner_tow.getText().toString().trim())) {//判断行业
							Toast.makeText(PublisRecruitActivity.this, "请选择招聘行业",
									Toast.LENGTH_LONG)
							.show();
						}else if ("".equals(ed_name.getText().toString().trim())) {//判断姓名
							Toast.makeText(PublisRecruitActivity.this, "请输入姓名",
									Toast.LENGTH_LONG)
							.show();
						}else if (ed_name.getText().toString().trim().length() > 5) {//判断姓名
							Toast.makeText(PublisRecruitActivity.this, "姓名不能超过5个字符",
									Toast.LENGTH_LONG)
							.show();
						}else if ("".equals(num_ph.getText().toString().trim())) {//判断电话号码
							Toast.makeText(PublisRecruitActivity.this, "请输入联系人号码",
									Toast.LENGTH_LONG)
							.show();
						}else if (num_ph.getText().toString().trim().length() != 11) {//判断电话号码
							Toast.makeText(PublisRecruitActivity.this, "手机格式不正确，请输入正确的格式",
									Toast.LENGTH_LONG)
							.show();
						}else if ("".equals(address_et.getText().toString().trim())) {//判断地址
							Toast.makeText(PublisRecruitActivity.this, "请选择地址",
									Toast.LENGTH_LONG)
							.show();
						}else if ("".equals(content_et.getText().toString().trim())) {//判断职位内容
							Toast.makeText(PublisRecruitActivity.this, "请输入职位要求",
									Toast.LENGTH_LONG)
							.show();
						}else{
		// At least one cropped photo is required before anything is sent.
		if (locationDrr.size() > 0) {
				RequestParams params = new RequestParams();
				// Parts are named image1 to imageN in gallery order. If any file is missing, the
				// whole submit stops with a toast.
				for (int j = 0; j < locationDrr.size(); j++) {
					File imageFile;
					try {
						imageFile = new File(locationDrr.get(j));
						params.put("image" + (j + 1), imageFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(PublisRecruitActivity.this, "图片不存在，请删除后重新添加",
								Toast.LENGTH_LONG).show();
						return;
					}
				}
				// cityThreeID, industryID and NumberID come from the popup selections, not from
				// the text shown in the fields.
				params.put("userid", application.getId());
				params.put("smallid",id_three);
				params.put("cityId",cityThreeID);//上岗地区
				params.put("zwname", ed_company_name.getText().toString().trim());//职位名称
				params.put("zwrequire", content_et.getText().toString().trim());//职位要求
				params.put("industryId", industryID);//行业
				params.put("zpnumberId", NumberID);//招聘人数
				params.put("title", title.getText().toString().trim());//标题
				params.put("contactsname", ed_name.getText().toString().trim());//姓名
				params.put("contactsphone", num_ph.getText().toString().trim());//电话号码
				params.put("contactaddress",et_dz.getText().toString().trim());//联系地址
				// istop is sent as the string "false" or "true", and topdate carries the number of
				// days only when pinning is chosen.
				if (myrepay == 0) {
					params.put("istop","false");
				}else {
					params.put("istop","true");
					params.put("topdate",myrepay);
				}
				//发布招聘
				HttpUtil.post("http://www.publisher.example/api/product/productrelease.jhtml", params,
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
											if (result != null && "1".equals(result)) {
												// 生成订单成功跳转去结算页面，不置顶时不返回订单ID
												if (myrepay != 0) {
													// 生成订单ID
													String productID = jsonObj.getString("productID");
													String todates = jsonObj.getString("todates");
													String money = null;
													if (myrepay==1) {
														money=Q1;
													}else if (myrepay==7) {
														money=Q2;
													}else if (myrepay==15) {
														money=Q3;
													}else if (myrepay==30) {
														money=Q4;
													}
													Intent intent = new Intent(PublisRecruitActivity.this,
															MyRepayActivity.class);
													intent.putExtra("ID", productID);
													intent.putExtra("DATA",todates);
													intent.putExtra("money", money);
													// Started with request code 55, so onActivityResult
													// finishes this screen when payment returns.
													startActivityForResult(intent, 55);
												}else {
													Toast.makeText(PublisRecruitActivity.this, "发布成功",
															Toast.LENGTH_SHORT).show();
													finish();
												}
												
												
											}else {
												// A rejected result shows the server msg and leaves
												// the form open for another try.
												String msg = jsonObj.optString("msg");
												Toast.makeText(PublisRecruitActivity.this, msg,
														Toast.LENGTH_SHORT).show();
											}
										}
									} catch (JSONException e) {
										 closeLoadDialog();
										e.printStackTrace();
										Toast.makeText(PublisRecruitActivity.this, "发布失败",
												Toast.LENGTH_SHORT).show();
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
			
			}else {
				Toast.makeText(PublisRecruitActivity.this, "至少上传一张图片",
						Toast.LENGTH_LONG)
				.show();
			 }
			}
		} 

			
			
		private ArrayList<Bitmap> alb;
		private GalleryAdapter galleryAdapter;
		private Bitmap edittsukkomi_image_add;
		//底部弹窗
		private void showPopWindow(View view, OnClickListener itemsOnClick) {
			// Anchors the sheet at the bottom centre of the window holding view, with no offset.
			menuWindow.showAtLocation(view, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
		}	
		
		
      // 行业下拉框
		private void showPopupWindow1(View parent, int pram) {
			// The popup is created only when none exists yet, with width pram, which is the
			// anchor's width at that moment.
			if (popupWindow == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.publish_pop, null);
				sel_lv = (ListView) view.findViewById(R.id.city_1_list);
				// 填充数据
				adapter11 = new PubliishIndustryAdapter(PublisRecruitActivity.this,PubliishIndustry);
				sel_lv.setAdapter(adapter11);
				popupWindow = new PopupWindow(view, pram,
						LayoutParams.WRAP_CONTENT, true);
			}

			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAsDropDown(parent);
			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			// A fresh adapter on every show, so the current PubliishIndustry list is displayed.
			adapter11 = new PubliishIndustryAdapter(PublisRecruitActivity.this,PubliishIndustry);
			sel_lv.setAdapter(adapter11);
			sel_lv.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long idd) {
					// The label is shown in spinner_tow and the ID kept in industryID for the
					// upload.
					String XJ = PubliishIndustry.get(position).getIndustrys();
					industryID = PubliishIndustry.get(position).getId();
					spinner_tow.setText(XJ);
					popupWindow.dismiss();
				}
			});
		}
		
		// 招聘人数下拉框
		private void showPopupWindow11(View parent, int pram) {
			if (popupWindow == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.publish_pop, null);
				sel_lv = (ListView) view.findViewById(R.id.city_1_list);
				// 填充数据
				adapter111 = new PublishZpnumberAadapter(PublisRecruitActivity.this,PublishZpnumber);
				sel_lv.setAdapter(adapter111);
				popupWindow = new PopupWindow(view, pram,
						LayoutParams.WRAP_CONTENT, true);
			}

			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAsDropDown(parent);
			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			// A fresh adapter on every show, over the current PublishZpnumber list.
			adapter111 = new PublishZpnumberAadapter(PublisRecruitActivity.this,PublishZpnumber);
			sel_lv.setAdapter(adapter111);
			sel_lv.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long idd) {
					// The label is shown in spinner and the ID kept in NumberID for the upload.
					String XJ = PublishZpnumber.get(position).getZpnumbers();
					NumberID = PublishZpnumber.get(position).getId();
					spinner.setText(XJ);
					popupWindow.dismiss();
				}
			});
		}
		private String NumberID;
		
		//点击事件
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.spinner:
				// On the first tap (PXX == 0) this requests both the industry and head-count
				// lists, since one response carries both. The popup is shown straight away with
				// whatever list is held, and shown again when a fetch succeeds. PXX rises only on
				// success, so a failed fetch is retried on the next tap.
				if (PXX == 0) {
					 showLoadDialog("请稍后.....");
					   RequestParams params1 = new RequestParams();
					   HttpUtil.post("http://www.publisher.example/api/product/releasecategorythree.jhtml", params1, new AsyncHttpResponseHandler(){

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
									JSONObject jsonObj = new JSONObject(str);
									if (jsonObj != null) {
										String result = jsonObj.optString("result");
										if (result != null && "1".equals(result)) {
											String data = jsonObj
													.optString("data");
											if (!"".equals(data)) {
												JSONObject jsonObjj = new JSONObject(data);
												PubliishIndustry = JSON.parseArray(jsonObjj.getJSONArray("industry").toString(), PubliishIndustry.class);
												PublishZpnumber = JSON.parseArray(jsonObjj.getJSONArray("zpnumber").toString(), PublishZpnumber.class);
												PXX = PXX+1;
												showPopupWindow11(spinner, spinner.getWidth());
											}
										}else {
											String msg = jsonObj.optString("msg");
											Toast.makeText(PublisRecruitActivity.this, msg, Toast.LENGTH_SHORT).show();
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
					
					showPopupWindow11(spinner, spinner.getWidth());
				
				break;
			case R.id.spinner_tow:
				// Uses the same endpoint and fills both lists, but sets only PDD. After a fetch
				// from one button, the other button still fetches once on its own first tap.
				if (PDD == 0) {
					 showLoadDialog("请稍后.....");
					   RequestParams params1 = new RequestParams();
					   HttpUtil.post("http://www.publisher.example/api/product/releasecategorythree.jhtml", params1, new AsyncHttpResponseHandler(){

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
									JSONObject jsonObj = new JSONObject(str);
									if (jsonObj != null) {
										String result = jsonObj.optString("result");
										if (result != null && "1".equals(result)) {
											String data = jsonObj
													.optString("data");
											if (!"".equals(data)) {
												JSONObject jsonObjj = new JSONObject(data);
												PubliishIndustry = JSON.parseArray(jsonObjj.getJSONArray("industry").toString(), PubliishIndustry.class);
												PublishZpnumber = JSON.parseArray(jsonObjj.getJSONArray("zpnumber").toString(), PublishZpnumber.class);
												PDD = PDD+1;
												showPopupWindow1(spinner_tow, spinner_tow.getWidth());
											}
										}else {
											String msg = jsonObj.optString("msg");
											Toast.makeText(PublisRecruitActivity.this, msg, Toast.LENGTH_SHORT).show();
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
				
				showPopupWindow1(spinner_tow, spinner_tow.getWidth());
				break;
			case R.id.dingzhi://置顶
			{RequestParams params = new RequestParams();
			// Requests the pinning prices on every tap. A "1" result reveals the four options
			// labelled as days and price, for example "7天/" + dor7 + "元", and stores the prices in
			// Q1 to Q4 for the payment screen.
			HttpUtil.post("http://www.publisher.example/api/product/datesums.jhtml", params, new AsyncHttpResponseHandler(){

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
									Overhead overhead  = JSON.parseObject(jsonObj.getJSONObject("data")
											.toString(), Overhead.class);
									publish_bt_one.setVisibility(View.VISIBLE);
									publish_bt_tow.setVisibility(View.VISIBLE);
									publish_bt_three.setVisibility(View.VISIBLE);
									publish_bt_fo.setVisibility(View.VISIBLE);
									publish_bt_one.setText("1天/"+overhead.getDor1()+"元");
									publish_bt_tow.setText("7天/"+overhead.getDor7()+"元");
									publish_bt_three.setText("15天/"+overhead.getDor15()+"元");
									publish_bt_fo.setText("30天/"+overhead.getDor30()+"元");
									Q1=overhead.getDor1();
									Q2=overhead.getDor7();
									Q3=overhead.getDor15();
									Q4=overhead.getDor30();
									}else {
										String msg = jsonObj.optString("msg");
									Toast.makeText(PublisRecruitActivity.this, msg,
											Toast.LENGTH_SHORT).show();
								}
							}
						} catch (JSONException e) {
							closeLoadDialog();
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					closeLoadDialog();

				}
				@Override
				public void onFinish() {
					super.onFinish();
					closeLoadDialog();
				}
			});
			}
			break;
			
			// 置顶天数选择
		case R.id.publish_bt_one:
			// Toggle: tapping an unselected option checks only that one, sets myrepay to its day
			// count and marks it selected. Tapping it again clears all four and sets myrepay to 0.
			// Example: tap the 1-day option and myrepay becomes 1 with PDXZ1 = 2; tap it again and
			// myrepay is 0.
			if (PDXZ1 == 1) {
				publish_bt_one.setChecked(true);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay = 1;
				PDXZ1=2;PDXZ2=1;PDXZ3=1;PDXZ4=1;
			}else {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay =0;
				PDXZ1=1;
				PDXZ2=1;
				PDXZ3=1;
				PDXZ4=1;
			}
			
			break;
		case R.id.publish_bt_tow:
			// Same toggle for 7 days. Coming from another selected option works because that
			// option's handler left PDXZ2 at 1.
			if (PDXZ2 == 1) {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(true);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay =7;
				PDXZ1=1;PDXZ2=2;PDXZ3=1;PDXZ4=1;
			}else {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay =0;
				PDXZ1=1;
				PDXZ2=1;
				PDXZ3=1;
				PDXZ4=1;
			}
			
			break;
		case R.id.publish_bt_three:
			// Same toggle for 15 days.
			if (PDXZ3 == 1) {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(true);
				publish_bt_fo.setChecked(false);
				myrepay =15;
				PDXZ1=1;PDXZ2=1;PDXZ3=2;PDXZ4=1;
			}else {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay =0;
				PDXZ1=1;
				PDXZ2=1;
				PDXZ3=1;
				PDXZ4=1;
			}
			
			break;
		case R.id.publish_bt_fo:
			// Same toggle for 30 days.
			if (PDXZ4 == 1) {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(true);
				myrepay =30;
				PDXZ1=1;PDXZ2=1;PDXZ3=1;PDXZ4=2;
			}else {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay =0;
				PDXZ1=1;
				PDXZ2=1;
				PDXZ3=1;
				PDXZ4=1;
			}
			
			break;

			default:
				break;
			}
					
		}
}
