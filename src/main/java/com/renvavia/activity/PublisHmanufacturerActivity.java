/*
 * A form screen for publishing a listing. It gathers a title, company name, contact name, an
 * 11-character phone number, a region picked in a three-level cascading popup, a description and
 * at least one cropped photo, then posts them all as one multipart request. Photos go from the
 * camera or album through the system crop activity, which writes a file whose path is appended to
 * locationDrr; the decoded bitmap is inserted into imageBitmaps just before the trailing add icon.
 * The two lists stay aligned by index. An optional pin length (1, 7, 15 or 30 days, priced by a
 * separate request) sends successful posts on to MyRepayActivity under request code 55.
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
import android.view.ViewGroup;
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
import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.pojo.CityList;
import com.renvavia.pojo.CityLists;
import com.renvavia.pojo.Overhead;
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

public class PublisHmanufacturerActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Take-photo / pick-photo popup. Its buttons go to itemsOnClick, which dismisses it before
	 * acting.
	 */
	private SelectPicPopupWindow menuWindow;
	/** 标题 */
	private EditText title;
	private EditText ed_company_name;
	/** 姓名 */
	private EditText ed_name;
	/** 联系电话 */
	private EditText num_ph;
	/** 制造商内容 */
	private EditText content_et;

	/**
	 * Shows imageBitmaps. Tapping the last item opens the photo popup, and a long press on any
	 * other item deletes that photo.
	 */
	private Gallery myGallery1;

	private View views;
	private PopupWindow popupWindow;
	/**
	 * Cascading region picker. It is built on the first showPopupWindow call and reused after
	 * that.
	 */
	private PopupWindow popupWindows;
	/**
	 * List views for levels one, two and three of the region picker, left to right. Levels two and
	 * three stay invisible until a row in the level before them is tapped.
	 */
	private ListView sel_lv;
	private ListView sel_lvv;
	private ListView sel_lvvv;
	private TextView dingzhi;
	private String id_one;
	private String id_tow;

	private WindowManager wm;
	/**
	 * Gallery contents. The last element is always the add icon and photos are inserted before it,
	 * so size is photos plus one. The picker opens only while size is below 9, so at most 8 photos
	 * can be added.
	 */
	private ArrayList<Bitmap> imageBitmaps;
	private Bitmap edittsukkomi_image_add;
	private GalleryAdapter galleryAdapter;
	private ImageView im_la;
	private TextView address_et;
	private MyApplication application;
	/**
	 * Names chosen at each region level. They are joined without a separator into address_et once
	 * level three is picked.
	 */
	private String sheng;
	private String shi;
	private String xian;
	/**
	 * The "ID" extra from the launching intent, sent as smallid on submit.
	 */
	private String id_three;
	/**
	 * Id of the chosen level-three region, sent as cityId. It is set only when a level-three row
	 * is tapped.
	 */
	private String cityThreeID;
	private String cityTowID;
	/**
	 * Comes from the "name" extra and is used as the navigation title.
	 */
	private String name = "";
	private String cityOneID;
	/**
	 * Display width in pixels. The cropped photo is framed at width by width/5*4.
	 */
	private int width;

	/**
	 * File paths of the cropped photos, one per photo, in the same order as imageBitmaps without
	 * its trailing icon. startPhotoZoom appends a path before cropping, and the crop result
	 * removes it again on failure, so index i here matches gallery position i.
	 */
	private List<String> locationDrr = new ArrayList<String>();
	/**
	 * Request codes for startActivityForResult. MyRepayActivity uses the literal 55.
	 */
	private final static int REQUEST_CODE_CAPTURE_CAMEIA = 0;
	private final static int REQUEST_CODE_PICK_IMAGE = 1;
	private final static int CROP_REQUEST_CODE = 4;
	private String temp = "";
	private File file;
	private Uri photoUri;
	private String path;
	private CityOneAdapter CityOneAdapter;
	private CityTowAdapter adapter2;
	private CityTowAdapter adapter3;
	/**
	 * Pin length in days: 0 means no pin, otherwise 1, 7, 15 or 30, set by onClick.
	 */
	private int myrepay = 0;
	/**
	 * Level-one regions, replaced by the city list response.
	 */
	private List<CityList> cityListOne = new ArrayList<CityList>();
	/**
	 * Level-two regions for the current level-one choice. Each element carries its own level-three
	 * children.
	 */
	private List<CityLists> cityListTow = new ArrayList<CityLists>();
	/**
	 * Level-three rows being shown. The list is refilled in place so the ChildrenAdaptr and the
	 * level-three click handler read the same list.
	 */
	private List<children> children = new ArrayList<children>();
	private CityTowAdapters cityTowAdapters;
	private ChildrenAdaptr childrenAdaptr;
	private EditText et_dz;
	private View view;
	private String sdcardPathDir;
	/**
	 * Stays 0 until the level-one list has been loaded and shown; after that it is 2 and the arrow
	 * only reopens the cached popup.
	 */
	private int cityListLoaded = 0;
	private RadioButton publish_bt_one;
	private RadioButton publish_bt_tow;
	private RadioButton publish_bt_three;
	private RadioButton publish_bt_fo;
	private RadioGroup publish_rg;

	/**
	 * Price text for each pin length, filled by the dingzhi response and passed to MyRepayActivity
	 * as money.
	 */
	private String price1Day;

	private String price7Day;

	private String price15Day;

	private String price30Day;

	/**
	 * Each toggle is 1 when the next tap on its button selects it and 2 when that button is
	 * selected and the next tap clears it. A RadioButton cannot be unchecked by tapping it again,
	 * so onClick tracks this by hand.
	 */
	private int repayOneToggle = 1;

	private int repaySevenToggle = 1;

	private int repayFifteenToggle = 1;

	private int repayThirtyToggle = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView; Android throws if a feature is
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_publish_tow);
		ExitApplication.getInstance().addAllActivity(this);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		setNavigationRightBtnText("发布");
		wm = getWindowManager();
		// itemsOnClick is a field initializer, so it has already been assigned when onCreate runs
		// and is not null here.
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		Intent intent = getIntent();
		this.name = intent.getStringExtra("name");
		setNavigationTitle(name);
		this.id_three = intent.getStringExtra("ID");
		// The id_one and id_tow extras are read and stored here.
		this.id_one = intent.getStringExtra("id_one");
		this.id_tow = intent.getStringExtra("id_tow");
		initView();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		title = (EditText) findViewById(R.id.title);
		ed_company_name = (EditText) findViewById(R.id.ed_company_name);
		ed_name = (EditText) findViewById(R.id.ed_name);
		num_ph = (EditText) findViewById(R.id.num_ph);
		address_et = (TextView) findViewById(R.id.address_et);
		im_la = (ImageView) findViewById(R.id.im_la);
		et_dz = (EditText) findViewById(R.id.et_dz);
		content_et = (EditText) findViewById(R.id.content_et);
		myGallery1 = (Gallery) findViewById(R.id.myGallery1);
		dingzhi = (TextView) findViewById(R.id.dingzhi);
		dingzhi.setOnClickListener(this);
		im_la.setImageResource(R.drawable.publish_xiala);
		// Arrow next to the address. The first successful tap downloads the level-one regions;
		// later taps reuse them.
		im_la.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fetch only while the list is not loaded. If a request fails, the flag stays 0
				// and the next tap tries again.
				if (cityListLoaded == 0) {
					RequestParams params = new RequestParams();
					HttpUtil.post(
							"http://www.publish-service.example/api/city/show.jhtml",
							params, new AsyncHttpResponseHandler() {

								@Override
								public void onStart() {
									super.onStart();
									showLoadDialog("");
								}

								@Override
								public void onSuccess(int statusCode, Header[] headers,
										byte[] responseBody) {
									// Returning early leaves the loading dialog to onFinish, which
									// closes it on every path.
									if (null == responseBody) {
										return;
									}
									String str = new String(responseBody);
									try {
										JSONObject jsonObj = new JSONObject(
												str);
										if (null != jsonObj) {
											String result = jsonObj
													.optString("result");
											// The server reports success as result "1"; any other
											// value shows its msg as a toast.
											if (null != result
													&& "1".equals(result)) {
												// If "data" is missing, getJSONArray throws
												// JSONException. The catch below handles it, and
												// cityListLoaded stays 0.
												cityListOne = JSON
														.parseArray(
																jsonObj.getJSONArray(
																		"data")
																		.toString(),
																CityList.class);
												showPopupWindow(address_et);
												cityListLoaded = 2;
												closeLoadDialog();
												// The arrow points up while the popup is open and is
												// reset to point down when a level-three region is
												// chosen.
												im_la.setImageResource(R.drawable.publish_shangla);
											} else {
												String msg = jsonObj
														.optString("msg");
												Toast.makeText(
														PublisHmanufacturerActivity.this,
														msg, Toast.LENGTH_SHORT)
														.show();
												closeLoadDialog();
											}
										}

									} catch (JSONException e) {
										closeLoadDialog();
										e.printStackTrace();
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
		// Display width, used both for framing photos and for the crop output size.
		width = wm.getDefaultDisplay().getWidth();
		// 添加最后一个图标
		edittsukkomi_image_add = BitmapFactory.decodeResource(getResources(),
				R.drawable.edittsukkomi_image_add);
		imageBitmaps = new ArrayList<Bitmap>();
		imageBitmaps.add(edittsukkomi_image_add);
		galleryAdapter = new GalleryAdapter(this, imageBitmaps);
		myGallery1.setAdapter(galleryAdapter);

		myGallery1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Once 8 photos are present (size 9), taps do nothing.
				if (imageBitmaps.size() < 9) {
					// 添加图片
					if (position == imageBitmaps.size() - 1) {
						// Hides the soft keyboard first so it does not cover the bottom popup.
						InputMethodManager imm = (InputMethodManager) PublisHmanufacturerActivity.this
								.getSystemService(INPUT_METHOD_SERVICE);
						if (imm.isActive() && getCurrentFocus() != null) {
							if (getCurrentFocus().getWindowToken() != null) {
								imm.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
						// 添加
						showPopWindow(
								view.findViewById(R.id.edittsukkomi_grid_item_image),
								itemsOnClick);
					}
				}
			}
		});
		// 长按删除图片
		myGallery1
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// 如果不是最后一张则删除。因为在绑定数据的时候，已经添加了一张表示添加的图片
						if (position != imageBitmaps.size() - 1) {
							imageBitmaps.remove(position);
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
	 * 显示地址
	 *
	 * @param parent
	 */
	private void showPopupWindow(View parent) {

		// Inflates the three-column layout and creates the focusable popup only once.
		if (popupWindows == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			views = inflater.inflate(R.layout.city_item, null);
			sel_lv = (ListView) views.findViewById(R.id.city_1_list);
			sel_lvv = (ListView) views.findViewById(R.id.city_1_list_2);
			sel_lvvv = (ListView) views.findViewById(R.id.city_1_list_3);
			CityOneAdapter = new CityOneAdapter(this, cityListOne);
			sel_lv.setAdapter(CityOneAdapter);
			popupWindows = new PopupWindow(views,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			sel_lvv.setVisibility(View.INVISIBLE);
			sel_lvvv.setVisibility(View.INVISIBLE);
		}
		sel_lvv.setVisibility(View.INVISIBLE);
		popupWindows.setFocusable(true);
		popupWindows.setOutsideTouchable(true);
		// A background drawable is set so the popup closes on outside touches and the back key.
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		popupWindows.showAsDropDown(parent);
		// Re-binds the list views and the level-one adapter on every call, so a list downloaded
		// after the popup was built is still shown.
		sel_lv = (ListView) views.findViewById(R.id.city_1_list);
		sel_lvv = (ListView) views.findViewById(R.id.city_1_list_2);
		sel_lvvv = (ListView) views.findViewById(R.id.city_1_list_3);
		sel_lvv.setVisibility(View.INVISIBLE);
		sel_lvvv.setVisibility(View.INVISIBLE);

		CityOneAdapter = new CityOneAdapter(this, cityListOne);
		sel_lv.setAdapter(CityOneAdapter);
		// Choosing level one records its name and id, hides level three, shows level two and
		// downloads level two for that id.
		sel_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long idd) {
				CityOneAdapter.setSelectItem(position);
				CityOneAdapter.notifyDataSetChanged();
				sel_lvvv.setVisibility(View.INVISIBLE);
				sheng = cityListOne.get(position).getName();
				cityOneID = cityListOne.get(position).getId();
				sel_lvv.setVisibility(View.VISIBLE);
				RequestParams params = new RequestParams();
				params.put("cityid", cityListOne.get(position).getId());
				HttpUtil.post(
						"http://www.publish-service.example/api/city/showareatwo.jhtml",
						params, new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {
								showLoadDialog("");
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
								if (null == responseBody) {
									return;
								}
								String str = new String(responseBody);
								try {
									JSONObject jsonObj = new JSONObject(str);
									if (null != jsonObj) {
										String result = jsonObj
												.optString("result");
										if (null != result
												&& "1".equals(result)) {
											// Replaces the level-two list and builds a new adapter
											// for it. A failed or non-"1" response leaves the
											// previous level-two rows in place.
											cityListTow = JSON
													.parseArray(
															jsonObj.getJSONArray(
																	"data")
																	.toString(),
															CityLists.class);
											cityTowAdapters = new CityTowAdapters(
													PublisHmanufacturerActivity.this,
													cityListTow);
											sel_lvv.setAdapter(cityTowAdapters);
											cityTowAdapters
													.notifyDataSetChanged();
											closeLoadDialog();
										} else {
											closeLoadDialog();
										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
									closeLoadDialog();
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
		});
		// Choosing level two needs no request: its children come with the level-two data. They are
		// copied into the shared children list after clearing it, so level-three positions match
		// that list.
		sel_lvv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long idd) {
				cityTowAdapters.setSelectItem(position);
				cityTowAdapters.notifyDataSetChanged();
				shi = cityListTow.get(position).getName();
				cityTowID = cityListTow.get(position).getId();
				sel_lvvv.setVisibility(View.VISIBLE);
				children.clear();
				List<children> childrens = new ArrayList<children>();
				childrens = cityListTow.get(position).getChildren();
				children.addAll(childrens);
				childrenAdaptr = new ChildrenAdaptr(
						PublisHmanufacturerActivity.this, children);
				sel_lvvv.setAdapter(childrenAdaptr);
				childrenAdaptr.notifyDataSetChanged();

			}
		});
		// The final choice completes the address. For example, names "A", "B", "C" give "ABC" in
		// address_et, and the level-three id becomes cityId.
		sel_lvvv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long idd) {
				xian = children.get(position).getName();
				cityThreeID = children.get(position).getId();
				address_et.setText(sheng + shi + xian);
				im_la.setImageResource(R.drawable.publish_xiala);
				popupWindows.dismiss();
			}
		});
	}

	/**
	 * Shared handler for the photo popup buttons: camera or album. Any other id only dismisses the
	 * popup.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		@Override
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

	/**
	 * 添加图片dialog
	 *
	 * @param parent
	 * @param listener
	 */
	private void showPopWindow(View parent, OnClickListener listener) {
		// Anchored to the bottom center of the window that holds parent.
		menuWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 通过相机获取图像
	 */
	protected void getImageFromCamera() {
		// Only runs when external storage is mounted; otherwise nothing visible happens.
		try {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				sdcardPathDir = Environment.getExternalStorageDirectory()
						.getPath() + "/tempImage/";
				File fileDir = new File(sdcardPathDir);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				// The file name is the current time in milliseconds, and the path is kept in
				// photoUri. With EXTRA_OUTPUT set, the camera writes the file and onActivityResult
				// reads photoUri instead of returning data.
				file = new File(sdcardPathDir + System.currentTimeMillis()
						+ ".jpg");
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
	 * 启动Activity的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap;
		switch (requestCode) {
		// A camera result is cropped only when the user accepted the shot.
		case REQUEST_CODE_CAPTURE_CAMEIA:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(photoUri);
			}
			break;
		// An album result is cropped whenever it carries a non-null Uri.
		case REQUEST_CODE_PICK_IMAGE:
			if (null != data) {
				Uri uri = data.getData();
				if (uri != null) {
					startPhotoZoom(uri);
				}
			}
			break;
		// Crop result. The last path in locationDrr is the one startPhotoZoom appended for this
		// crop.
		case CROP_REQUEST_CODE:
			bitmap = Bimp.getLoacalBitmap(
					locationDrr.get(locationDrr.size() - 1));
			if (resultCode == RESULT_OK && bitmap != null) {
				// Frames the photo at width by width/5*4; for example, 1080 gives 1080/5*4 = 864.
				// It is inserted at size-1 so the add icon stays last.
				bitmap = Bimp.createFramedPhoto(width, (width / 5) * 4, bitmap,
						0);
				imageBitmaps.add(imageBitmaps.size() - 1, bitmap);
				galleryAdapter.notifyDataSetChanged();
			} else {
				// 裁剪取消或图片读不出时，去掉startPhotoZoom先加入的路径
				locationDrr.remove(locationDrr.size() - 1);
			}
			break;
		// Return from MyRepayActivity. Any result code closes this screen.
		case 55:
			finish();
			break;
		default:
			break;
		}
	}

	private void startPhotoZoom(Uri uri) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// The crop output file is named with a timestamp to the second, such as yyyyMMddHHmmss
			// plus ".jpg", inside FileUtils.SDPATH.
			String address = sDateFormat.format(new Date());
			boolean isExist = FileUtils.isFileExist("");

			if (!isExist) {
				FileUtils.createSDDir("");
			}

			// The path is recorded before the crop starts. The CROP_REQUEST_CODE branch keeps it
			// on success and removes it otherwise.
			locationDrr.add(FileUtils.SDPATH + address + ".jpg");

			Uri imageUri = Uri.parse("file://" + FileUtils.SDPATH + address
					+ ".jpg");
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// A 5:4 aspect and an output of display width by width/5*4 match the framing applied
			// in onActivityResult.
			intent.putExtra("aspectX", 5);
			intent.putExtra("aspectY", 4);
			intent.putExtra("outputX", getWindowManager().getDefaultDisplay()
					.getWidth());
			intent.putExtra("outputY", getWindowManager().getDefaultDisplay()
					.getWidth() / 5 * 4);
			// The crop writes to the file at imageUri, and return-data false keeps the bitmap out
			// of the result intent.
			intent.putExtra("output", imageUri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
			intent.putExtra("return-data", false);
			startActivityForResult(intent, CROP_REQUEST_CODE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从相册获取图片
	 */
	protected void getImageFromAlbum() {
		// The picked image comes back as a Uri in REQUEST_CODE_PICK_IMAGE.
		Intent getAlbum = new Intent(Intent.ACTION_PICK);
		getAlbum.setType("image/*");
		startActivityForResult(getAlbum, REQUEST_CODE_PICK_IMAGE);

	}

	@Override
	public void rightButtonOnClick() {
		super.rightButtonOnClick();
		// Checks run in order, and only the first failing one shows a toast. The name may be at
		// most 5 characters and the phone must be exactly 11 characters; only the length is
		// tested, so "1380013800" (10) is rejected. The detailed address et_dz is not checked.
		if ("".equals(title.getText().toString().trim())) {
			Toast.makeText(this, "请输入标题", Toast.LENGTH_LONG).show();
		} else if ("".equals(ed_company_name.getText().toString().trim())) {
			Toast.makeText(this, "请输入公司名称", Toast.LENGTH_LONG).show();
		} else if ("".equals(ed_name.getText().toString().trim())) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
		} else if (ed_name.getText().toString().trim().length() > 5) {
			Toast.makeText(this, "姓名不能超过5个字符", Toast.LENGTH_LONG).show();
		} else if ("".equals(num_ph.getText().toString().trim())) {
			Toast.makeText(this, "请输入联系人号码", Toast.LENGTH_LONG).show();
		} else if (num_ph.getText().toString().trim().length() != 11) {
			Toast.makeText(this, "手机格式不正确，请输入正确的格式", Toast.LENGTH_LONG).show();
		} else if ("".equals(address_et.getText().toString().trim())) {
			Toast.makeText(this, "请选择地址", Toast.LENGTH_LONG).show();
		} else if ("".equals(content_et.getText().toString().trim())) {
			Toast.makeText(this, "请输入介绍内容", Toast.LENGTH_LONG).show();
		} else if (locationDrr.size() > 0) {
			RequestParams params = new RequestParams();
			File imageFile;
			// Paths are sent as image1, image2, and so on; three photos give image1 to image3. If
			// any file is missing, put throws and the whole submission stops.
			for (int i = 0; i < locationDrr.size(); i++) {
				try {
					imageFile = new File(locationDrr.get(i));
					params.put("image" + (i + 1), imageFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(this, "图片不存在，请删除后重新添加",
							Toast.LENGTH_LONG).show();
					return;
				}
			}
			params.put("userid", application.getId());
			params.put("smallid", id_three);
			params.put("cityId", cityThreeID);
			params.put("gsname", ed_company_name.getText().toString().trim());
			params.put("title", title.getText().toString().trim());
			params.put("contactsname", ed_name.getText().toString().trim());
			params.put("contactsphone", num_ph.getText().toString().trim());
			params.put("contactaddress", et_dz.getText().toString().trim());
			params.put("introduce", content_et.getText().toString().trim());
			// Without a pin only istop=false is sent. With a pin, istop=true and topdate carries
			// the day count.
			if (0 == myrepay) {
				params.put("istop", "false");
			} else {
				params.put("istop", "true");
				params.put("topdate", myrepay);
			}
			HttpUtil.post(
					"http://www.publish-service.example/api/product/productrelease.jhtml",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onStart() {
							showLoadDialog("正在提交信息...");
							super.onStart();
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							closeLoadDialog();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if (responseBody != null) {
								String str = new String(responseBody);
								try {
									JSONObject jsonObj = new JSONObject(str);
									if (jsonObj != null) {
										String result = jsonObj
												.optString("result");
										if (null != result
												&& "1".equals(result)) {
											String money = null;
											// 不置顶时服务器不返回productID和todates
											if (0 != myrepay) {
												String productID = jsonObj
														.getString("productID");
												String todates = jsonObj
														.getString("todates");
												// Picks the stored price for the chosen length; for
												// example, myrepay 7 sends price7Day.
												if (1 == myrepay) {
													money = price1Day;
												} else if (7 == myrepay) {
													money = price7Day;
												} else if (15 == myrepay) {
													money = price15Day;
												} else if (30 == myrepay) {
													money = price30Day;
												}
												// The result comes back to onActivityResult under
												// request code 55, which then finishes this screen.
												Intent intent = new Intent(
														PublisHmanufacturerActivity.this,
														MyRepayActivity.class);
												intent.putExtra("ID",
														productID);
												intent.putExtra("DATA", todates);
												intent.putExtra("money", money);
												startActivityForResult(intent,
														55);
											} else {
												Toast.makeText(
														PublisHmanufacturerActivity.this,
														"发布成功", Toast.LENGTH_SHORT).show();
												// Unpinned posts end here with a toast and close the
												// screen.
												finish();
											}
										} else {
											String msg = jsonObj
													.optString("msg");
											Toast.makeText(
													PublisHmanufacturerActivity.this,
													msg, Toast.LENGTH_SHORT)
													.show();
										}
									}
								} catch (JSONException e) {
									closeLoadDialog();
									e.printStackTrace();
									Toast.makeText(
											PublisHmanufacturerActivity.this,
											"发布失败", Toast.LENGTH_SHORT).show();
								}
							}
						}

						@Override
						public void onFinish() {
							// Closes the loading dialog whether the request succeeded, failed or
							// threw.
							closeLoadDialog();
							super.onFinish();
						}
					});
		} else {
			Toast.makeText(this, "至少上传一张图片", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each case works the same way. For example, tapping the 7-day button while
		// repaySevenToggle is 1 checks only that button, sets myrepay to 7 and that toggle to 2,
		// and resets the others to 1. Tapping it again unchecks all four and sets myrepay back to
		// 0.
		case R.id.publish_bt_one:
			if (1 == repayOneToggle) {
				publish_bt_one.setChecked(true);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay = 1;
				repayOneToggle = 2;
				repaySevenToggle = 1;
				repayFifteenToggle = 1;
				repayThirtyToggle = 1;
			} else {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay = 0;
				repayOneToggle = 1;
				repaySevenToggle = 1;
				repayFifteenToggle = 1;
				repayThirtyToggle = 1;
			}
			break;
		case R.id.publish_bt_tow:
			if (1 == repaySevenToggle) {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(true);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay = 7;
				repaySevenToggle = 2;
				repayOneToggle = 1;
				repayFifteenToggle = 1;
				repayThirtyToggle = 1;
			} else {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay = 0;
				repayOneToggle = 1;
				repaySevenToggle = 1;
				repayFifteenToggle = 1;
				repayThirtyToggle = 1;
			}
			break;
		case R.id.publish_bt_three:
			if (1 == repayFifteenToggle) {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(true);
				publish_bt_fo.setChecked(false);
				myrepay = 15;
				repayFifteenToggle = 2;
				repayOneToggle = 1;
				repaySevenToggle = 1;
				repayThirtyToggle = 1;
			} else {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay = 0;
				repayOneToggle = 1;
				repaySevenToggle = 1;
				repayFifteenToggle = 1;
				repayThirtyToggle = 1;
			}
			break;
		case R.id.publish_bt_fo:
			if (1 == repayThirtyToggle) {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(true);
				myrepay = 30;
				repayThirtyToggle = 2;
				repayOneToggle = 1;
				repaySevenToggle = 1;
				repayFifteenToggle = 1;
			} else {
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);
				myrepay = 0;
				repayOneToggle = 1;
				repaySevenToggle = 1;
				repayFifteenToggle = 1;
				repayThirtyToggle = 1;
			}
			break;
		// Downloads the pin prices on every tap. It then shows the four buttons labelled with days
		// and price and stores each price for submission.
		case R.id.dingzhi:
			RequestParams params = new RequestParams();
			HttpUtil.post("http://www.publish-service.example/api/product/datesums.jhtml",
					params, new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							showLoadDialog("");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if (null == responseBody) {
								return;
							}
							String str = new String(responseBody);
							try {
								JSONObject jsonObj = new JSONObject(str);
								if (null != jsonObj) {
									String result = jsonObj
											.optString("result");
									if (null != result && "1".equals(result)) {
										// The "data" object maps to Overhead. getDor1, getDor7,
										// getDor15 and getDor30 give the prices for 1, 7, 15 and
										// 30 days.
										Overhead overhead = JSON.parseObject(
												jsonObj.getJSONObject("data")
														.toString(),
												Overhead.class);
										publish_bt_one.setVisibility(View.VISIBLE);
										publish_bt_tow.setVisibility(View.VISIBLE);
										publish_bt_three.setVisibility(View.VISIBLE);
										publish_bt_fo.setVisibility(View.VISIBLE);
										publish_bt_one.setText("1天/"
												+ overhead.getDor1() + "元");
										publish_bt_tow.setText("7天/"
												+ overhead.getDor7() + "元");
										publish_bt_three.setText("15天/"
												+ overhead.getDor15() + "元");
										publish_bt_fo.setText("30天/"
												+ overhead.getDor30() + "元");
										price1Day = overhead.getDor1();
										price7Day = overhead.getDor7();
										price15Day = overhead.getDor15();
										price30Day = overhead.getDor30();
									} else {
										String msg = jsonObj.optString("msg");
										Toast.makeText(
												PublisHmanufacturerActivity.this,
												msg, Toast.LENGTH_SHORT).show();
									}
								}

							} catch (JSONException e) {
								closeLoadDialog();
								e.printStackTrace();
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

		default:
			break;
		}

	}
}
