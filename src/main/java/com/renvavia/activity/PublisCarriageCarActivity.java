/*
 * Builds and submits a listing for a freight vehicle: title, company, plate, vehicle size, contact
 * name and phone, a three-level origin area, a street address, a delivery area, a lit or unlit
 * choice, a description, and up to eight cropped photos. Pickers load their lists from the server
 * on first use and keep them in fields. The chosen ids are read when the right navigation button
 * submits everything as one multipart post. Photos go from camera or album through a 5:4 crop.
 * Each crop's file path is stored in locationDrr and its framed bitmap in alb. If a paid top
 * duration was chosen, a successful post opens MyRepayActivity with the matching price, and this
 * screen closes when that one returns.
 */
package com.renvavia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import com.renvavia.adapter.PublishCarlengthAdapter;
import com.renvavia.adapter.PublishTransitareaAdapter;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.pojo.CityList;
import com.renvavia.pojo.CityLists;
import com.renvavia.pojo.Overhead;
import com.renvavia.pojo.PublishCarlength;
import com.renvavia.pojo.PublishTransitarea;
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
 * onClick serves the size picker, the area picker, the price loader and the four top-duration
 * buttons; the city dropdown, gallery and photo menu use their own listeners.
 */
public class PublisCarriageCarActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Supplies the user id sent as userid on submit.
	 */
	private MyApplication application;
	/**
	 * Taken from the launching intent's "name" extra and used only as the navigation title.
	 */
	private String name = "";
	private EditText title, ed_company_name, ed_chepaihao, ed_name,et_dz,
			num_ph, content_et;
	private RadioButton publish_nan, publish_nv;
	private RadioButton publish_bt_one, publish_bt_tow, publish_bt_three,
			publish_bt_fo;

	private TextView address_et;
	private ImageView im_la;
	private RadioGroup publish_sex, publish_rg;
	private Gallery myGallery1;
	/**
	 * Gallery contents: the add-icon bitmap always sits last, and cropped photos are inserted in
	 * front of it, so the photo count is alb.size() - 1.
	 */
	private ArrayList<Bitmap> alb;
	/**
	 * Paths of cropped image files, in the order they will be uploaded as image1, image2 and so
	 * on. A path is appended when a crop starts, and the crop result reads the last entry.
	 */
	private List<String> locationDrr = new ArrayList<String>();
	private GalleryAdapter galleryAdapter;
	private String temp = "";
	/**
	 * Top duration in days: 0 means none, otherwise 1, 7, 15 or 30; it decides istop, topdate and
	 * which price is passed to the payment screen.
	 */
	private int myrepay = 0;

	/**
	 * Request codes: 0 camera, 1 album, 4 crop, and 55 for the payment screen, whose return closes
	 * this activity.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 1;// 相册选取
	private static final int CROP_REQUEST_CODE = 4;

	private WindowManager wm;
	/**
	 * Display width in pixels, the base for both the crop output size and the framed bitmap size.
	 */
	private int width;

	/**
	 * The add-photo tile kept as the last item of alb.
	 */
	private Bitmap edittsukkomi_image_add;
	/**
	 * Bottom menu offering take photo or pick photo; its buttons are handled by itemsOnClick.
	 */
	private SelectPicPopupWindow menuWindow; // 弹出框

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏窗口标题
		setContentView(R.layout.activity_publis_carriage_car);
		ExitApplication.getInstance().addAllActivity(this);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		setNavigationRightBtnText("发布");

		wm = this.getWindowManager();
		// itemsOnClick is a field initializer, so it is already assigned when onCreate runs and
		// can be handed to the popup here.
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);

		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		setNavigationTitle(name);
		// Only id_three, from the "ID" extra, is sent with the listing, as smallid.
		id_one = intent.getStringExtra("id_one");
		id_tow = intent.getStringExtra("id_tow");
		id_three = intent.getStringExtra("ID");

		// Runs after wm is set, because initView reads the display width from it.
		initView();
	}

	/**
	 * Binds the views, wires the picker and radio listeners, sets up the origin dropdown arrow,
	 * and fills the gallery with just the add tile.
	 */
	private void initView()
	{
		title = (EditText) findViewById(R.id.title);
		ed_company_name = (EditText) findViewById(R.id.ed_company_name);
		ed_chepaihao = (EditText) findViewById(R.id.ed_chepaihao);
		spinner = (TextView) findViewById(R.id.spinner);
		spinner.setOnClickListener(this);
		ed_name = (EditText) findViewById(R.id.ed_name);
		num_ph = (EditText) findViewById(R.id.num_ph);
		address_et = (TextView) findViewById(R.id.address_et);
		et_dz = (EditText)findViewById(R.id.et_dz);
		im_la = (ImageView) findViewById(R.id.im_la);
		spinner_tow = (TextView) findViewById(R.id.spinner_tow);
		spinner_tow.setOnClickListener(this);
		publish_sex = (RadioGroup) findViewById(R.id.publish_sex);
		publish_nan = (RadioButton) findViewById(R.id.publish_nan);
		publish_nv = (RadioButton) findViewById(R.id.publish_bt_nv);
		content_et = (EditText) findViewById(R.id.content_et);
		myGallery1 = (Gallery) findViewById(R.id.myGallery1);
		dingzhi = (TextView) findViewById(R.id.dingzhi);
		dingzhi.setOnClickListener(this);

		// The lit choice is tracked in DG through this listener rather than read from the group at
		// submit time.
		publish_sex.setOnCheckedChangeListener(new OnCheckedChangeListenerImp());

		im_la.setImageResource(R.drawable.publish_xiala);
		im_la.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// PD stays 0 until the first-level city list has loaded. After that, taps reopen
				// the dropdown without another request.
				if (PD == 0)
				{
					RequestParams params = new RequestParams();
					HttpUtil.post("http://www.app-host.example/api/city/show.jhtml",params, new AsyncHttpResponseHandler()
					{
						@Override
						public void onStart()
						{
							super.onStart();
							showLoadDialog("");
						}

						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
						{
							if (arg2 != null)
							{
								String str = new String(arg2);
								try
								{
									JSONObject jsonObj = new JSONObject(str);
									if (jsonObj != null)
									{
										String result = jsonObj.optString("result");
										// The server signals success with result "1"; any other
										// value shows the server's msg text.
										if (result != null && "1".equals(result))
										{
											// Replaces the list reference; showPopupWindow builds
											// a fresh adapter from the field each time, so it
											// picks up this new list.
											cityListOne = JSON.parseArray(jsonObj.getJSONArray("data").toString(), CityList.class);
											showPopupWindow(address_et);
											PD = 2;
											closeLoadDialog();
											// The arrow points up while the dropdown is open;
											// choosing a third-level entry turns it back down.
											im_la.setImageResource(R.drawable.publish_shangla);
										}
										else
										{
											String msg = jsonObj.optString("msg");
											Toast.makeText(PublisCarriageCarActivity.this, msg, Toast.LENGTH_SHORT).show();
											closeLoadDialog();
										}
									}
								}
								catch (JSONException e)
								{
									closeLoadDialog();
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
						{
							closeLoadDialog();
						}

						@Override
						public void onFinish()
						{
							super.onFinish();
							closeLoadDialog();
						}
					});
				}
				else
				{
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

		/**
		 * 九宫格以下代码
		 */
		width = wm.getDefaultDisplay().getWidth();
		// The add-icon drawable is decoded once and reused as the gallery's trailing tile.
		edittsukkomi_image_add = BitmapFactory.decodeResource(getResources(), R.drawable.edittsukkomi_image_add);

		alb = new ArrayList<Bitmap>();
		// With no photos yet, position 0 is the add tile.
		alb.add(edittsukkomi_image_add);

		galleryAdapter = new GalleryAdapter(this, alb);
		myGallery1.setAdapter(galleryAdapter); // 为myGallery1设置Adapter
		myGallery1.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				// Only 1 to 8 photos can be added: with 8 photos plus the tile, alb.size() is 9
				// and taps do nothing.
				if (alb.size() < 9) // 第一步判断当前是否已达到选择图片张数上限,未达到9张,执行下面代码:
				{
					// Only a tap on the trailing add tile opens the photo menu; taps on photos are
					// ignored.
					if (position == alb.size() - 1) // 第二步判断当前点击项是否为“添加图标”,是
					{
						// The soft keyboard is hidden first so the bottom menu is not covered by
						// it.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// 如果开启
						if (imm.isActive() && getCurrentFocus() != null)
						{
							// 如果焦点在编辑页面上
							if (getCurrentFocus().getWindowToken() != null)
							{
								// 隐藏输入法
								imm.hideSoftInputFromWindow(PublisCarriageCarActivity.this.getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
						showPopWindow(view.findViewById(R.id.edittsukkomi_grid_item_image), itemsOnClick);
					}
				}
			}
		});
		myGallery1.setOnItemLongClickListener(new OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Long-press removes a photo's bitmap and its path at the same index; the add tile
				// cannot be removed. This relies on alb and locationDrr holding matching entries
				// in the same order.
				if (position != alb.size() - 1)
				{
					alb.remove(position);
					galleryAdapter.notifyDataSetChanged();
					locationDrr.remove(position);
					Log.i("--------------------locationDrr----------", locationDrr.size() + "");
				}
				return true;
			}
		});

	}

	/**
	 * Shows the photo menu at the bottom centre of the window that holds the given view; the view
	 * only identifies that window.
	 */
	@SuppressWarnings("deprecation")
	private void showPopWindow(View view, OnClickListener itemsOnClick)
	{
		// 显示窗口
		menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	/**
	 * Where the camera is told to write its image; read back when the camera result arrives.
	 */
	private Uri photoUri;
	private String sdcardPathDir;
	private File file;
	private String path;

	/**
	 * Creates a tempImage folder on external storage and a file name based on the current
	 * milliseconds, then starts the camera with EXTRA_OUTPUT so the full-size image is written
	 * there. If storage is not mounted, nothing is started, and any exception is only printed.
	 */
	protected void getImageFromCamera()
	{
		try
		{
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				sdcardPathDir = Environment.getExternalStorageDirectory().getPath() + "/tempImage/";
				File fileDir = new File(sdcardPathDir);
				if (!fileDir.exists())
				{
					fileDir.mkdirs();
				}
				file = new File(sdcardPathDir + System.currentTimeMillis() + ".jpg");

				if (file != null)
				{
					path = file.getPath();
					photoUri = Uri.fromFile(file);
					getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

					startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMEIA);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private static final int REQUEST_CODE_CAPTURE_CAMEIA = 0;

	/**
	 * A cancelled camera starts no crop, and a cancelled or unreadable crop drops the path that
	 * startPhotoZoom appended for it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case REQUEST_CODE_CAPTURE_CAMEIA:

			// Sends the camera file to the cropper once a photo was taken; photoUri is kept only in
			// memory.
			if (resultCode == RESULT_OK)
			{
				startPhotoZoom(photoUri);
			}

			break;
		case REQUEST_CODE_PICK_IMAGE:

			// A cancelled album pick returns no data, so nothing is cropped.
			if (data != null)
			{
				Uri uri = data.getData();
				if (uri != null)
				{
					startPhotoZoom(uri);
				}
			}

			break;

		case CROP_REQUEST_CODE:
			// The cropped file is the path startPhotoZoom appended last. If the crop was cancelled
			// or its file cannot be decoded, that path is dropped, so alb and locationDrr still match.
			Bitmap bitmap = Bimp.getLoacalBitmap(locationDrr.get(locationDrr.size() - 1));
			if (resultCode == RESULT_OK && bitmap != null)
			{
				// The frame is width by width/5*4 in integer arithmetic; for a width of 1080 that
				// is 1080 by 864, the same 5:4 size requested from the cropper.
				bitmap = Bimp.createFramedPhoto(width, width / 5 * 4, bitmap, 0);
				// Inserting at size - 1 keeps the add tile last.
				alb.add(alb.size() - 1, bitmap);
				galleryAdapter.notifyDataSetChanged();
			}
			else
			{
				locationDrr.remove(locationDrr.size() - 1);
			}

			break;
		// Returning from the payment screen closes this one, whatever its result.
		case 55:
			finish();
			break;

		}

	}

	/**
	 * 打开系统相册
	 */
	protected void getImageFromAlbum()
	{
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener()
	{
		public void onClick(View v)
		{
			menuWindow.dismiss();
			switch (v.getId())
			{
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
	 * Checks the fields in a fixed order and stops at the first problem with a toast. The name may
	 * be at most 5 characters, and the phone must be exactly 11 characters, checked by length
	 * only. At least one photo is then required before anything is posted.
	 */
	@Override
	public void rightButtonOnClick()
	{
		super.rightButtonOnClick();
		if ("".equals(title.getText().toString().trim()))
		{
			Toast.makeText(this, "请输入标题", Toast.LENGTH_LONG).show();
		}
		else if ("".equals(ed_company_name.getText().toString().trim()))
		{
			Toast.makeText(this, "请输入公司名称", Toast.LENGTH_LONG).show();
		}
		else if ("".equals(ed_chepaihao.getText().toString().trim()))
		{
			Toast.makeText(this, "请输入车牌号", Toast.LENGTH_LONG).show();
		}
		else if ("".equals(spinner.getText().toString().trim()))
		{
			Toast.makeText(this, "请输入车辆大小", Toast.LENGTH_LONG).show();
		}
		else if ("".equals(ed_name.getText().toString().trim()))
		{
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_LONG).show();
		}
		else if (ed_name.getText().toString().trim().length() > 5)
		{
			Toast.makeText(this, "姓名不能超过5个字符", Toast.LENGTH_LONG).show();
		}
		else if ("".equals(num_ph.getText().toString().trim()))
		{
			Toast.makeText(this, "请输入联系人号码", Toast.LENGTH_LONG).show();
		}
		else if (num_ph.getText().toString().trim().length() != 11)
		{
			Toast.makeText(this, "手机格式不正确，请输入正确的格式", Toast.LENGTH_LONG).show();
		}
		else if ("".equals(address_et.getText().toString().trim()))
		{
			Toast.makeText(this, "请起始地址选择地址", Toast.LENGTH_LONG).show();
		}
		else if ("".equals(et_dz.getText().toString().trim()))
		{
			Toast.makeText(this, "请输入详细地址", Toast.LENGTH_LONG).show();
		}
		else if ("".equals(spinner_tow.getText().toString().trim()))
		{
			Toast.makeText(this, "请选择运达区域", Toast.LENGTH_LONG).show();
		}
		else if ("0".equals(DG + ""))
		{
			Toast.makeText(this, "请选择是否点亮", Toast.LENGTH_LONG).show();
		}
		else if ("".equals(content_et.getText().toString().trim()))
		{
			Toast.makeText(this, "请输入介绍信息", Toast.LENGTH_LONG).show();
		}
		else
		{
			if (locationDrr.size() > 0)
			{
				// DG is turned into a string and mapped: 1 (publish_nan) becomes "true", 2
				// (publish_nv) becomes "false", and 0 stays "0".
				if ("0".equals(DG + ""))
				{
					DGS = "0";
				}
				else if ("1".equals(DG + ""))
				{
					DGS = "true";
				}
				else
				{
					DGS = "false";
				}
				RequestParams params = new RequestParams();
				// Each path becomes a file part named image1, image2 and so on. A path whose file
				// is missing stops the publish, so the photo is taken out and added again.
				for (int i = 0; i < locationDrr.size(); i++)
				{
					try
					{
						File imageFile = new File(locationDrr.get(i));
						params.put("image" + (i + 1), imageFile);
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
						Toast.makeText(this, "图片不存在，请删除后重新添加", Toast.LENGTH_LONG).show();
						return;
					}
				}
				params.put("userid", application.getId());
				params.put("smallid", id_three);
				// cityThreeID holds the third-level id chosen in the dropdown; carlengthID and
				// transitareaID hold the ids from the size and area pickers.
				params.put("cityId", cityThreeID);
				params.put("islit", DGS);
				params.put("gsname", ed_company_name.getText().toString().trim());
				params.put("carnumber", ed_chepaihao.getText().toString().trim());
				params.put("carlengthId", carlengthID);
				params.put("transitareaId", transitareaID);
				params.put("title", title.getText().toString().trim());
				params.put("contactsname", ed_name.getText().toString().trim());
				params.put("contactsphone", num_ph.getText().toString().trim());
				params.put("contactaddress", et_dz.getText().toString().trim());
				params.put("introduce", content_et.getText().toString().trim());

				// Without a top duration only istop=false is sent; with one, istop=true and
				// topdate carries the day count.
				if (myrepay == 0)
				{
					params.put("istop", "false");
				}
				else
				{
					params.put("istop", "true");
					params.put("topdate", myrepay);
				}

				HttpUtil.post("http://www.app-host.example/api/product/productrelease.jhtml", params, new AsyncHttpResponseHandler()
				{
					@Override
					public void onStart()
					{
						showLoadDialog("正在提交信息...");
						super.onStart();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
					{
						if (arg2 != null)
						{
							String str = new String(arg2);
							try
							{
								JSONObject jsonObj = new JSONObject(str);
								if (jsonObj != null)
								{
									String result = jsonObj.optString("result");
									if (result != null && "1".equals(result))
									{
										// The price is picked by day count: 1 uses Q1, 7 uses Q2,
										// 15 uses Q3 and 30 uses Q4. These are the values filled
										// in by the price request. Without a top duration the
										// post is done and this screen closes.
										if (myrepay != 0)
										{
											// getString throws when either key is missing, which
											// sends control to the catch block.
											String productID = jsonObj.getString("productID");
											String todates = jsonObj.getString("todates");
											String money = null;
											if (myrepay == 1)
											{
												money = Q1;
											}
											else if (myrepay == 7)
											{
												money = Q2;
											}
											else if (myrepay == 15)
											{
												money = Q3;
											}
											else if (myrepay == 30)
											{
												money = Q4;
											}

											Intent intent = new Intent(PublisCarriageCarActivity.this, MyRepayActivity.class);
											intent.putExtra("ID", productID);
											intent.putExtra("DATA", todates);
											intent.putExtra("money", money);
											// Started with code 55 so that its return finishes
											// this activity.
											startActivityForResult(intent, 55);
										}
										else
										{
											closeLoadDialog();
											Toast.makeText(PublisCarriageCarActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
											finish();
										}
									}
									else
									{
										String msg = jsonObj.optString("msg");
										Toast.makeText(PublisCarriageCarActivity.this, msg, Toast.LENGTH_SHORT).show();
									}
								}
							}
							catch (JSONException e)
							{
								closeLoadDialog();
								e.printStackTrace();
								Toast.makeText(PublisCarriageCarActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
					{
						closeLoadDialog();
					}

					@Override
					public void onFinish()
					{
						closeLoadDialog();
						super.onFinish();
					}
				});
			}
			else
			{
				Toast.makeText(PublisCarriageCarActivity.this, "至少上传一张图片", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * TextViews used as pickers: spinner for vehicle size, spinner_tow for delivery area, and
	 * dingzhi to load top-duration prices.
	 */
	private TextView spinner, spinner_tow, dingzhi;
	/**
	 * The three columns of the origin dropdown. sel_lv is also reassigned to the single list of
	 * the size or area popup whenever one of those is shown.
	 */
	private ListView sel_lv, sel_lvv, sel_lvvv;
	private CityOneAdapter CityOneAdapter;// 出发
	private CityTowAdapter adapter2, adapter3;
	private ChildrenAdaptr childrenAdaptr;

	private String id_one, id_tow, id_three;

	/**
	 * Vehicle sizes and delivery areas; both lists are filled together from one response,
	 * whichever picker made the request.
	 */
	private List<PublishCarlength> PublishCarlength = new ArrayList<PublishCarlength>();// 车辆大小
	private int PDD = 0;
	private List<PublishTransitarea> PublishTransitarea = new ArrayList<PublishTransitarea>();// 运达
	/**
	 * 0 until the size and area lists have loaded. The size picker sets it to 1 and the area
	 * picker to 2, and any non-zero value stops both pickers from fetching again.
	 */
	private int PXX = 0;
	PublishCarlengthAdapter adapter11;
	PublishTransitareaAdapter adapter111;

	/**
	 * sheng, shi and xian are display names joined into address_et; cityOneID, cityTowID and
	 * cityThreeID hold the matching ids.
	 */
	private String sheng, shi, xian, cityOneID, cityTowID, cityThreeID, carlengthID, transitareaID;

	private List<CityList> cityListOne = new ArrayList<CityList>();
	private List<CityLists> cityListTow = new ArrayList<CityLists>();
	/**
	 * Third-level entries; the same list instance is cleared and refilled on each second-level
	 * choice, and the third column reads from it.
	 */
	private List<children> children = new ArrayList<children>();
	private View view;
	/**
	 * Shared by the size and area pickers: whichever opens first inflates the view, and the other
	 * reuses it, replacing its adapter and click listener.
	 */
	private PopupWindow popupWindow;

	private View views;
	/**
	 * Popup for the three-column origin dropdown, created once and reshown.
	 */
	private PopupWindow popupWindows;
	private int PD = 0;
	private CityTowAdapters cityTowAdapters;

	private String DGS;
	/**
	 * 0 when neither lit option is checked, 1 for publish_nan, 2 for publish_nv.
	 */
	private int DG = 0;

	/**
	 * Records which lit option is checked as DG; other ids leave DG unchanged.
	 */
	private class OnCheckedChangeListenerImp implements OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			if (publish_nan.getId() == checkedId)
			{
				DG = 1;
			}
			else if (publish_nv.getId() == checkedId)
			{
				DG = 2;
			}
		}
	}

	/**
	 * Shows the vehicle-size list as a dropdown, as wide as pram, under parent. The adapter is
	 * rebuilt on every call because the fetch replaces the PublishCarlength reference. A click
	 * writes the size text to spinner and its id to carlengthID, then closes the popup.
	 */
	@SuppressWarnings("deprecation")
	private void showPopupWindow1(View parent, int pram)
	{

		if (popupWindow == null)
		{
			view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.publish_pop, null);
			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			adapter11 = new PublishCarlengthAdapter(this, PublishCarlength);
			sel_lv.setAdapter(adapter11);
			popupWindow = new PopupWindow(view, pram, WindowManager.LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that touches outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent);
		sel_lv = (ListView) view.findViewById(R.id.city_1_list);
		adapter11 = new PublishCarlengthAdapter(this, PublishCarlength);
		sel_lv.setAdapter(adapter11);
		sel_lv.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long idd)
			{
				String XJ = PublishCarlength.get(position).getCarlengths();
				carlengthID = PublishCarlength.get(position).getId();
				spinner.setText(XJ);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Same as the size popup but lists delivery areas, writes the choice to spinner_tow and stores
	 * its id in transitareaID.
	 */
	@SuppressWarnings("deprecation")
	private void showPopupWindow11(View parent, int pram)
	{

		if (popupWindow == null)
		{
			view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.publish_pop, null);
			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			adapter111 = new PublishTransitareaAdapter(this, PublishTransitarea);
			sel_lv.setAdapter(adapter111);
			popupWindow = new PopupWindow(view, pram, WindowManager.LayoutParams.WRAP_CONTENT, true);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent);
		sel_lv = (ListView) view.findViewById(R.id.city_1_list);
		adapter111 = new PublishTransitareaAdapter(this, PublishTransitarea);
		sel_lv.setAdapter(adapter111);
		sel_lv.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long idd)
			{
				String XJ = PublishTransitarea.get(position).getTransitareas();
				transitareaID = PublishTransitarea.get(position).getId();
				spinner_tow.setText(XJ);
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Opens the three-column origin dropdown under parent. The second and third columns are hidden
	 * on every open and appear only as the columns to their left are chosen. The first column is
	 * rebound to cityListOne each time.
	 */
	@SuppressWarnings("deprecation")
	private void showPopupWindow(View parent)
	{
		if (popupWindows == null)
		{
			views = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.city_item, null);
			sel_lv = (ListView) views.findViewById(R.id.city_1_list);

			sel_lvv = (ListView) views.findViewById(R.id.city_1_list_2);
			sel_lvvv = (ListView) views.findViewById(R.id.city_1_list_3);

			CityOneAdapter = new CityOneAdapter(this, cityListOne);
			sel_lv.setAdapter(CityOneAdapter);
			popupWindows = new PopupWindow(views, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);

			sel_lvv.setVisibility(View.INVISIBLE);
			sel_lvvv.setVisibility(View.INVISIBLE);
		}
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
		CityOneAdapter = new CityOneAdapter(this, cityListOne);
		sel_lv.setAdapter(CityOneAdapter);
		sel_lv.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long idd)
			{
				// A first-level choice highlights its row and hides the third column. It stores
				// the name and id and shows the second column, then requests the second-level list
				// for that id.
				CityOneAdapter.setSelectItem(position);
				CityOneAdapter.notifyDataSetChanged();
				sel_lvvv.setVisibility(View.INVISIBLE);
				sheng = cityListOne.get(position).getName();
				cityOneID = cityListOne.get(position).getId();
				sel_lvv.setVisibility(View.VISIBLE);

				RequestParams params = new RequestParams();
				params.put("cityid", cityListOne.get(position).getId());
				HttpUtil.post("http://www.app-host.example/api/city/showareatwo.jhtml",params, new AsyncHttpResponseHandler()
				{
					@Override
					public void onStart()
					{
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
					{
						if (arg2 != null)
						{
							String str = new String(arg2);
							try
							{
								JSONObject jsonObj = new JSONObject(str);
								if (jsonObj != null)
								{
									String result = jsonObj.optString("result");
									if (result != null && "1".equals(result))
									{
										// Second-level entries arrive with their own children, so
										// no further request is needed for the third column.
										cityListTow = JSON.parseArray(jsonObj.getJSONArray("data").toString(), CityLists.class);

										cityTowAdapters = new CityTowAdapters(PublisCarriageCarActivity.this, cityListTow);
										sel_lvv.setAdapter(cityTowAdapters);
										cityTowAdapters.notifyDataSetChanged();
										closeLoadDialog();
									}
									else
									{
										jsonObj.optString("msg");
										closeLoadDialog();
									}
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
								closeLoadDialog();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
					{
						closeLoadDialog();
					}

					@Override
					public void onFinish()
					{
						closeLoadDialog();
						super.onFinish();
					}
				});
			}
		});

		sel_lvv.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long idd)
			{
				// A second-level choice copies that entry's children into the shared list and
				// shows them in the third column.
				cityTowAdapters.setSelectItem(position);
				cityTowAdapters.notifyDataSetChanged();

				shi = cityListTow.get(position).getName();
				cityTowID = cityListTow.get(position).getId();

				sel_lvvv.setVisibility(View.VISIBLE);
				// Clearing first keeps children of an earlier second-level choice out of the third
				// column.
				children.clear();
				List<children> childrens = new ArrayList<children>();

				childrens = cityListTow.get(position).getChildren();
				children.addAll(childrens);

				childrenAdaptr = new ChildrenAdaptr(PublisCarriageCarActivity.this, children);
				sel_lvvv.setAdapter(childrenAdaptr);
				childrenAdaptr.notifyDataSetChanged();

			}
		});
		sel_lvvv.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long idd)
			{
				// The final choice sets address_et to the three names joined with no separator,
				// e.g. "A" + "B" + "C" gives "ABC", and keeps this entry's id for the cityId
				// parameter.
				xian = children.get(position).getName();
				cityThreeID = children.get(position).getId();
				address_et.setText(sheng + shi + xian);

				im_la.setImageResource(R.drawable.publish_xiala);
				popupWindows.dismiss();
			}
		});
	}

	/**
	 * Names the output file with the current time to the second and appends its path to
	 * locationDrr before the crop runs. It then starts the system crop activity to write a 5:4
	 * JPEG there; the result arrives under request code 4.
	 */
	private void startPhotoZoom(Uri uri)
	{
		Intent intent = null;
		try
		{
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			String address = sDateFormat.format(new Date());
			// 判断文件是否存在
			if (!FileUtils.isFileExist(""))
			{
				FileUtils.createSDDir("");
			}
			locationDrr.add(FileUtils.SDPATH + address + ".jpg");
			Uri imageUri = Uri.parse("file://" + FileUtils.SDPATH + address + ".jpg");
			intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// 真实比例
			intent.putExtra("aspectX", 5);
			intent.putExtra("aspectY", 4);
			// The output is display width by width/5*4, e.g. 1080 by 864, matching the framing
			// done when the crop result arrives.
			intent.putExtra("outputX", getWindowManager().getDefaultDisplay().getWidth());
			intent.putExtra("outputY", getWindowManager().getDefaultDisplay().getWidth() / 5 * 4);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", false);
			// With return-data false the cropper writes to EXTRA_OUTPUT instead of putting the
			// bitmap into the result intent.
			intent.putExtra("return-data", false);
			startActivityForResult(intent, CROP_REQUEST_CODE);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The four duration buttons act as toggles through the PDXZ flags instead of their RadioGroup.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.spinner:
			// On the first tap the lists are requested, and the popup opens at once with whatever
			// list is loaded. When the response arrives, showPopupWindow1 rebinds the adapter to
			// the new list, and because the popup is already showing it is not opened twice.
			if (PXX == 0)
			{
				showLoadDialog("请稍后.....");
				RequestParams params1 = new RequestParams();
				HttpUtil.post("http://www.app-host.example/api/product/releasecategoryfour.jhtml",params1, new AsyncHttpResponseHandler()
				{
					@Override
					public void onStart()
					{
						super.onStart();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
					{
						if (arg2 != null)
						{
							String str = new String(arg2);
							try
							{
								JSONObject jsonObj = new JSONObject(str);
								if (jsonObj != null)
								{
									String result = jsonObj.optString("result");
									if (result != null && "1".equals(result))
									{
										String data = jsonObj.optString("data");

										if (!"".equals(data))
										{
											JSONObject jsonObjj = new JSONObject(data);

											// Both size and area lists are parsed from this
											// response, so the area picker can open without its
											// own request.
											PublishCarlength = JSON.parseArray(jsonObjj.getJSONArray("carlength").toString(),PublishCarlength.class);
											PublishTransitarea = JSON.parseArray(jsonObjj.getJSONArray("transitarea").toString(),PublishTransitarea.class);
											PXX += 1;
											showPopupWindow1(spinner, title.getWidth());
										}
									}
									else
									{
										String msg = jsonObj.optString("msg");
										Toast.makeText(PublisCarriageCarActivity.this, msg, Toast.LENGTH_SHORT).show();
										closeLoadDialog();
									}
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
								closeLoadDialog();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
					{
						closeLoadDialog();
					}

					@Override
					public void onFinish()
					{
						super.onFinish();
						closeLoadDialog();
					}
				});
			}
			showPopupWindow1(spinner, title.getWidth());
			break;
		case R.id.spinner_tow:
			if (PXX == 0)
			{
				showLoadDialog("请稍后.....");
				RequestParams params1 = new RequestParams();
				HttpUtil.post("http://www.app-host.example/api/product/releasecategoryone.jhtml",params1, new AsyncHttpResponseHandler()
				{
					@Override
					public void onStart()
					{
						super.onStart();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
					{
						if (arg2 != null)
						{
							String str = new String(arg2);
							try
							{
								JSONObject jsonObj = new JSONObject(str);
								if (jsonObj != null)
								{
									String result = jsonObj.optString("result");
									if (result != null && "1".equals(result))
									{
										String data = jsonObj.optString("data");

										if (!"".equals(data))
										{
											JSONObject jsonObjj = new JSONObject(data);
											PublishCarlength = JSON.parseArray(jsonObjj.getJSONArray("carlength").toString(),PublishCarlength.class);
											PublishTransitarea = JSON.parseArray(jsonObjj.getJSONArray("transitarea").toString(),PublishTransitarea.class);
											PXX = 2;
											// Marks both lists as loaded, so neither picker
											// fetches again.
											showPopupWindow11(spinner_tow, spinner_tow.getWidth());
										}
									}
									else
									{
										String msg = jsonObj.optString("msg");
										Toast.makeText(PublisCarriageCarActivity.this, msg, Toast.LENGTH_SHORT).show();
										closeLoadDialog();
									}
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
								closeLoadDialog();
							}
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
					{
						closeLoadDialog();
					}

					@Override
					public void onFinish()
					{
						super.onFinish();
						closeLoadDialog();
					}
				});
			}
			showPopupWindow11(spinner_tow, spinner_tow.getWidth());
			break;
		case R.id.dingzhi:
			// Fetched on every tap. Success reveals the four duration buttons, labels them with
			// their day count and price, and stores the prices in Q1 to Q4 for the payment screen.
			RequestParams params = new RequestParams();
			HttpUtil.post("http://www.app-host.example/api/product/datesums.jhtml",params, new AsyncHttpResponseHandler()
			{
				@Override
				public void onStart()
				{
					super.onStart();
					showLoadDialog("");
				}

				@Override
				public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
				{
					if (arg2 != null)
					{
						String str = new String(arg2);
						try
						{
							JSONObject jsonObj = new JSONObject(str);
							if (jsonObj != null)
							{
								String result = jsonObj.optString("result");
								if (result != null && "1".equals(result))
								{
									Overhead overhead = JSON.parseObject(jsonObj.getJSONObject("data").toString(), Overhead.class);
									// 点亮设置
									publish_bt_one.setVisibility(View.VISIBLE);
									publish_bt_tow.setVisibility(View.VISIBLE);
									publish_bt_three.setVisibility(View.VISIBLE);
									publish_bt_fo.setVisibility(View.VISIBLE);
									publish_bt_one.setText("1天" + "/" + overhead.getDor1() + "元");
									publish_bt_tow.setText("7天" + "/" + overhead.getDor7() + "元");
									publish_bt_three.setText("15天" + "/" + overhead.getDor15() + "元");
									publish_bt_fo.setText("30天" + "/" + overhead.getDor30() + "元");

									Q1 = overhead.getDor1();
									Q2 = overhead.getDor7();
									Q3 = overhead.getDor15();
									Q4 = overhead.getDor30();
								}
								else
								{
									String msg = jsonObj.optString("msg");
									Toast.makeText(PublisCarriageCarActivity.this, msg, Toast.LENGTH_SHORT).show();
								}
							}
						}
						catch (JSONException e)
						{
							closeLoadDialog();
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
				{
					closeLoadDialog();
				}

				@Override
				public void onFinish()
				{
					super.onFinish();
					closeLoadDialog();
				}
			});
			break;
		// PDXZ1 is 1 when this button is not marked as chosen. Tapping sets it to 2 and myrepay to
		// 1, and marks the other buttons not chosen; tapping again clears every button and flag.
		case R.id.publish_bt_one:
			if (PDXZ1 == 1)
			{
				publish_bt_one.setChecked(true);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);// 1
				myrepay = 1;
				PDXZ1 = 2;
				PDXZ2 = PDXZ3 = PDXZ4 = 1;
			}
			else
			{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false);// 1
				myrepay = 0;
				PDXZ1 = 1;
				PDXZ2 = 1;
				PDXZ3 = 1;
				PDXZ4 = 1;
			}
			break;
		// Same toggle for 7 days: the first tap sets myrepay to 7, and a tap while PDXZ2 is 2
		// clears all buttons and resets every flag to 1.
		case R.id.publish_bt_tow:
			if (PDXZ2 == 1)
			{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(true);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false); // 7
				myrepay = 7;
				PDXZ2 = 2;
				PDXZ1 = PDXZ3 = PDXZ4 = 1;
			}
			else
			{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false); // 7
				myrepay = 0;
				PDXZ1 = 1;
				PDXZ2 = 1;
				PDXZ3 = 1;
				PDXZ4 = 1;
			}
			break;
		// Same toggle for 15 days, using PDXZ3.
		case R.id.publish_bt_three:
			if (PDXZ3 == 1)
			{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(true);
				publish_bt_fo.setChecked(false); // /15
				myrepay = 15;
				PDXZ3 = 2;
				PDXZ1 = PDXZ2 = PDXZ4 = 1;
			}
			else
			{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false); // /15
				myrepay = 0;
				PDXZ1 = 1;
				PDXZ2 = 1;
				PDXZ3 = 1;
				PDXZ4 = 1;
			}
			break;
		// Same toggle for 30 days, using PDXZ4.
		case R.id.publish_bt_fo:
			if (PDXZ4 == 1)
			{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(true); // /30
				myrepay = 30;
				PDXZ4 = 2;
				PDXZ1 = PDXZ2 = PDXZ3 = 1;
			}
			else
			{
				publish_bt_one.setChecked(false);
				publish_bt_tow.setChecked(false);
				publish_bt_three.setChecked(false);
				publish_bt_fo.setChecked(false); // /30
				myrepay = 0;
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

	/**
	 * Q1 to Q4 hold the 1, 7, 15 and 30 day prices as strings from the price request and stay null
	 * until it succeeds. PDXZ1 to PDXZ4 are 1 for not chosen and 2 for chosen.
	 */
	private String Q1, Q2, Q3, Q4;
	private int PDXZ1 = 1;
	private int PDXZ2 = 1;
	private int PDXZ3 = 1;
	private int PDXZ4 = 1;
}
