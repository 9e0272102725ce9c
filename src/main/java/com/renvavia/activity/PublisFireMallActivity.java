/*
 * Collects a product listing and uploads it with its photos: title, company, contact name and
 * phone, condition, quantity, price, sell-or-buy type, a three-level region, an address and a
 * description. Photos come from the camera or the album and pass through a 5:4 crop. Each cropped
 * file path goes into locationDrr, and a framed bitmap goes into alb just before the trailing add
 * tile, so the two lists stay index-aligned. The region, condition and quantity pickers fill
 * popups from server lists, and the flags PD, PDD and PXX skip a request once its data has loaded.
 * rightButtonOnClick validates the fields in a fixed order and posts everything. When a
 * top-placement duration is set, it then opens MyRepayActivity under request code 55, and
 * onActivityResult finishes this screen when that code returns.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.renvavia.adapter.CityTowAdapters;
import com.renvavia.adapter.GalleryAdapter;
import com.renvavia.adapter.publishPopAadapterOne;
import com.renvavia.adapter.publishPopAadapterTow;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.pojo.CityList;
import com.renvavia.pojo.CityLists;
import com.renvavia.pojo.NumberPublish;
import com.renvavia.pojo.Overhead;
import com.renvavia.pojo.SXPublis;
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
 * Implements OnClickListener so that one onClick method, switching on view id, serves the
 * condition, quantity and fee-loading views and the four duration buttons.
 */
public class PublisFireMallActivity extends BaseActivity implements
		OnClickListener {
	private EditText ed_company_name;
	private EditText content_et;
	private EditText ed_name;
	private EditText et_dz;
	private EditText num_ph;
	private Gallery myGallery1;
	private EditText prce;
	private TextView address_et, shuliang, spinner, dingzhi;
	private ListView sel_lv, sel_lvv, sel_lvvv;
	/**
	 * id_one and id_tow are read from the intent; of the three category ids, only id_three is
	 * sent, as smallid.
	 */
	private String id_one;
	private String id_tow;
	private String id_three;
	private ImageView im_la;
	private RadioButton publish_nan, publish_nv;
	private RadioGroup publish_sex;
	private RadioButton publish_bt_one, publish_bt_tow, publish_bt_three;
	private RadioButton publish_bt_fo;
	private PopupWindow popupWindow;
	private PopupWindow popupWindows;
	private WindowManager wm;
	private EditText title;
	private MyApplication application;

	private String name = "";
	private GalleryAdapter galleryAdapter;
	private int width;
	private Bitmap edittsukkomi_image_add;
	/**
	 * Gallery bitmaps: photos first, then the add tile. Photos are inserted at size-1, and
	 * long-press never removes the last position, so the tile stays last.
	 */
	private ArrayList<Bitmap> alb;
	private File file;
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 0;
	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	private static final int CROP_REQUEST_CODE = 4;
	private String sdcardPathDir;
	private Uri photoUri;
	private String path;
	/**
	 * Cropped image file paths, one per photo in alb, at the same index. startPhotoZoom appends a
	 * path before cropping, and the crop result removes it again if no bitmap is produced.
	 * Long-press removes the same index here as in alb.
	 */
	private List<String> locationDrr = new ArrayList<String>();
	private String temp = "";
	/**
	 * Top-placement days: 0 for none, otherwise 1, 7, 15 or 30 from the four buttons. Publishing
	 * sends it as topdate, and it picks which of Q1..Q4 is passed on as the fee.
	 */
	private int myrepays = 0;
	private View view, views;
	/**
	 * 0 until a radio in publish_sex is checked, then 1 for publish_nan or 2 for publish_nv;
	 * publishing is refused while it is 0.
	 */
	private int saleType = 0;
	private List<SXPublis> sxPublis = new ArrayList<SXPublis>();
	/**
	 * Becomes non-zero after the first successful condition fetch, so later taps on spinner reopen
	 * the popup without a request; PXX does the same for shuliang.
	 */
	private int PDD = 0;
	private List<NumberPublish> NumberPublish = new ArrayList<NumberPublish>();
	private int PXX = 0;
	/**
	 * NumberID and degreeID hold the ids of the chosen quantity and condition entries and are sent
	 * as numberId and newoldId.
	 */
	private String NumberID;
	private String degreeID;
	private List<CityList> cityListOne = new ArrayList<CityList>();
	private List<CityLists> cityListTow = new ArrayList<CityLists>();
	private List<children> children = new ArrayList<children>();
	private String sheng;
	private String shi;
	private String xian;
	/**
	 * 0 until the province list has loaded, then 2; im_la's handler uses it to choose between
	 * fetching and just reopening the region popup.
	 */
	private int PD = 0;
	private String cityOneID;
	private String cityTowID;
	private String cityThreeID;
	publishPopAadapterOne adapter11;
	publishPopAadapterTow adapter111;
	private CityOneAdapter CityOneAdapter;
	private CityTowAdapters cityTowAdapters;
	private ChildrenAdaptr childrenAdaptr;
	/**
	 * Toggle state of the four duration buttons: 1 means off and 2 means on. Tapping a button that
	 * is on clears all four and sets myrepays back to 0.
	 */
	private int PDXZ1 = 1, PDXZ2 = 1, PDXZ3 = 1, PDXZ4 = 1;
	// 定制费用
	private String 	Q1, Q2, Q3, Q4;

	/**
	 * Handler for the photo-source menu: it dismisses the menu first, then starts the camera or
	 * the album picker, depending on which button was tapped.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				getImageFromCamera();
				break;
			case R.id.btn_pick_photo:
				getImageFromAlbum();
				break;
			default:
				break;
			}

		}

	};
	private SelectPicPopupWindow menuWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publis_fire_mall);
		ExitApplication.getInstance().addAllActivity(this);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		setNavigationRightBtnText("发布");
		wm = this.getWindowManager();
		// Built once with itemsOnClick; showPopWindow only positions and shows this instance.
		menuWindow = new SelectPicPopupWindow(PublisFireMallActivity.this,
				itemsOnClick);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		setNavigationTitle(name);
		// Category id for this listing, posted later as smallid.
		id_three	= intent.getStringExtra("ID");
		id_one = intent.getStringExtra("id_one");
		id_tow = intent.getStringExtra("id_tow");
		// Runs after the extras are read; none of the views it sets up depend on them.
		initView();
	}

	private void initView() {
		title = (EditText) findViewById(R.id.title);
		ed_company_name = (EditText) findViewById(R.id.ed_company_name);
		ed_name = (EditText) findViewById(R.id.ed_name);
		num_ph = (EditText) findViewById(R.id.num_ph);
		address_et = (TextView) findViewById(R.id.address_et);
		spinner = (TextView) findViewById(R.id.spinner);
		spinner.setOnClickListener(this);
		shuliang = (TextView) findViewById(R.id.shuliang);
		shuliang.setOnClickListener(this);

		prce = (EditText) findViewById(R.id.prce);
		publish_sex = (RadioGroup) findViewById(R.id.publish_sex);
		publish_nan = (RadioButton) findViewById(R.id.publish_nan);
		publish_nv = (RadioButton) findViewById(R.id.publish_bt_nv);
		im_la = (ImageView) findViewById(R.id.im_la);
		et_dz = (EditText) findViewById(R.id.et_dz);
		content_et = (EditText) findViewById(R.id.content_et);
		myGallery1 = (Gallery) findViewById(R.id.myGallery1);
		dingzhi = (TextView) findViewById(R.id.dingzhi);
		dingzhi.setOnClickListener(this);
		// Keeps saleType in step with the sell/buy radio group.
		publish_sex.setOnCheckedChangeListener(new OnCheckedChangeListenerImp());
		im_la.setImageResource(R.drawable.publish_xiala);
		im_la.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// First tap: load the provinces, then open the popup; later taps reopen it with
				// the cached cityListOne.
				if (PD == 0) {
					RequestParams params = new RequestParams();
					HttpUtil.post("http://www.shop.example/api/city/show.jhtml", params,
							new AsyncHttpResponseHandler() {
								@Override
								public void onStart() {
									super.onStart();
									showLoadDialog("");
								}

								@Override
								public void onSuccess(int statusCode,
										Header[] headers, byte[] responseBody) {

									if (responseBody != null) {
										String str = new String(responseBody);
										try {
											JSONObject jsonObj = new JSONObject(
													str);
											if (jsonObj != null) {
												String result = jsonObj
														.optString("result");
												if (result != null
														&& "1".equals(result)) {
													// The field is replaced rather than filled in place;
													// showPopupWindow builds a new province adapter over
													// cityListOne on every call, so it sees the new
													// list.
													cityListOne = JSON.parseArray(
															jsonObj.getJSONArray(
																	"data")
																	.toString(),
															CityList.class);

													showPopupWindow(address_et);
													// Set only on result "1", so a failed or rejected
													// fetch leaves PD at 0 and the next tap tries again.
													PD = 2;
													closeLoadDialog();
													// The arrow icon switches to the up image while the
													// popup is open; choosing a district switches it
													// back.
													im_la
															.setImageResource(R.drawable.publish_shangla);
												} else {
													String msg = jsonObj
															.optString("msg");
													Toast.makeText(
															PublisFireMallActivity.this,
															msg,
															Toast.LENGTH_SHORT)
															.show();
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
								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									closeLoadDialog();
								}

								@Override
								public void onFinish() {
									super.onFinish();
									// onFinish runs after both success and failure, so the loading
									// dialog closes even when the response body is null.
									closeLoadDialog();
								}
							});
				} else {
					showPopupWindow(address_et);
					im_la.setImageResource(R.drawable.publish_shangla);
				}
			}
		});
		publish_rg = (RadioGroup) findViewById(R.id.publish_rg);
		publish_bt_one = (RadioButton) findViewById(R.id.publish_bt_one);
		publish_bt_one.setOnClickListener(this);
		publish_bt_tow = (RadioButton) findViewById(R.id.publish_bt_tow);
		publish_bt_tow.setOnClickListener(this);
		publish_bt_three = (RadioButton) findViewById(R.id.publish_bt_three);
		publish_bt_three.setOnClickListener(this);
		publish_bt_fo = (RadioButton) findViewById(R.id.publish_bt_fo);
		publish_bt_fo.setOnClickListener(this);
		application = (MyApplication) getApplication();

		// Screen width in pixels; it sets the crop output size and the framed bitmap size so the
		// gallery images match the display width.
		width = wm.getDefaultDisplay().getWidth();
		edittsukkomi_image_add = BitmapFactory.decodeResource(getResources(),
				R.drawable.edittsukkomi_image_add);
		alb = new ArrayList<Bitmap>();
		// The add tile is the only entry at start, so position 0 opens the photo menu.
		alb.add(edittsukkomi_image_add);
		galleryAdapter = new GalleryAdapter(PublisFireMallActivity.this, alb);
		myGallery1.setAdapter(galleryAdapter);
		myGallery1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view1,
					int position, long id) {
				// At most 9 entries means 8 photos plus the tile; with 9, taps do nothing, but
				// long-press can still remove photos.
				if (alb.size() < 9) {
					// Only the last position, the add tile, opens the menu; taps on photos are
					// ignored.
					if (position == alb.size() - 1) { // 点击"+"
						// Hides the keyboard from the focused view before the menu appears; the
						// checks avoid calling it when no view has focus or the view has no window
						// token.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()
								&& PublisFireMallActivity.this.getCurrentFocus() != null) {
							if (PublisFireMallActivity.this.getCurrentFocus()
									.getWindowToken() != null) {
								imm
										.hideSoftInputFromWindow(
												PublisFireMallActivity.this
														.getCurrentFocus()
														.getWindowToken(),
												InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
						// Anchors the menu at the tile's image view; showPopWindow places it at
						// the bottom centre of that window.
						showPopWindow(
								view1
										.findViewById(R.id.edittsukkomi_grid_item_image),
								itemsOnClick);
					}

				}
			}
		});
		myGallery1.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Removes the same index from both lists, e.g. alb [A,B,+] and locationDrr [a,b]
				// become [B,+] and [b] after a long-press at 0. Returning true consumes the event,
				// so no tap follows.
				if (position != alb.size() - 1) {

					alb.remove(position);
					galleryAdapter.notifyDataSetChanged();
					locationDrr.remove(position);
					Log.i("--------------------locationDrr----------",
							locationDrr.size() + "");
				}
				return true;
			}

		});
	}

	/**
	 * Three-column region picker: province, city, district. The popup and its views are created
	 * once; every call then hides the later columns, rebuilds the province adapter and
	 * re-registers the three item listeners.
	 */
	private void showPopupWindow(View parent) {

		if (popupWindows == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// 这里是将Views中的一个布局作为popupwindow显示的布局。如果是直接创建layoutparams，则还需要调用setContentview方法，装载ContentView
			// 把菜单布局添加到popupWindow上
			views = mLayoutInflater.inflate(R.layout.city_item, null);
			// 为popupWindow布局的控件添加操作
			sel_lv = (ListView) views.findViewById(R.id.city_1_list);
			sel_lvv = (ListView) views.findViewById(R.id.city_1_list_2);
			sel_lvvv = (ListView) views.findViewById(R.id.city_1_list_3);
			CityOneAdapter = new CityOneAdapter(PublisFireMallActivity.this,
					cityListOne);
			sel_lv.setAdapter(CityOneAdapter);
			// 创建popupWindow
			popupWindows = new PopupWindow(views,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			sel_lvv.setVisibility(View.INVISIBLE);
			sel_lvvv.setVisibility(View.INVISIBLE);

		}

		// Hidden on every open, so a fresh choice starts from the province column; the city column
		// appears only after a province is tapped.
		sel_lvv.setVisibility(View.INVISIBLE);
		// 设置popupwindow能否获得焦点
		popupWindows.setFocusable(true);
		// 设置点击popup以外的地方隐藏popup
		popupWindows.setOutsideTouchable(true);
		// On older Android versions, setOutsideTouchable has an effect only when the popup has a
		// background drawable, so this lets outside taps dismiss it.
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		// 在左下角显示
		popupWindows.showAsDropDown(parent);
		// Looks up the lists again from the views inflated on the first call, so the fields always
		// point into the popup actually shown.
		sel_lv = (ListView) views.findViewById(R.id.city_1_list);
		sel_lvv = (ListView) views.findViewById(R.id.city_1_list_2);
		sel_lvvv = (ListView) views.findViewById(R.id.city_1_list_3);
		sel_lvv.setVisibility(View.INVISIBLE);
		sel_lvvv.setVisibility(View.INVISIBLE);
		// 创建适配器
		CityOneAdapter = new CityOneAdapter(PublisFireMallActivity.this,
				cityListOne);
		// 设置适配器;
		sel_lv.setAdapter(CityOneAdapter);
		// 添加点击事件
		sel_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Highlights the tapped province; the adapter reads the index when it redraws.
				CityOneAdapter.setSelectItem(position);
				CityOneAdapter.notifyDataSetChanged();
				// The district column belongs to the previous city, so it is hidden until a city
				// under the new province is chosen.
				sel_lvvv.setVisibility(View.INVISIBLE);
				sheng = cityListOne.get(position).getName();
				cityOneID = cityListOne.get(position).getId();
				sel_lvv.setVisibility(View.VISIBLE);
				RequestParams params = new RequestParams();
				// Sends the tapped province's id as cityid; the city list for it comes back in
				// data.
				params.put("cityid", cityListOne.get(position).getId());
				HttpUtil.post("http://www.shop.example/api/city/showareatwo.jhtml", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								showLoadDialog("");
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								if (responseBody != null) {
									String str = new String(responseBody);
									try {
										JSONObject jsonObj = new JSONObject(
												str);
										if (jsonObj != null) {
											String result = jsonObj
													.optString("result");
											if (result != null
													&& "1".equals(result)) {
												// The list and a new adapter are both replaced, so
												// the city column shows only this province's cities.
												cityListTow = JSON
														.parseArray(
																jsonObj
																		.getJSONArray(
																				"data")
																		.toString(),
																CityLists.class);
												cityTowAdapters = new CityTowAdapters(
														PublisFireMallActivity.this,
														cityListTow);
												sel_lvv.setAdapter(cityTowAdapters);
												cityTowAdapters
														.notifyDataSetChanged();
												closeLoadDialog();
											} else {
												// A result other than "1" leaves the city column
												// showing its previous adapter or empty, without a
												// message.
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
			}
		});
		// Choosing a city fills the district column from the city's embedded children, with no
		// request.
		sel_lvv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				cityTowAdapters.setSelectItem(position);
				cityTowAdapters.notifyDataSetChanged();
				shi = cityListTow.get(position).getName();
				cityTowID = cityListTow.get(position).getId();
				sel_lvvv.setVisibility(View.VISIBLE);
				// children is cleared and refilled in place; sel_lvvv's listener reads this same
				// list by position.
				children.clear();
				List<children> childrens = new ArrayList<children>();
				childrens = cityListTow.get(position).getChildren();
				children.addAll(childrens);
				childrenAdaptr = new ChildrenAdaptr(
						PublisFireMallActivity.this, children);
				sel_lvvv.setAdapter(childrenAdaptr);
				childrenAdaptr.notifyDataSetChanged();
			}
		});
		sel_lvvv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// 将选择的值赋值到textview中，并且让弹窗消失
				xian = children.get(position).getName();
				cityThreeID = children.get(position).getId();
				// The address is set only after all three levels are chosen, e.g. province "A",
				// city "B" and district "C" give "ABC". The publish check on address_et therefore
				// needs a full choice, and cityThreeID is the id that gets posted.
				address_et.setText(sheng + shi + xian);
				im_la.setImageResource(R.drawable.publish_xiala);
				popupWindows.dismiss();
			}
		});
	}

	// 弹出选择图片框
	private void showPopWindow(View view1, final OnClickListener itemsOnClick) {

		// Shows the shared image-source menu at the bottom centre of the window that holds view1,
		// with no offset.
		menuWindow.showAtLocation(view1, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Starts the camera only when external storage is mounted; otherwise nothing happens. The
	 * photo goes to tempImage, named by the current millisecond.
	 */
	protected void getImageFromCamera() {
		try {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 存放摄像头拍出来的原图的目录
				sdcardPathDir = Environment.getExternalStorageDirectory()
						.getPath() + "/tempImage/";
				File fileDir = new File(sdcardPathDir);
				if (!fileDir.exists()) {
					// Creates the folder on first use so the camera has somewhere to write the
					// file.
					fileDir.mkdirs();
				}
				// 照片的命名，目标文件夹下，以当前时间数字串为名称，即可确保每张照片名称不相同。
				file = new File(sdcardPathDir + System.currentTimeMillis()
						+ ".jpg");
				if (file != null) {
					path = file.getPath();
					// Kept in a field because the camera writes to this uri, and onActivityResult
					// crops from photoUri rather than from the returned intent.
					photoUri = Uri.fromFile(file);
					// 下面这句话的作用是当调用照相机后，把获取到的图片以原图的质量保存到上面设置的Uri路径中。
					getImageByCamera.putExtra(
							android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
					startActivityForResult(getImageByCamera,
							REQUEST_CODE_CAPTURE_CAMEIA);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from four launches: camera, album, crop, and code 55 from MyRepayActivity.
		switch (requestCode) {
		case REQUEST_CODE_CAPTURE_CAMEIA:
			if (resultCode == RESULT_OK) {
				// Only a successful capture is cropped; if the camera is cancelled, no path is
				// recorded.
				startPhotoZoom(photoUri);
			}
			break;
		case REQUEST_CODE_PICK_IMAGE:
			// A cancelled pick returns null data, which skips cropping.
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					startPhotoZoom(uri);
				}
			}
			break;
		case CROP_REQUEST_CODE:
			// Loads the path that startPhotoZoom appended just before launching this crop, which
			// is always the last entry.
			Bitmap bitmap = Bimp
					.getLoacalBitmap(locationDrr.get(locationDrr.size() - 1));
			if (resultCode == RESULT_OK && bitmap != null) {
				bitmap = Bimp
						.createFramedPhoto(width, width / 5 * 4, bitmap, 0);
				// Inserts before the tile so the add tile stays last and photo order matches
				// locationDrr.
				alb.add(alb.size() - 1, bitmap);
				galleryAdapter.notifyDataSetChanged();
			} else {
				// 裁剪取消或图片无法读取时，去掉startPhotoZoom先记下的路径
				locationDrr.remove(locationDrr.size() - 1);
			}
			break;
		// Code 55 comes from the MyRepayActivity launch after a paid top listing; this screen
		// closes whatever that activity returns.
		case 55:
			finish();
			break;
		}
	}

	/**
	 * Records the output path first, then asks the system crop activity to write a 5:4 JPEG there;
	 * the CROP_REQUEST_CODE case then reads or discards that path.
	 */
	private void startPhotoZoom(Uri uri) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// The file name is the current time as 14 digits, so names differ only between
			// seconds.
			String address = sDateFormat.format(new Date());
			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			// Appended before cropping because the crop result handler finds its file as the last
			// entry here.
			locationDrr.add(FileUtils.SDPATH + address + ".jpg");
			// 对图片进行裁剪
			Uri imageUri = Uri.parse("file://" + FileUtils.SDPATH + address
					+ ".jpg");
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// 使图片处于可裁剪状态
			intent.putExtra("aspectX", 5);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", PublisFireMallActivity.this
					.getWindowManager().getDefaultDisplay().getWidth());
			intent.putExtra("outputY", PublisFireMallActivity.this
					.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4);
			intent.putExtra("output", imageUri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
			// With return-data false, no bitmap comes back in the intent; the result is read from
			// the file at the output uri.
			intent.putExtra("return-data", false);
			startActivityForResult(intent, CROP_REQUEST_CODE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets the user pick any image from the system; the result comes back under
	 * REQUEST_CODE_PICK_IMAGE.
	 */
	protected void getImageFromAlbum() {
		Intent getImage = new Intent(Intent.ACTION_PICK);
		getImage.setType("image/*");
		startActivityForResult(getImage, REQUEST_CODE_PICK_IMAGE);
	}

	/**
	 * Publish button. Checks run in order, and the first failure shows a toast and stops: title,
	 * company, name, name length over 5, phone, condition, quantity, price, sale type, phone
	 * length, address, description, then at least one image.
	 */
	@Override
	public void rightButtonOnClick() {
		super.rightButtonOnClick();
		if ("".equals(title.getText().toString().trim())) {
			Toast.makeText(PublisFireMallActivity.this, "请输入标题", Toast.LENGTH_LONG).show();
		} else if ("".equals(ed_company_name.getText().toString().trim())) {
			Toast.makeText(PublisFireMallActivity.this, "请输入公司名称", Toast.LENGTH_LONG).show();
		} else if ("".equals(ed_name.getText().toString().trim())) {
			Toast.makeText(PublisFireMallActivity.this, "请输入姓名", Toast.LENGTH_LONG).show();
		} else if (ed_name.getText().toString().trim().length() > 5) {
			Toast.makeText(PublisFireMallActivity.this, "姓名不能超过5个字符", Toast.LENGTH_LONG)
					.show();
		} else if ("".equals(num_ph.getText().toString().trim())) {
			Toast.makeText(PublisFireMallActivity.this, "请输入联系人号码", Toast.LENGTH_LONG)
					.show();
		} else if ("".equals(spinner.getText().toString().trim())) {
			Toast.makeText(PublisFireMallActivity.this, "请选择新旧程度", Toast.LENGTH_LONG).show();
		} else if ("".equals(shuliang.getText().toString().trim())) {
			Toast.makeText(PublisFireMallActivity.this, "请选择数量", Toast.LENGTH_LONG).show();
		} else if ("".equals(prce.getText().toString().trim())) {
			Toast.makeText(PublisFireMallActivity.this, "请输入价格", Toast.LENGTH_LONG).show();
		} else if (saleType == 0) {
			Toast.makeText(PublisFireMallActivity.this, "请选择出售或者收购", Toast.LENGTH_LONG).show();
		} else if (num_ph.getText().toString().trim().length() != 11) {// 判断手机号格式
			Toast.makeText(PublisFireMallActivity.this, "手机格式不正确，请输入正确的格式",
					Toast.LENGTH_LONG).show();
		} else if ("".equals(address_et.getText().toString().trim())) {
			Toast.makeText(PublisFireMallActivity.this, "请选择地址", Toast.LENGTH_LONG).show();

		} else if ("".equals(content_et.getText().toString().trim())) {
			Toast.makeText(PublisFireMallActivity.this, "请输入介绍信息", Toast.LENGTH_LONG).show();
		} else {

			// The image check comes after all the field checks, so its toast appears only once
			// every field is valid.
			if (locationDrr.size() > 0) {
				RequestParams params = new RequestParams();
				// 添加图片文件
				for (int i = 0; i < locationDrr.size(); i++) {
					try {
						File imageFile = new File(locationDrr.get(i));
						params.put("image" + (i + 1), imageFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(this, "图片不存在，请删除后重新添加", Toast.LENGTH_LONG).show();
						return;
					}
				}
				params.put("userid", application.getId());
				params.put("smallid", id_three);
				// District id from the region picker; the province and city ids are not sent.
				params.put("cityId", cityThreeID);
				params.put("pricex", prce.getText().toString().trim());
				params.put("gsname", ed_company_name.getText().toString().trim());
				params.put("numberId", NumberID);
				params.put("newoldId", degreeID);
				params.put("salexs", saleType);
				params.put("title", title.getText().toString().trim());
				params.put("contactsname", ed_name.getText().toString().trim());
				params.put("contactsphone", num_ph.getText().toString().trim());
				params
						.put("contactaddress", et_dz.getText().toString()
								.trim());
				params.put("introduce", content_et.getText().toString().trim());
				// With no duration chosen, istop is "false" and no topdate is sent; otherwise
				// topdate is the day count 1, 7, 15 or 30.
				if (myrepays == 0) {
					params.put("istop", "false");
				} else {
					params.put("istop", "true");
					params.put("topdate", myrepays);

				}
				// Multipart post of the fields and images; which screen follows depends on the
				// result and on myrepays.
				HttpUtil.post("http://www.shop.example/api/product/productrelease.jhtml", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								showLoadDialog("正在提交信息...");
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								if (responseBody != null) {
									String str = new String(responseBody);
									try {
										JSONObject jsonObj = new JSONObject(
												str);
										if (jsonObj != null) {
											String result = jsonObj
													.optString("result");
											if (result != null
													&& "1".equals(result)) {
												// 判断是否为置顶,
												if (myrepays != 0) {
													// 发布成功返回的ID
													String productID = jsonObj
															.getString("productID");
													String todates = jsonObj
															.getString("todates");
													String money = null;
													// Maps the day count to the fee loaded by the
													// dingzhi request, e.g. myrepays 7 passes Q2; money
													// stays null for any other value.
													if (myrepays == 1) {
														money = Q1;
													} else if (myrepays == 7) {
														money = Q2;
													} else if (myrepays == 15) {
														money = Q3;
													} else if (myrepays == 30) {
														money = Q4;
													}
													Intent intent = new Intent(
															PublisFireMallActivity.this,
															MyRepayActivity.class);
													intent.putExtra("ID",
															productID);
													intent
															.putExtra("DATA",
																	todates);
													intent.putExtra("money",
															money);
													// Launched for a result under code 55, so this
													// screen closes when MyRepayActivity returns; the
													// loading dialog is left to onFinish.
													startActivityForResult(
															intent, 55);
												} else {
													closeLoadDialog();
													Toast.makeText(
															PublisFireMallActivity.this,
															"发布成功", Toast.LENGTH_SHORT).show();
													// A plain listing closes the screen right after the
													// success toast.
													finish();
												}

											} else {
												// A rejected publish shows the server's msg and
												// keeps the form, so the user can correct it and
												// resend.
												String msg = jsonObj
														.optString("msg");
												Toast.makeText(
														PublisFireMallActivity.this,
														msg, Toast.LENGTH_SHORT)
														.show();
											}
										}
									} catch (JSONException e) {
										closeLoadDialog();
										e.printStackTrace();
										Toast.makeText(
												PublisFireMallActivity.this,
												"发布失败", Toast.LENGTH_SHORT).show();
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
				Toast.makeText(PublisFireMallActivity.this, "至少上传一张图片", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	// 弹出框
	private void showPopupWindow1(View parent, int width2) {
		// popupWindow is shared by the condition and quantity pickers. Whichever opens first
		// inflates publish_pop, and later calls from either reuse that view, swapping only the
		// adapter and the item listener.
		if (popupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// 这里是将Views中的一个布局作为popupwindow显示的布局。如果是直接创建layoutparams，则还需要调用setContentview方法，装载ContentView
			// 把菜单布局添加到popupWindow上
			view = mLayoutInflater.inflate(R.layout.publish_pop, null);
			// 为popupWindow布局的控件添加操作
			sel_lv = (ListView) view.findViewById(R.id.city_1_list);

			adapter11 = new publishPopAadapterOne(
					PublisFireMallActivity.this, sxPublis);
			sel_lv.setAdapter(adapter11);
			// 创建popupWindow
			popupWindow = new PopupWindow(view, width2,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		// 设置popupwindow能否获得焦点
		popupWindow.setFocusable(true);
		// 设置点击popup以外的地方隐藏popup
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 在左下角显示
		popupWindow.showAsDropDown(parent);
		// A new adapter each time, because sxPublis may have been replaced by a fetch since the
		// last show.
		sel_lv = (ListView) view.findViewById(R.id.city_1_list);
		adapter11 = new publishPopAadapterOne(
				PublisFireMallActivity.this, sxPublis);
		sel_lv.setAdapter(adapter11);
		sel_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// 将选择的值赋值到textview中，并且让弹窗消失
				String XJ = sxPublis.get(position).getNewolds();
				// The chosen condition's id is kept for newoldId, and its label is shown in
				// spinner.
				degreeID = sxPublis.get(position).getId();
				spinner.setText(XJ);
				popupWindow.dismiss();
			}
		});
	}

	// 弹出框
	private void showPopupWindow11(View parent, int width2) {
		if (popupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			// 这里是将Views中的一个布局作为popupwindow显示的布局。如果是直接创建layoutparams，则还需要调用setContentview方法，装载ContentView
			// 把菜单布局添加到popupWindow上
			view = mLayoutInflater.inflate(R.layout.publish_pop, null);
			// 为popupWindow布局的控件添加操作
			sel_lv = (ListView) view.findViewById(R.id.city_1_list);

			adapter111 = new publishPopAadapterTow(
					PublisFireMallActivity.this, NumberPublish);
			sel_lv.setAdapter(adapter111);
			// 创建popupWindow
			popupWindow = new PopupWindow(view, width2,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		// 设置popupwindow能否获得焦点
		popupWindow.setFocusable(true);
		// 设置点击popup以外的地方隐藏popup
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 在左下角显示
		popupWindow.showAsDropDown(parent);
		// Same reuse as in showPopupWindow1, but with the quantity adapter over NumberPublish.
		sel_lv = (ListView) view.findViewById(R.id.city_1_list);
		adapter111 = new publishPopAadapterTow(
				PublisFireMallActivity.this, NumberPublish);
		sel_lv.setAdapter(adapter111);
		sel_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {

				// 将选择的值赋值到textview中，并且让弹窗消失
				String XJ = NumberPublish.get(position).getNumbers();
				// The chosen quantity's id is kept for numberId, and its label is shown in
				// shuliang.
				NumberID = NumberPublish.get(position).getId();
				shuliang.setText(XJ);
				popupWindow.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spinner:
			// On the first tap the request starts, and the show after this block opens the popup
			// at once with the current lists; once the data arrives, the success handler shows it
			// again.
			if (PDD == 0) {
				showLoadDialog("请稍后.....");
				RequestParams params1 = new RequestParams();
				HttpUtil.post("http://www.shop.example/api/product/releasecategoryone.jhtml", params1,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								if (responseBody != null) {
									String str = new String(responseBody);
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
													// One response carries both newold and snumber, so a
													// fetch from either picker refreshes both lists.
													sxPublis = JSON
															.parseArray(
																	jsonObjj.getJSONArray(
																			"newold")
																			.toString(),
																	SXPublis.class);
													NumberPublish = JSON
															.parseArray(
																	jsonObjj.getJSONArray(
																			"snumber")
																			.toString(),
																	NumberPublish.class);
													// Incremented only when data is non-empty and
													// parsed, so an empty or failed reply lets the next
													// tap try again.
													PDD++;
													showPopupWindow1(spinner,
															spinner.getWidth());
												}

											} else {
												String msg = jsonObj
														.optString("msg");
												Toast.makeText(
														PublisFireMallActivity.this,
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
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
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
		case R.id.shuliang:
			// Uses the same endpoint as the condition picker, but PXX is tracked apart from PDD,
			// so each picker's first tap sends its own request.
			if (PXX == 0) {
				showLoadDialog("请稍后.....");
				RequestParams params1 = new RequestParams();
				HttpUtil.post("http://www.shop.example/api/product/releasecategoryone.jhtml", params1,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								if (responseBody != null) {
									String str = new String(responseBody);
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
													sxPublis = JSON
															.parseArray(
																	jsonObjj.getJSONArray(
																			"newold")
																			.toString(),
																	SXPublis.class);
													NumberPublish = JSON
															.parseArray(
																	jsonObjj.getJSONArray(
																			"snumber")
																			.toString(),
																	NumberPublish.class);
													PXX++;
													showPopupWindow11(shuliang,
															shuliang.getWidth());
												}

											} else {
												String msg = jsonObj
														.optString("msg");
												Toast.makeText(
														PublisFireMallActivity.this,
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
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								closeLoadDialog();
							}

							@Override
							public void onFinish() {
								super.onFinish();
								closeLoadDialog();
							}
						});
			}
			showPopupWindow11(shuliang, shuliang.getWidth());
			break;
		// Fetches the four top-placement fees on every tap, with no caching; on success it shows
		// the four duration buttons and stores their prices in Q1..Q4.
		case R.id.dingzhi:
			RequestParams params = new RequestParams();
			HttpUtil.post("http://www.shop.example/api/product/datesums.jhtml", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							showLoadDialog("");
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, byte[] responseBody) {

							if (responseBody != null) {
								String str = new String(responseBody);
								try {
									JSONObject jsonObj = new JSONObject(str);
									if (jsonObj != null) {
										String result = jsonObj
												.optString("result");
										if (result != null
												&& "1".equals(result)) {
											Overhead overhead = JSON
													.parseObject(
															jsonObj
																	.getJSONObject(
																			"data")
																	.toString(),
															Overhead.class);
											publish_bt_one
													.setVisibility(View.VISIBLE);
											publish_bt_tow
													.setVisibility(View.VISIBLE);
											publish_bt_three
													.setVisibility(View.VISIBLE);
											publish_bt_fo
													.setVisibility(View.VISIBLE);
											// Each label reads days/price, e.g. a dor1 of 5 gives
											// "1天/5元".
											publish_bt_one.setText("1天"+"/"
													+ overhead.getDor1()+"元");
											publish_bt_tow.setText("7天"+"/"
													+ overhead.getDor7()+"元");
											publish_bt_three.setText("15天"+"/"
													+ overhead.getDor15()+"元");
											publish_bt_fo.setText("30天"+"/"
													+ overhead.getDor30()+"元");
											// Stored as returned, so the fee passed to
											// MyRepayActivity is the same text shown on the chosen
											// button.
											Q1 = overhead.getDor1();
											Q2 = overhead.getDor7();
											Q3 = overhead.getDor15();
											Q4 = overhead.getDor30();
										} else {
											String msg = jsonObj
													.optString("msg");
											Toast
													.makeText(
															PublisFireMallActivity.this,
															msg,
															Toast.LENGTH_SHORT)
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

			break;
		// Manual toggle: when off, this button is checked, the other three are unchecked and
		// myrepays becomes 1; tapping it again clears all four and sets myrepays to 0. Tapping
		// another button while this one is on moves the choice, because that button's flag is
		// still 1.
		case R.id.publish_bt_one:
			if (PDXZ1 == 1) {
				publish_bt_one.setChecked(true);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepays = 1;
				PDXZ1 = 2;
				PDXZ2 = PDXZ3 = PDXZ4 = 1;
			} else {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepays = 0;
				PDXZ1 = 1;
				PDXZ2 = 1;
				PDXZ3 = 1;
				PDXZ4 = 1;
			}
			break;
		// Same toggle for 7 days.
		case R.id.publish_bt_tow:
			if (PDXZ2 == 1) {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(true);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepays = 7;
				PDXZ2 = 2;
				PDXZ1 = PDXZ3 = PDXZ4 = 1;
			} else {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepays = 0;
				PDXZ1 = 1;
				PDXZ2 = 1;
				PDXZ3 = 1;
				PDXZ4 = 1;
			}
			break;
		// Same toggle for 15 days.
		case R.id.publish_bt_three:
			if (PDXZ3 == 1) {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(true);
				publish_bt_fo.setChecked(false);
				myrepays = 15;
				PDXZ3 = 2;
				PDXZ1 = PDXZ2 = PDXZ4 = 1;
			} else {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepays = 0;
				PDXZ1 = 1;
				PDXZ2 = 1;
				PDXZ3 = 1;
				PDXZ4 = 1;
			}
			break;
		// Same toggle for 30 days.
		case R.id.publish_bt_fo:
			if (PDXZ4 == 1) {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(true);
				myrepays = 30;
				PDXZ4 = 2;
				PDXZ1 = PDXZ2 = PDXZ3 = 1;
			} else {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepays = 0;
				PDXZ1 = 1;
				PDXZ2 = 1;
				PDXZ3 = 1;
				PDXZ4 = 1;
			}
			break;
		default:
			break;
		}
	}

	private RadioGroup publish_rg;

	/**
	 * Maps the checked radio id to saleType; any other id leaves the previous value.
	 */
	private class OnCheckedChangeListenerImp implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (publish_nan.getId() == checkedId) {
				saleType = 1;
			} else if (publish_nv.getId() == checkedId) {
				saleType = 2;
			}
		}

	}
}
