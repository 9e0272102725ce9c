/*
 * Runs the personal verification screen. It loads the user's current verification record and, when
 * the status is not "true", lets the user enter an ID number and a license number and attach three
 * photos: ID front, ID back and license. Tapping an image sets flag to 1, 2 or 3 to choose a slot
 * in locationDrr. If that slot already holds a path, the image opens in ShowImgActivity; otherwise
 * a popup offers camera or album. Either source goes through the system crop intent, whose output
 * path is stored in the slot. The crop result is framed and shown, or the slot is cleared.
 * rightButtonOnClick validates the input and uploads all three files in one multipart post.
 */
package com.renvavia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.pojo.Checkrz;
import com.renvavia.utils.Bimp;
import com.renvavia.utils.ExitApplication;
import com.renvavia.utils.FileUtils;
import com.renvavia.utils.HttpUtil;
import com.renvavia.utils.ImageUtil;
import com.renvavia.utils.SelectPicPopupWindow;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人认证界面
 */
public class MyApproveActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Popup holding the take-photo and pick-photo buttons, both handled by itemsOnClick.
	 */
	private SelectPicPopupWindow menuWindow;
	public static final int TO_SELECT_PHOTO = 3;
	private ImageView identity_card_imgview_front;
	private ImageView identity_card_imgview_back;
	private ImageView the_business_license_imgview;
	// ************************相机拍照 begin*********************
	private WindowManager wm;
	/**
	 * File path of the last camera capture.
	 */
	private String path;
	/**
	 * Where the camera writes its full-size image. On return it is handed to the crop step,
	 * because the camera result carries no data.
	 */
	private Uri photoUri;
	/**
	 * 1 = ID front, 2 = ID back, 3 = license. Callbacks use flag - 1 to index locationDrr and flag
	 * to pick the image view.
	 */
	private int flag;
	private File file;
	private String sdcardPathDir;
	// ***********相机拍照end******
	// ************** 上传照片使用
	// 照相获取图片
	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 0;
	// 选择照片
	private static final int REQUEST_CODE_PICK_IMAGE = 1;
	/**
	 * Request code for the crop intent's result.
	 */
	private static final int CROP_REQUEST_CODE = 4;
	// ************** 上传照片使用
	private int width;

	private EditText identity_card_edittext;
	private EditText the_business_license;
	private MyApplication application;
	/**
	 * Verification status string from the server. Only the exact text "true" is treated as
	 * approved.
	 */
	private String rnezheng;
	private Checkrz checkrz;
	/**
	 * Fixed-size list of three nulls, one per photo slot. set works but add and remove throw. A
	 * null slot means no cropped image yet, and submission refuses while any slot is null.
	 */
	private List<String> locationDrr = Arrays.asList(new String[3]);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myapprove);
		setNavigationTitle("个人认证");
		ExitApplication.getInstance().addAllActivity(this);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		initView();
	}

	private void initView() {
		wm = getWindowManager();
		// Screen width, used to size the framed preview at width x width/5*4.
		width = wm.getDefaultDisplay().getWidth();
		identity_card_edittext = (EditText) findViewById(R.id.identity_card_edittext);
		the_business_license = (EditText) findViewById(R.id.the_business_license);
		identity_card_imgview_front = (ImageView) findViewById(R.id.identity_card_imgview_front);
		identity_card_imgview_back = (ImageView) findViewById(R.id.identity_card_imgview_back);
		the_business_license_imgview = (ImageView) findViewById(R.id.the_business_license_imgview);
		identity_card_imgview_front.setOnClickListener(this);
		identity_card_imgview_back.setOnClickListener(this);
		the_business_license_imgview.setOnClickListener(this);
		application = (MyApplication) getApplication();

		RequestParams params = new RequestParams();
		String url = "http://www.app-host.example/api/login/checkrz.jhtml";
		// The check is keyed by the application's user id.
		params.put("userid", application.getId());
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			public void onStart() {
				showLoadDialog("正在查看认证信息，请稍后...");
				super.onStart();
			};

			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					String str = new String(responseBody);
					try {
						JSONObject jsonObj = new JSONObject(str);
						if (jsonObj != null) {
							String result = jsonObj.optString("result");
							if (result != null && "1".equals(result)) {
								checkrz = JSON.parseObject(
										jsonObj.getJSONObject("data")
												.toString(), Checkrz.class);
								rnezheng = checkrz.getStatus();
								// Any status other than "true" leaves the fields empty and sets
								// the right button's text to save.
								if (!"true".equals(rnezheng)) {
									setNavigationRightBtnText("保存");
									Toast.makeText(MyApproveActivity.this,
											"您的认证信息未通过,或者您还没有提交认证信息！",
											Toast.LENGTH_SHORT).show();
								} else {
									// Approved record: server values fill the fields and images
									// load through ImageUtil. locationDrr stays all null, so
									// tapping an image still opens the picker rather than the
									// viewer.
									identity_card_edittext
											.setText(checkrz.getBodyNumber());
									ImageUtil
											.getInstance(MyApproveActivity.this)
											.loadImage(
													checkrz.getBodyNumberImg(),
													identity_card_imgview_front);
									ImageUtil
											.getInstance(MyApproveActivity.this)
											.loadImage(
													checkrz.getBodyNumberImgf(),
													identity_card_imgview_back);
									the_business_license.setText(checkrz
											.getBusinessLicense());
									ImageUtil
											.getInstance(MyApproveActivity.this)
											.loadImage(
													checkrz.getBusinessLicenseImg(),
													the_business_license_imgview);
								}
							} else {
								String msg = jsonObj.optString("msg");
								// On a non-"1" result the dialog is closed here, and onFinish
								// closes it again.
								closeLoadDialog();
								Toast.makeText(MyApproveActivity.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e) {
						closeLoadDialog();
						e.printStackTrace();
					}
				}
			};

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.identity_card_imgview_front:
			flag = 1;
			// A non-null path means a cropped file exists for this slot, so the tap views it
			// instead of replacing it.
			if (locationDrr != null && locationDrr.get(0) != null) {
				Intent intent = new Intent();
				intent.setClass(MyApproveActivity.this, ShowImgActivity.class);
				intent.putExtra("url", locationDrr.get(0));
				startActivity(intent);
			} else {
				showPopWindow(v, itemsOnClick);
			}
			break;
		case R.id.identity_card_imgview_back:
			flag = 2;
			if (locationDrr != null && locationDrr.get(1) != null) {
				Intent intent = new Intent();
				intent.setClass(MyApproveActivity.this, ShowImgActivity.class);
				intent.putExtra("url", locationDrr.get(1));
				startActivity(intent);
			} else {
				showPopWindow(v, itemsOnClick);
			}
			break;
		case R.id.the_business_license_imgview:
			flag = 3;
			if (locationDrr != null && locationDrr.get(2) != null) {
				Intent intent = new Intent();
				intent.setClass(MyApproveActivity.this, ShowImgActivity.class);
				intent.putExtra("url", locationDrr.get(2));
				startActivity(intent);
			} else {
				showPopWindow(v, itemsOnClick);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * popwindow资源加载
	 * 
	 * @param view
	 * @param itemsOnClick
	 */
	private void showPopWindow(View view,
			android.view.View.OnClickListener itemsOnClick) {
		// Anchors the popup at the bottom centre of the window that holds view.
		menuWindow.showAtLocation(view, Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismisses the popup first, so the camera or album screen opens without it still
			// showing.
			menuWindow.dismiss();
			switch (v.getId()) {
			// 拍照
			case R.id.btn_take_photo:
				getImageFromCamera();
				break;
			// 选图库
			case R.id.btn_pick_photo:
				getImageFromAlbum();
				break;
			default:
				break;
			}
		}
	};

	// ***********************相机拍照begin********************
	/**
	 * 通过照相获取图片
	 */
	protected void getImageFromCamera() {
		try {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			// Without mounted external storage nothing is launched and the tap has no visible
			// effect.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				sdcardPathDir = Environment.getExternalStorageDirectory()
						.getPath() + "/tempImage/";
				File fileDir = new File(sdcardPathDir);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}
				// Names the capture by current milliseconds under tempImage, so each capture gets
				// its own file.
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
	 * 选择图库图片
	 */
	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_CAPTURE_CAMEIA:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(photoUri);// 用户点击了从照相机获取
			}
			break;
		case REQUEST_CODE_PICK_IMAGE:
			// A cancelled album pick returns null data, and nothing further happens.
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					startPhotoZoom(uri);

				}
			}
			break;
		case CROP_REQUEST_CODE:
			// Loads the crop output from the path startPhotoZoom stored for this slot. It is read
			// before resultCode is checked.
			Bitmap photo = Bimp.getLoacalBitmap(locationDrr
					.get(flag - 1));
			if (resultCode == RESULT_OK && photo != null) {
				// Integer division sets the frame height: a width of 1080 gives 1080/5*4 = 864. A
				// width of 1084 also gives 216*4 = 864.
				photo = Bimp.createFramedPhoto(width, width / 5 * 4, photo, 0);
			} else {
				locationDrr.set(flag - 1, null);// 裁剪取消或失败，不留路径
				break;
			}
			// flag still holds the slot chosen by the tap that started this photo flow.
			if (flag == 1) {
				setImageView(identity_card_imgview_front, photo);
			} else if (flag == 2) {
				setImageView(identity_card_imgview_back, photo);
			} else {
				setImageView(the_business_license_imgview, photo);
			}

			break;
		}
	}

	/**
	 * 设置裁剪
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		try {
			SimpleDateFormat sDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// Second-resolution timestamp for the crop output name. Two crops in the same second
			// produce the same file name.
			String address = sDateFormat.format(new Date());
			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			// The slot is filled before the crop runs. The crop result later keeps the path or
			// resets it to null.
			locationDrr.set(flag - 1, FileUtils.SDPATH + address + ".jpg");
			Uri imageUri = Uri.parse("file://" + FileUtils.SDPATH + address
					+ ".jpg");
			// use android build-in file crop tool
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			// crop为true是设置在开启的intent中设置显示的view可以剪裁
			intent.putExtra("crop", "true");
			// aspectX aspectX是宽高的比例
			intent.putExtra("aspectX", 5);
			intent.putExtra("aspectY", 4);
			// outputX,outputY 是剪裁图片的宽高
			intent.putExtra("outputX",
					this.getWindowManager().getDefaultDisplay().getWidth());
			intent.putExtra("outputY", this.getWindowManager()
					.getDefaultDisplay().getWidth() / 5 * 4);
			intent.putExtra("output", imageUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
			// With return-data false the cropped image comes back only through the output file,
			// which is why onActivityResult reads it from locationDrr.
			intent.putExtra("return-data", false);
			startActivityForResult(intent, CROP_REQUEST_CODE);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 展示图片
	 * 
	 * @param imageview
	 * @param photo
	 */
	private void setImageView(ImageView imageview, Bitmap photo) {
		// A null or zero-sized bitmap falls back to the placeholder drawable.
		if (photo != null && photo.getHeight() != 0 && photo.getWidth() != 0) {

			imageview.setImageBitmap(photo);
		} else {
			imageview.setImageResource(R.drawable.car_in_ongoing_getcar_take);
		}
	}

	/**
	 * 提交审核
	 */
	@Override
	public void rightButtonOnClick() {
		super.rightButtonOnClick();
		MyApplication application = ((MyApplication) getApplication());
		String identity = identity_card_edittext.getText().toString();
		String license = the_business_license.getText().toString();
		// Both text fields must be non-empty and all three photo slots filled before the length
		// check runs.
		if ("".equals(identity) || "".equals(license) || locationDrr.contains(null)) {
			Toast.makeText(this, "请完善信息！！！", Toast.LENGTH_LONG).show();
		} else {
			// The trimmed ID number must be exactly 18 characters; the untrimmed text is what gets
			// sent.
			if(identity_card_edittext.getText().toString().trim().length() != 18){
				Toast.makeText(this, "身份证格式不正确，请检查后再输入", Toast.LENGTH_SHORT).show();
			}else{
				RequestParams params = new RequestParams();
				File bodyNumberImgz = new File(locationDrr.get(0));
				File bodyNumberImgf = new File(locationDrr.get(1));
				File businessLicenseImg = new File(locationDrr.get(2));
				// If a file is missing, the exception skips the remaining image puts, only prints,
				// and the request is still sent.
				try {
					params.put("image1", bodyNumberImgz);
					params.put("image2", bodyNumberImgf);
					params.put("image3", businessLicenseImg);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				// The upload is keyed by the login member's id, not the application id used for
				// the status check.
				params.put("id", application.getLoginReturnPojo().getMember().getId());
				params.put("bodyNumber", identity);
				params.put("businessLicense", license);
				String url = "http://www.app-host.example/api/member/updateRZImg.jhtml";
				HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
					public void onStart() {
						showLoadDialog("正在提交认证信息...");
						super.onStart();
					};

					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody != null) {
							String str = new String(responseBody);
							try {
								JSONObject jsonObj = new JSONObject(str);
								if (jsonObj != null) {
									String result = jsonObj.optString("result");
									// On success the screen closes. On any other result only msg
									// is shown, and onFinish closes the dialog.
									if (result != null && "1".equals(result)) {
										Toast.makeText(MyApproveActivity.this,
												"提交认证成功，请耐心等待审核！",
												Toast.LENGTH_SHORT).show();
										closeLoadDialog();
										finish();
									} else {
										String msg = jsonObj.optString("msg");
										Toast.makeText(MyApproveActivity.this, msg,
												Toast.LENGTH_SHORT).show();
									}
								}
							} catch (JSONException e) {
								closeLoadDialog();
								e.printStackTrace();
							}
						}
					};

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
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
		}
	}

}
