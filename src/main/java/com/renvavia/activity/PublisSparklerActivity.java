/*
 * Drives a form for publishing a product listing: the user fills text fields, picks a condition, a
 * quantity and a three-level region from drop-down popups, attaches up to eight cropped photos,
 * and may pick a paid top-placement period before everything is posted as multipart parameters.
 * Drop-down data comes from HTTP posts whose handlers fill list fields and then show the popups,
 * and int flags (PD, PDD, PXX) stop repeat fetches once a load succeeds. Photos go from the camera
 * or gallery through the system crop activity into files whose paths are kept in locationDrr,
 * while thumbnails sit in alb ahead of a trailing add tile. When a top period was chosen and
 * publishing succeeds, MyRepayActivity is started, and its result finishes this screen.
 */
package com.renvavia.activity;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * Acts as its own click listener for the drop-down fields and the four top-period radio buttons;
 * every network handler closes the loading dialog in onFinish, so success paths that skip
 * closeLoadDialog still end with it closed.
 */
public class PublisSparklerActivity extends BaseActivity implements
		OnClickListener {
	private EditText title, ed_name, num_ph, prce, content_et, et_dz,
			ed_company_name;
	private PopupWindow popupWindows;
	private TextView dingzhi,shuliang;
	/**
	 * adapter11 shows the condition options from sxPublis and adapter111 the quantity options from
	 * NumberPublish; both are rebuilt each time their popup is shown.
	 */
	publishPopAadapterOne adapter11;
	publishPopAadapterTow adapter111;
	/**
	 * Q1 to Q4 hold the 1, 7, 15 and 30 day top prices from the datesums response; NumberID is the
	 * id of the chosen quantity option and is sent as numberId.
	 */
	private String Q1, Q2, Q3, Q4,NumberID;
	private RadioGroup publish_rg;
	private SelectPicPopupWindow menuWindow;
	private RadioButton publish_bt_one,publish_bt_tow,publish_bt_three,publish_bt_fo;
	private String name = "";
	/**
	 * Gallery thumbnails; the last element is the add tile, new photos are inserted just before
	 * it, and long-press removes the same index from locationDrr.
	 */
	private ArrayList<Bitmap> alb;
	private View views;
	private Bitmap edittsukkomi_image_add;
	private GalleryAdapter galleryAdapter;
	private TextView spinner, address_et;
	private PopupWindow popupWindow; // 弹出列表
	private WindowManager wm;
	/**
	 * Local file paths of the cropped photos; each becomes an image1, image2 ... upload parameter,
	 * and an empty list blocks publishing.
	 */
	private List<String> locationDrr = new ArrayList<String>();
	private Gallery myGallery1;
	private View view;
	private int width;
	private ListView sel_lv, sel_lvv, sel_lvvv;
	/**
	 * sheng, shi and xian hold the chosen region names at levels one to three and are concatenated
	 * into address_et; cityOneID, cityTowID and cityThreeID receive the matching getId()
	 * values, and only cityThreeID is sent, as cityId. degreeID is the chosen condition id.
	 */
	private String temp = "", xian, sheng, shi, degreeID, cityOneID,
			cityTowID, cityThreeID;
	private MyApplication application;
	/**
	 * Chosen top period in days: 0 for none, otherwise 1, 7, 15 or 30; it decides istop/topdate
	 * and which of Q1 to Q4 is passed on as the price.
	 */
	private int myrepay = 0;
	private List<SXPublis> sxPublis = new ArrayList<SXPublis>();
	/**
	 * PDD and PXX count successful loads of the options request for the condition and quantity
	 * fields; while one is 0, a tap on its field posts the request again.
	 */
	private int PDD,PXX = 0;
	private List<NumberPublish> NumberPublish = new ArrayList<NumberPublish>();
	private CityOneAdapter CityOneAdapter;
	private List<CityList> cityListOne = new ArrayList<CityList>();
	private List<CityLists> cityListTow = new ArrayList<CityLists>();
	private CityTowAdapters cityTowAdapters;

	private ChildrenAdaptr childrenAdaptr;
	/**
	 * Level-three entries for the current level-two choice; the same list object is cleared and
	 * refilled, so the level-three click handler indexes exactly the data its adapter shows.
	 */
	private List<children> children = new ArrayList<children>();

	private ImageView im_la;
	/**
	 * Becomes 2 after the level-one list loads, so later taps on im_la reuse cityListOne without a
	 * request.
	 */
	private int PD = 0;// 城市列表是否已加载
	/**
	 * Read from the launching intent; of these only id_three is sent, as smallid.
	 */
	private String id_one, id_tow, id_three;
	/* 拍照请求码 */
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 0;
	/* 相册请求码 */
	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	/**
	 * Request code for the crop step; 55 is used separately for MyRepayActivity.
	 */
	private static final int CROP_REQUEST_CODE = 4;

	private String sdcardPathDir;
	private String path;
	private File file;
	/**
	 * Output location handed to the camera; onActivityResult crops from this field rather than
	 * from the returned intent, so it must survive until the camera returns.
	 */
	private Uri photoUri;
	/**
	 * Per-button toggle state for the four top-period radio buttons: 1 means the next tap selects
	 * that button, 2 means the next tap on it clears every selection and resets all four flags.
	 */
	private int PDXZ1=1,PDXZ2=1,PDXZ3=1,PDXZ4=1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publis_sparkler);
		ExitApplication.getInstance().addAllActivity(this);
		// 设置导航栏
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		setNavigationRightBtnText("发布");
		wm = this.getWindowManager();
		// The photo-source menu is built with itemsOnClick so its take-photo and pick-photo
		// buttons route back to this activity.
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		setNavigationTitle(name);
		// The intent's ID is stored as id_three and later sent as smallid.
		id_three = intent.getStringExtra("ID");
		id_one = intent.getStringExtra("id_one");
		id_tow = intent.getStringExtra("id_tow");
		initView();
	}

	/**
	 * Binds the views and wires listeners: im_la and the gallery get their own handlers here,
	 * while spinner, shuliang, dingzhi and the radio buttons go to onClick.
	 */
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
		im_la = (ImageView) findViewById(R.id.im_la);
		et_dz = (EditText) findViewById(R.id.et_dz);
		content_et = (EditText) findViewById(R.id.content_et);
		myGallery1 = (Gallery) findViewById(R.id.myGallery1);
		dingzhi = (TextView) findViewById(R.id.dingzhi);
		dingzhi.setOnClickListener(this);
		im_la.setImageResource(R.drawable.publish_xiala);
		publish_rg=(RadioGroup) findViewById(R.id.publish_rg);
		publish_bt_one=(RadioButton) findViewById(R.id.publish_bt_one);
		publish_bt_one.setOnClickListener(this);
		publish_bt_tow=(RadioButton) findViewById(R.id.publish_bt_tow);
		publish_bt_tow.setOnClickListener(this);
		publish_bt_three=(RadioButton) findViewById(R.id.publish_bt_three);
		publish_bt_three.setOnClickListener(this);
		publish_bt_fo=(RadioButton) findViewById(R.id.publish_bt_fo);
		publish_bt_fo.setOnClickListener(this);
		im_la.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// First tap loads the level-one list; PD stays 0 on any failure or non-success
				// result, so the next tap retries.
				if (PD == 0) {
					RequestParams params = new RequestParams();
					HttpUtil.post("http://www.shop.example/api/city/show.jhtml", params,
							new AsyncHttpResponseHandler() {
								@Override
								public void onStart() {
									super.onStart();
									showLoadDialog("" + "");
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
												// Only result "1" counts as success; any other value
												// shows the server's msg.
												if (result != null
														&& "1".equals(result)) {
													cityListOne = JSON.parseArray(
															jsonObj.getJSONArray(
																	"data")
																	.toString(),
															CityList.class);
													// The popup is shown right after parsing, so it
													// builds its level-one adapter from the fresh
													// cityListOne.
													showPopupWindow(address_et);
													PD = 2;
													closeLoadDialog();
													im_la.setImageResource(R.drawable.publish_shangla);
												} else {
													String msg = jsonObj
															.optString("msg");
													Toast.makeText(
															PublisSparklerActivity.this,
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

								public void onFailure(int statusCode,
										Header[] headers, byte[] responseBody,
										Throwable error) {
									closeLoadDialog();
								};

								@Override
								public void onFinish() {
									super.onFinish();
									closeLoadDialog();
								}
							});
				} else {
					// Cached case: cityListOne is reused and the popup reopens at once.
					showPopupWindow(address_et);
					im_la.setImageResource(R.drawable.publish_shangla);
				}
			}

		});

		application = (MyApplication) getApplication();

		// Screen width in pixels, reused as the framed thumbnail width, with height width/5*4.
		width = wm.getDefaultDisplay().getWidth();
		edittsukkomi_image_add = BitmapFactory.decodeResource(getResources(),
				R.drawable.edittsukkomi_image_add);
		alb = new ArrayList<Bitmap>();
		// Seeds the gallery with the add tile, which stays the last element.
		alb.add(edittsukkomi_image_add);
		galleryAdapter = new GalleryAdapter(this, alb);
		myGallery1.setAdapter(galleryAdapter);
		myGallery1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Caps the gallery at 9 entries, the add tile plus eight photos: with 8 entries a
				// tap on index 7 still opens the menu, the new photo makes 9, and later taps do
				// nothing.
				if (alb.size() < 9) {
					// Only the trailing add tile opens the photo menu; taps on photos are ignored.
					if (position == alb.size() - 1) {
						// 回收软键盘
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm.isActive()) {
							if (getCurrentFocus() != null
									&& getCurrentFocus().getWindowToken() != null) {
								imm.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
						// 显示
						showPopWindow(
								view.findViewById(R.id.edittsukkomi_grid_item_image),
								itemsOnClick);
					}
				}
			}
		});
		myGallery1.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Long-press removes a photo from alb and locationDrr at the same position, and
				// the add tile cannot be removed. Example: with alb = [p0, p1, add], pressing
				// index 1 leaves [p0, add] and drops locationDrr[1].
				if (position != alb.size() - 1) {
					alb.remove(position);
					galleryAdapter.notifyDataSetChanged();

					locationDrr.remove(position);
					Log.i("--------------------locationDrr----------",
							locationDrr.size() + "");
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	/**
	 * 显示地址列表弹出窗口
	 * 
	 * @param parent
	 *            在指定视图下面
	 */
	private void showPopupWindow(View parent) {

		// The region popup and its three list views are inflated once and reused; later calls only
		// reset visibility, rebuild the level-one adapter and rebind the item handlers.
		if (popupWindows == null) {
			// 加载popupwindow的布局文件
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			views = inflater.inflate(R.layout.city_item, null);
			sel_lv = (ListView) views.findViewById(R.id.city_1_list);
			sel_lvv = (ListView) views.findViewById(R.id.city_1_list_2);
			sel_lvvv = (ListView) views.findViewById(R.id.city_1_list_3);
			CityOneAdapter = new CityOneAdapter(this, cityListOne);
			sel_lv.setAdapter(CityOneAdapter);

			popupWindows = new PopupWindow(views, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);
			sel_lvv.setVisibility(View.INVISIBLE);
			sel_lvvv.setVisibility(View.INVISIBLE);
		}
		// Each show hides levels two and three and rebuilds level one from cityListOne, so a
		// reopened popup starts again at level one.
		sel_lvv.setVisibility(View.INVISIBLE);
		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		// The empty BitmapDrawable gives the window a background, which PopupWindow relies on to
		// handle outside touches and dismissal.
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		popupWindows.showAsDropDown(parent);
		sel_lv = (ListView) views.findViewById(R.id.city_1_list);
		sel_lvv = (ListView) views.findViewById(R.id.city_1_list_2);
		sel_lvvv = (ListView) views.findViewById(R.id.city_1_list_3);
		sel_lvv.setVisibility(View.INVISIBLE);
		sel_lvvv.setVisibility(View.INVISIBLE);
		// 加载数据
		CityOneAdapter = new CityOneAdapter(this, cityListOne);
		sel_lv.setAdapter(CityOneAdapter);
		sel_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long idd) {

				// Highlights the chosen level-one row, hides level three and shows level two,
				// which keeps its previous adapter until the request below replaces it.
				CityOneAdapter.setSelectItem(position);
				CityOneAdapter.notifyDataSetChanged();
				sel_lvvv.setVisibility(View.INVISIBLE);
				sheng = cityListOne.get(position).getName();
				cityOneID = cityListOne.get(position).getId();
				sel_lvv.setVisibility(View.VISIBLE);

				RequestParams params = new RequestParams();
				// The level-two query is keyed by the chosen level-one id.
				params.put("cityid", cityListOne.get(position).getId());
				HttpUtil.post("http://www.shop.example/api/city/showareatwo.jhtml", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								showLoadDialog("" + "");
								super.onStart();
							}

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
												// Level-two entries carry their own children, so
												// level three needs no further request.
												cityListTow = JSON.parseArray(
														jsonObj.getJSONArray(
																"data")
																.toString(),
														CityLists.class);
												cityTowAdapters = new CityTowAdapters(
														PublisSparklerActivity.this,
														cityListTow);
												sel_lvv.setAdapter(cityTowAdapters);
												cityTowAdapters
														.notifyDataSetChanged();
												closeLoadDialog();
											} else {
												// A non-success result here closes the dialog
												// without showing the msg.
												closeLoadDialog();
											}

										}
									} catch (JSONException e) {
										e.printStackTrace();
										closeLoadDialog();
									}

								}
							}

							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								closeLoadDialog();
							};

							public void onFinish() {
								closeLoadDialog();
								super.onFinish();
							}
						});

			}
		});
		sel_lvv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long idd) {
				// Assumes a level-two adapter exists, which holds because this list only becomes
				// visible and clickable after a level-one choice.
				cityTowAdapters.setSelectItem(position);
				cityTowAdapters.notifyDataSetChanged();
				shi = cityListTow.get(position).getName();
				cityTowID = cityListTow.get(position).getId();
				sel_lvvv.setVisibility(View.VISIBLE);
				// children is cleared and refilled in place, then wrapped in a new adapter that
				// the level-three handler reads through the same list.
				children.clear();
				List<children> childrens = new ArrayList<children>();
				childrens = cityListTow.get(position).getChildren();
				children.addAll(childrens);
				childrenAdaptr = new ChildrenAdaptr(
						PublisSparklerActivity.this, children);
				sel_lvvv.setAdapter(childrenAdaptr);
				childrenAdaptr.notifyDataSetChanged();

			}
		});
		sel_lvvv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long idd) {
				xian = children.get(position).getName();
				cityThreeID = children.get(position).getId();
				// The address text is the three names joined with no separator; the popup then
				// closes and im_la goes back to publish_xiala.
				address_et.setText(sheng + shi + xian);

				im_la.setImageResource(R.drawable.publish_xiala);
				popupWindows.dismiss();

			}
		});

	}

	/**
	 * 弹出选择图片方式的菜单
	 */
	private void showPopWindow(View view, OnClickListener itemsOnClick) {
		// 设置layout在PopupWindow中显示的位置
		menuWindow.showAtLocation(view,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Dismisses the photo-source menu before starting the camera or the picker.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// 拍照
				getImageFromCamera();
				break;
			case R.id.btn_pick_photo:

				// 从相册里面取照片
				getImageFromAlbum();
				break;
			default:
				break;
			}

		}
	};

	// 调用相机拍照
	protected void getImageFromCamera() {
		// Nothing is launched unless external storage is mounted; the photo goes to
		// tempImage/<millis>.jpg there, and path and photoUri remember it for the result.
		try {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				sdcardPathDir = Environment.getExternalStorageDirectory()
						.getPath() + "/tempImage/";
				File fileipo = new File(sdcardPathDir);
				if (!fileipo.exists())
					fileipo.mkdirs();// 创建照片的存储目录
				file = new File(sdcardPathDir + System.currentTimeMillis()
						+ ".jpg");// 给新照的照片文件命名
				if (file != null) {
					path = file.getPath();
					photoUri = Uri.fromFile(file);
					getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
							photoUri);
					startActivityForResult(getImageByCamera,
							REQUEST_CODE_CAPTURE_CAMEIA);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Camera and gallery results go to startPhotoZoom, and the crop result turns the newest
	 * locationDrr path into a thumbnail; a cancelled camera or crop adds nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 如果是直接从相册获取
		case REQUEST_CODE_PICK_IMAGE:
			// Gallery picks crop the returned Uri; a null intent or null Uri does nothing.
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					startPhotoZoom(uri);
				}
			}
			break;
		// 如果是调用相机拍照时
		case REQUEST_CODE_CAPTURE_CAMEIA:
			// Camera results crop the file named by photoUri, since the capture was told to write
			// there; a cancelled capture wrote nothing and is not cropped.
			if (resultCode == RESULT_OK) {
				startPhotoZoom(photoUri);
			}
			break;
		// 处理编辑过的图片
		case CROP_REQUEST_CODE:
			// startPhotoZoom appended the crop's output path before launching, so the last entry
			// is the file just written; if the crop was cancelled or no bitmap comes back, no
			// thumbnail is added and that path is dropped, so alb and locationDrr still match.
			Bitmap edittsukkomi_grid_item_data = Bimp
					.getLoacalBitmap(locationDrr.get(locationDrr.size() - 1));
			if (resultCode == RESULT_OK && edittsukkomi_grid_item_data != null) {
				// Frames the photo to the screen width by four fifths of it, e.g. 720 wide gives
				// 720/5*4 = 576, matching the crop output size.
				edittsukkomi_grid_item_data = Bimp.createFramedPhoto(width,
						width / 5 * 4, edittsukkomi_grid_item_data, 0f);
				// Inserting at size-1 keeps the add tile last.
				alb.add(alb.size() - 1, edittsukkomi_grid_item_data);
				galleryAdapter.notifyDataSetChanged();
			} else {
				locationDrr.remove(locationDrr.size() - 1);
			}
			break;
		// 55 is the MyRepayActivity request started after a paid publish; its return closes this
		// screen.
		case 55:

			finish();
			break;
		default:
			break;
		}
	}

	// 启动图片的编辑裁剪函数
	private void startPhotoZoom(Uri uri) {

		// The destination path is recorded before the crop is launched, because the crop result
		// handler finds the image through the last entry in locationDrr.
		try {

			// 文件处理
			@SuppressLint("SimpleDateFormat")
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String address = sDateFormat.format(new Date());

			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			// 文件的真实路径
			locationDrr.add(FileUtils.SDPATH + address + ".jpg");
			Uri imageUri = Uri.parse("file://" + FileUtils.SDPATH + address
					+ ".jpg");
			// Uses the crop action with a 5:4 aspect; outputX is the screen width and outputY is
			// width/5*4, e.g. 1080 wide gives 216*4 = 864.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// 设置裁剪
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 5);
			intent.putExtra("aspectY", 4);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", getWindowManager().getDefaultDisplay()
					.getWidth());
			intent.putExtra("outputY", getWindowManager().getDefaultDisplay()
					.getWidth()
					/ 5 * 4);
			intent.putExtra("output", imageUri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);

			intent.putExtra("return-data", false); // 不返回picked，直接输出到我们制定的Uri评估路径
			// return-data为true时，Data中存储返回图片bitmap，小图，否则不存储
			startActivityForResult(intent, CROP_REQUEST_CODE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 请求相册
	protected void getImageFromAlbum() {
		// The picked image's Uri comes back under REQUEST_CODE_PICK_IMAGE.
		Intent getImage = new Intent(Intent.ACTION_PICK);
		getImage.setType("image/*");
		startActivityForResult(getImage, REQUEST_CODE_PICK_IMAGE);
	}

	/**
	 * 发布商品
	 */
	@Override
	public void rightButtonOnClick() {
		// Checks run in a fixed order and stop at the first failure, each with its own toast; the
		// phone length check comes after price, so an empty phone is reported as missing rather
		// than malformed.
		super.rightButtonOnClick();
		if ("".equals(title.getText().toString().trim())) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_LONG).show();
			return;
		}
		if ("".equals(ed_company_name.getText().toString().trim())) {
			Toast.makeText(this, "请输入公司名称", Toast.LENGTH_LONG).show();
			return;
		}
		if ("".equals(ed_name.getText().toString().trim())) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
			return;
		}
		// Contact name is limited to 5 characters after trimming.
		if (ed_name.getText().toString().trim().length() > 5) {
			Toast.makeText(this, "姓名不能超过5个字符", Toast.LENGTH_LONG).show();
			return;
		}
		if ("".equals(num_ph.getText().toString().trim())) {
			Toast.makeText(this, "请输入联系人号码", Toast.LENGTH_LONG).show();
			return;
		}
		if ("".equals(spinner.getText().toString().trim())) {
			Toast.makeText(this, "请选择新旧程度", Toast.LENGTH_LONG).show();
			return;
		}
		if ("".equals(shuliang.getText().toString().trim())) {
			Toast.makeText(this, "请选择数量", Toast.LENGTH_LONG).show();
			return;
		}
		if ("".equals(prce.getText().toString().trim())) {
			Toast.makeText(this, "请输入价格", Toast.LENGTH_LONG).show();
			return;
		}

		// Phone must be exactly 11 characters; the characters themselves are not checked.
		if (num_ph.getText().toString().trim().length() != 11) {
			Toast.makeText(this, "手机格式不正确，请输入正确的格式", Toast.LENGTH_LONG).show();
			return;
		}
		if ("".equals(address_et.getText().toString().trim())) {
			Toast.makeText(this, "请选择地址", Toast.LENGTH_LONG).show();
			return;
		}
		if ("".equals(content_et.getText().toString().trim())) {
			Toast.makeText(this, "请输入介绍信息", Toast.LENGTH_LONG).show();
			return;
		}

		// At least one photo path is required; the final else reports the empty case.
		if (locationDrr.size() > 0) {
			RequestParams params = new RequestParams();
			// Paths become image1, image2 ... in list order; a file that cannot be opened stops
			// the publish, so the photo is taken out and added again.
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
			// smallid comes from the launching intent and cityId from the level-three choice;
			// numberId and newoldId come from the quantity and condition popups and stay null if
			// those were never chosen through them.
			params.put("smallid", id_three);
			params.put("cityId", cityThreeID);
			params.put("pricex", prce.getText().toString().trim());
		    params.put("gsname",ed_company_name.getText().toString().trim());
			params.put("numberId",NumberID);
			params.put("newoldId", degreeID);
			params.put("title", title.getText().toString().trim());
			// 联系人
			params.put("contactsname", ed_name.getText().toString().trim());
			// 手机号
			params.put("contactsphone", num_ph.getText().toString().trim());

			// 地址
			params.put("contactaddress", et_dz.getText().toString().trim());
			// 介绍
			params.put("introduce", content_et.getText().toString().trim());

			// Without a top period istop is "false"; otherwise istop is "true" and topdate carries
			// the day count.
			if (myrepay == 0) {
				params.put("istop", "false");
			} else {
				params.put("istop", "true");
				params.put("topdate", myrepay);
			}
			HttpUtil.post("http://www.shop.example/api/product/productrelease.jhtml", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							showLoadDialog("正在提交信息...");
							super.onStart();
						}

						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							if (responseBody != null) {
								String str = new String(responseBody);
								try {
									JSONObject jsonObj = new JSONObject(str);
									if (jsonObj != null) {
										String result = jsonObj
												.optString("result");
										if (result != null
												&& "1".equals(result)) {
											// Maps the day count to its price: 1 to Q1, 7 to Q2,
											// 15 to Q3, 30 to Q4. The product id, todates and
											// price go to MyRepayActivity under request 55; with
											// no top period the post is done and this screen
											// closes.
											if (myrepay != 0) {
												// Both fields are read with getString, which
												// throws when either is absent; that exception
												// goes to the catch below, which reports the
												// failure.
												String productID = jsonObj
														.getString("productID");
												String todates = jsonObj
														.getString("todates");
												String money = null;
												if (myrepay == 1) {
													money = Q1;
												} else if (myrepay == 7) {
													money = Q2;
												} else if (myrepay == 15) {
													money = Q3;
												} else if (myrepay == 30) {
													money = Q4;
												}
												Intent intent = new Intent(
														PublisSparklerActivity.this,
														MyRepayActivity.class);
												intent.putExtra("ID",
														productID);
												intent.putExtra("DATA",
														todates);
												intent.putExtra("money", money);
												startActivityForResult(intent,
														55);
											} else {
												closeLoadDialog();
												Toast.makeText(PublisSparklerActivity.this,
														"发布成功", Toast.LENGTH_SHORT).show();
												PublisSparklerActivity.this.finish();
											}
										} else {
											String msg = jsonObj
													.optString("msg");
											Toast.makeText(
													PublisSparklerActivity.this,
													msg, Toast.LENGTH_SHORT)
													.show();
										}
									}
								} catch (JSONException e) {
									closeLoadDialog();
									e.printStackTrace();
									Toast.makeText(PublisSparklerActivity.this,
											"发布失败", Toast.LENGTH_SHORT).show();
								}

							}
						}

						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							closeLoadDialog();
						};

						// Runs after success or failure, so the dialog opened in onStart is closed
						// on every path.
						@Override
						public void onFinish() {
							closeLoadDialog();
							super.onFinish();
						}
					});
		} else {
			Toast.makeText(this, "至少上传一张图片", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Shows the condition list under spinner. popupWindow and view are shared with
	 * showPopupWindow11: whichever runs first inflates publish_pop at its anchor's width, and both
	 * later rebind the same list view to their own adapter and click handler.
	 */
	private void showPopupWindow1(View parent, int popupWidth) {

		if (popupWindow == null) {
			// 加载popupwindow的布局文件
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.publish_pop, null);
			sel_lv = (ListView) view.findViewById(R.id.city_1_list);

			adapter11 = new publishPopAadapterOne(this, sxPublis);
			sel_lv.setAdapter(adapter11);

			popupWindow = new PopupWindow(view, popupWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);

		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent);
		sel_lv = (ListView) view.findViewById(R.id.city_1_list);
		adapter11 = new publishPopAadapterOne(this, sxPublis);
		sel_lv.setAdapter(adapter11);
		sel_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long idd) {

				// The condition text goes into spinner, and its id is kept as degreeID for
				// newoldId.
				String XJ = sxPublis.get(position).getNewolds();
				degreeID = sxPublis.get(position).getId();
				spinner.setText(XJ);
				popupWindow.dismiss();

			}
		});
	}
	
	/**
	 * Shows the quantity list under shuliang, reusing the popup shared with showPopupWindow1.
	 */
	private void showPopupWindow11(View parent, int popupWidth) {

		if (popupWindow == null) {
			// 加载popupwindow的布局文件
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.publish_pop, null);
			sel_lv = (ListView) view.findViewById(R.id.city_1_list);

			adapter111 = new publishPopAadapterTow(this, NumberPublish);
			sel_lv.setAdapter(adapter111);

			popupWindow = new PopupWindow(view, popupWidth,
					LinearLayout.LayoutParams.WRAP_CONTENT, true);

		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent);
		sel_lv = (ListView) view.findViewById(R.id.city_1_list);
		adapter111 = new publishPopAadapterTow(this, NumberPublish);
		sel_lv.setAdapter(adapter111);
		sel_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long idd) {

				// The quantity text goes into shuliang, and its id is kept as NumberID for
				// numberId.
				String XJ = NumberPublish.get(position).getNumbers();
				NumberID = NumberPublish.get(position).getId();
				shuliang.setText(XJ);
				popupWindow.dismiss();

			}
		});
	}

	/**
	 * Handles taps on spinner, shuliang, dingzhi and the four top-period radio buttons.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.spinner:
			// Until one load succeeds, each tap posts the options request; the popup below opens
			// at once with whatever sxPublis holds (empty before the first response), and the
			// success handler opens it again with data.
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
													// One response fills both option lists, but only PDD
													// advances, so shuliang still fetches on its first
													// tap.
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
													PDD++;
													showPopupWindow1(spinner,
															spinner.getWidth());
												}
											} else {
												String msg = jsonObj
														.optString("msg");
												Toast.makeText(
														PublisSparklerActivity.this,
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

							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								closeLoadDialog();
							};

							@Override
							public void onFinish() {
								super.onFinish();
								closeLoadDialog();
							}
						});
			}
			showPopupWindow1(spinner, spinner.getWidth());
			break;
		case R.id.dingzhi:
			// Fetched on every tap; the four radio buttons are revealed and labelled with day
			// count and price, and the prices are kept in Q1 to Q4 for the payment step.
			RequestParams params = new RequestParams();
			HttpUtil.post("http://www.shop.example/api/product/datesums.jhtml", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
							showLoadDialog("" + "");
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
															jsonObj.getJSONObject(
																	"data")
																	.toString(),
															Overhead.class);

											publish_bt_one.setVisibility(RadioButton.VISIBLE);
											publish_bt_tow.setVisibility(RadioButton.VISIBLE);
											publish_bt_three.setVisibility(RadioButton.VISIBLE);
											publish_bt_fo.setVisibility(RadioButton.VISIBLE);
											publish_bt_one.setText("1天/"+overhead.getDor1()+"元");
											publish_bt_tow.setText("7天/"+overhead.getDor7()+"元");
											publish_bt_three.setText("15天/"+overhead.getDor15()+"元");
											publish_bt_fo.setText("30天/"+overhead.getDor30()+"元");
											Q1 = overhead.getDor1();
											Q2 = overhead.getDor7();
											Q3 = overhead.getDor15();
											Q4 = overhead.getDor30();
										} else {
											String msg = jsonObj
													.optString("msg");
											Toast.makeText(
													PublisSparklerActivity.this,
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
							super.onFinish();
							closeLoadDialog();
						}
					});
			break;
		case R.id.publish_bt_one:
			// Toggle trace: tapping the 1-day button with PDXZ1=1 checks it, sets myrepay=1,
			// PDXZ1=2 and the other flags to 1. Tapping it again while PDXZ1=2 clears every
			// button, sets myrepay=0 and resets all four flags to 1.
			if(PDXZ1==1){
				publish_bt_one.setChecked(true);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay = 1;
				PDXZ1=2;
				PDXZ2=PDXZ3=PDXZ4=1;
			}else{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay = 0;
				PDXZ1=1;
				PDXZ2=1;
				PDXZ3=1;
				PDXZ4=1;
			}
			
			break;
		case R.id.publish_bt_tow:
			// Same toggle as the 1-day button with myrepay 7.
			if(PDXZ2==1){
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(true);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay = 7;
				PDXZ2=2;
				PDXZ1=PDXZ3=PDXZ4=1;
			}else{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay = 0;
				PDXZ1=1;
				PDXZ2=1;
				PDXZ3=1;
				PDXZ4=1;
			}
			
			
			
			break;
		case R.id.publish_bt_three:
			// Same toggle with myrepay 15.
			if(PDXZ3==1){
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(true);
				publish_bt_fo.setChecked(false);
				myrepay = 15;
				PDXZ3=2;
				PDXZ1=PDXZ2=PDXZ4=1;
			}else{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay = 0;
				PDXZ1=1;
				PDXZ2=1;
				PDXZ3=1;
				PDXZ4=1;
			}
			
			
			
			break;
		case R.id.publish_bt_fo:
			// Same toggle with myrepay 30.
			if(PDXZ4==1){
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(true);
				myrepay = 30;
				PDXZ4=2;
				PDXZ1=PDXZ2=PDXZ3=1;
			}else{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay = 0;
				PDXZ1=1;
				PDXZ2=1;
				PDXZ3=1;
				PDXZ4=1;
			}
			
			break;
		case R.id.shuliang:
			// Mirrors the spinner case for the quantity field, using PXX as its own load counter.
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
													// Only PXX advances here, so spinner still fetches
													// on its first tap even though sxPublis was also
													// filled.
													PXX++;
													showPopupWindow11(shuliang,
															shuliang.getWidth());
												}
											} else {
												String msg = jsonObj
														.optString("msg");
												Toast.makeText(
														PublisSparklerActivity.this,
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

							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								closeLoadDialog();
							};

							@Override
							public void onFinish() {
								super.onFinish();
								closeLoadDialog();
							}
						});
			}
			// Opens at once with the current NumberPublish, which is empty before the first
			// response arrives.
			showPopupWindow11(shuliang, shuliang.getWidth());
			break;
		}
	}

}
