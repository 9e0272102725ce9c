/*
 * Shows one subcategory's listings as a paged list, with a row of up to five tabs that open
 * dropdown filters. onCreate reads the subcategory ID, the top-level type and the name from the
 * intent. init then picks which tabs appear and their labels from the top-level type.
 * initProductListData posts every filter with a page number, appends the returned rows to
 * productAllList, and replaces the server-fed option lists from the same response. A tab finds its
 * popup by matching its current text against the NAME fields. In a filter popup, choosing a value
 * or the "all" header writes the ID, the tab text and the NAME together, clears the list and
 * reloads page 1.
 */
package com.renvavia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.renvavia.adapter.CategoryAdapter;
import com.renvavia.adapter.ChildrenAdaptr;
import com.renvavia.adapter.CityTowAdapters;
import com.renvavia.adapter.CommAdapter;
import com.renvavia.adapter.ConditionAdapter;
import com.renvavia.adapter.MyIssueAdapter;
import com.renvavia.adapter.NumberPublishAdapter;
import com.renvavia.adapter.PubliishIndustryAdapter;
import com.renvavia.adapter.PublishCarlengthAdapter;
import com.renvavia.adapter.PublishTimeAdapter;
import com.renvavia.adapter.PublishTransitareaAdapter;
import com.renvavia.adapter.PublishWelfareAdapter;
import com.renvavia.adapter.PublishZpnumberAdapter;
import com.renvavia.adapter.SxPublisAdapter;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.commodity.details.activity.CarSizeDetailsActivity;
import com.renvavia.commodity.details.activity.CommodityDetailsActivity;
import com.renvavia.commodity.details.activity.FireMallDetailsActivity;
import com.renvavia.commodity.details.activity.MechanicalDetailsActivity;
import com.renvavia.commodity.details.activity.RecruitDetailsActivity;
import com.renvavia.commodity.details.activity.WantedDetailsActivity;
import com.renvavia.pojo.Category;
import com.renvavia.pojo.CityLists;
import com.renvavia.pojo.Condition;
import com.renvavia.pojo.NumberPublish;
import com.renvavia.pojo.Product;
import com.renvavia.pojo.PubliishIndustry;
import com.renvavia.pojo.PublishCarlength;
import com.renvavia.pojo.PublishTime;
import com.renvavia.pojo.PublishTransitarea;
import com.renvavia.pojo.PublishWelfare;
import com.renvavia.pojo.PublishZpnumber;
import com.renvavia.pojo.SXPublis;
import com.renvavia.pojo.children;
import com.renvavia.utils.ExitApplication;
import com.renvavia.utils.HttpUtil;
import com.renvavia.xlistview.XListView;
import com.renvavia.xlistview.XListView.IXListViewListener;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品(列表(二级列表))
 * 
 */
public class CommodityActivity extends BaseActivity implements OnClickListener,
		IXListViewListener {
	/**
	 * Read for the default city ID, which goes into every listing request and into the area
	 * request. Also read for the subcategory list that the first tab's popup shows.
	 */
	private MyApplication application;//应用全局对象

	/**
	 * Popup of the first tab. It lists subcategories and changes publishThreeBeansID, not a filter
	 * ID, and its "all" header is hidden.
	 */
	private PopupWindow popupWindow;
	private PopupWindow popupWindowPublishTime;// 发布时间
	private PopupWindow popupWindowsA;// 区域
	private PopupWindow popupWindowPublishWelfare;// 福利
	private PopupWindow popupWindowNumberPublish;// 数量
	private PopupWindow popupWindowsxPublis;// 新程度
	private PopupWindow popupWindowPubliishIndustry;// 行业
	private PopupWindow popupWindowPublishTransitarea;// 运达区域
	private PopupWindow popupWindowPublishCarlength;// 车辆大小
	private PopupWindow popupWindowss;// 区县
	private PopupWindow popupWindowPublishZpnumber;// 招聘数量
	private PopupWindow popupWindowcategories; //类别
	private PopupWindow popupWindowconditions; //状态
	/**
	 * Shared by all single-list popups, together with sel_lv and text_view. Each show method
	 * points these fields at its own popup's content before attaching listeners. The anonymous
	 * listeners read the fields when they run, and they act on the right views because the popup
	 * being tapped is the one opened last.
	 */
	private View view;
	/**
	 * Content of the area popup. It is kept apart from view because that layout holds two lists,
	 * sel_l and sel_lvv, and its own "all" button, text_s.
	 */
	private View views;
	/**
	 * Points at the list inside whichever single-list popup was opened most recently. It is
	 * reassigned on every open, not only when the popup is built.
	 */
	private ListView sel_lv;
	private ListView sel_l;// 市区
	private ListView sel_lvv;// 区县

	private NumberPublishAdapter numberPublishAdapter;// 数量适配器
	private SxPublisAdapter sxPublisAdapter;// 新程度适配器
	private PubliishIndustryAdapter publiishIndustryAdapter;// 行业适配器
	private PublishTimeAdapter PublishTimeAdapter;// 时间适配器
	private PublishWelfareAdapter PublishWelfareAdapter;// 福利适配器
	private PublishZpnumberAdapter publishZpnumberAdapter;// 招聘数量适配器
	private PublishCarlengthAdapter PublishCarlengthAdapter; // 车辆大小适配器
	private PublishTransitareaAdapter PublishTransitareaAdapter; // 运达区域适配器
	private CategoryAdapter categoryAdapter; //类别适配器
	private ConditionAdapter conditionAdapter; //状态适配器

	/**
	 * Adapter of the main listing, built once in init over productAllList. Pages are added to that
	 * same list and this adapter is notified; the adapter is never replaced.
	 */
	private MyIssueAdapter adapter;
	/**
	 * Built only on the first open of the subcategory popup, and only if application.getChildren()
	 * was not empty then. The item handler calls setSelectItem on it.
	 */
	private CommAdapter adapter1;
	private CityTowAdapters cityTowAdapters;// 区域适配器
	private ChildrenAdaptr childrenAdaptr;// 区县适配器

	/**
	 * Static, so the value outlives this screen. onCreate overwrites it from the intent's name
	 * extra before init shortens it for the first tab and setNavigationTitle shows it whole.
	 */
	public static String name = "";// 名称
	private String id_one; // 一级类型ID
	private TextView text_view;// 全部
	private TextView text_s;// 全部区域
	private View view1, view2, view3, view4;
	private LinearLayout da;// 弹出菜单的锚点
	private LinearLayout xiangqing_one, xiangqing_two, xiangqing_three,
			xiangqing_for, xiangqing_fv;
	private TextView text_1, text_2, text_3, text_4, text_5;// 标题
	private XListView xiangqing_lv;// 商品列表
	/**
	 * Page number sent as "firsts". It starts at 1 and goes back to 1 whenever a filter changes or
	 * the list is pulled down; load-more adds 1 to it, and a request that fails takes 1 back.
	 */
	private int firsts = 1;
	/**
	 * Holds only the latest parsed page. Its rows are appended to productAllList, and its size
	 * alone decides whether pull-to-load stays enabled.
	 */
	private List<Product> productList = new ArrayList<Product>();// 类目广告列表临时
	/**
	 * Backs the main list and is indexed by the item click handler. Every filter choice and
	 * onRefresh clear it before asking for page 1 again.
	 */
	private List<Product> productAllList = new ArrayList<Product>();// 全部类目广告
	private List<children> childrens = new ArrayList<children>();// 三节列表

	/**
	 * Sent as the request's id. It starts from the intent's ID extra and changes only when a
	 * subcategory is picked in the first tab's popup.
	 */
	private String publishThreeBeansID = "0";// 小类型对应的ID 默认 0

	/**
	 * Like the other server-fed option lists (number, industry, welfare, recruit count, car length
	 * and transit area), this is replaced with a new list object after each successful listing
	 * response.
	 */
	private List<SXPublis> sxPublis = new ArrayList<SXPublis>();
	/**
	 * Each filter keeps an ID and a NAME. The ID goes into the request and is "0" when nothing is
	 * chosen. The NAME always equals the text the filter's tab shows, because both are written
	 * together, and onClick matches that text to find the popup.
	 */
	private String sxPublisID = "0";
	private  String sxPublisNAME="新旧程度"; //新旧程度名字

	private List<NumberPublish> NumberPublish = new ArrayList<NumberPublish>();// 数量
	private String NumberPublishID = "0";
	private  String NumberPublishNAME="数量"; //数量名字

	/**
	 * Filled with four entries in init, not by the server. The time popup turns the chosen name
	 * into a day count for PublishTimeID.
	 */
	private List<PublishTime> PublishTime = new ArrayList<PublishTime>();// 时间
	private String PublishTimeID = "0";
	private  String PublishTimeNAME="时间"; //时间名字

	private List<PubliishIndustry> PubliishIndustry = new ArrayList<PubliishIndustry>();// 行业
	private String PubliishIndustryID = "0";
	private  String PubliishIndustryNAME="行业"; //行业名字

	private List<PublishWelfare> PublishWelfare = new ArrayList<PublishWelfare>();// 福利
	private String PublishWelfareID = "0";
	private  String PublishWelfareNAME="福利"; //福利名字

	private List<PublishZpnumber> PublishZpnumber = new ArrayList<PublishZpnumber>();// 招聘数量
	private String PublishZpnumberID = "0";
	private  String PublishZpnumberNAME="人数"; //人数名字
	
	private List<PublishCarlength> PublishCarlength = new ArrayList<PublishCarlength>();// 车辆大小
	private String PublishCarlengthID = "0";
	private  String PublishCarlengthNAME="车辆大小"; //车辆大小名字
	
	private List<PublishTransitarea> PublishTransitarea = new ArrayList<PublishTransitarea>();// 运达区域
	private String PublishTransitareaID = "0";
	private String PublishTransitareaName="运达区域";//运达区域名字
	
	/**
	 * Top-level areas of the default city, each with its own children list. Filled only by
	 * initProductCity_1, and read by index region_state when the area popup opens.
	 */
	private List<CityLists> cityLists = new ArrayList<CityLists>();// 城市区域
	/**
	 * Backs the right-hand list of the area popup. It is emptied and refilled in place from
	 * cityLists.get(region_state) on each open and on each left-side tap, and emptied again after
	 * a district is chosen.
	 */
	private List<children> children = new ArrayList<children>();// 城市区县名称
	 
	/**
	 * Stays 0 until the first tap on the area tab. That tap fetches the areas, and the popup opens
	 * from the response callback. Every later tap opens the cached popup directly; a refused or
	 * failed fetch (no city, no answer) resets it, so the next tap asks again.
	 */
	private int PDD = 0; // 为 0 时尚未进行区域查询
	private int ii;
	private String cityID = "0";// 区域
	private String cityNAME="区域"; //区域名字
	/**
	 * Index of the selected top-level area in cityLists. The area popup rebuilds the district list
	 * from this entry each time it opens, so it does not open while cityLists is empty.
	 */
	private int region_state = 0;
	/**
	 * Position of the last district tapped in the right-hand list, or -1 before any tap. The area
	 * popup passes it to the children adapter's setSelectItems.
	 */
	private int region_states = -1;
	
	/**
	 * Two fixed entries built in init, with IDs "1" and "2". A chosen ID is sent as salexs; "0"
	 * leaves the parameter out of the request.
	 */
	private List<Category> categories = new ArrayList<Category>();//类别
	private String categoryNAME="类别"; //类别名字
	private String categoryID="0";
	
	private List<Condition> conditions = new ArrayList<Condition>();//状态
	private String conditionNAME="状态"; //状态名字
	/**
	 * Recomputed from conditionNAME on every request. "点亮" gives "true" and "关闭" gives "false".
	 * Any other label, including the default "状态" and the header's "全部状态", gives "0".
	 */
	private String conditionNAMES=null; //状态请求参数
	private String conditionID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The intent must carry extras holding ID, id_one and name. init reads name and id_one to
		// label and hide the tabs, so they are fetched before init runs.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_commodity);
		ExitApplication.getInstance().addAllActivity(this);
		
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		Intent intent = getIntent();
		publishThreeBeansID = intent.getExtras().getString("ID");//小类型对应的ID
		id_one = intent.getExtras().getString("id_one");// 大类型对应的ID
		name = intent.getExtras().getString("name");// 名称

		this.setNavigationTitle(name);
		// 初始化数据
		init();
		// 加载数据
		showLoadDialog("请稍后..");
		// Passes the field's starting value, 1, so the first request asks for page 1. The loading
		// dialog shown just before is closed by the response callbacks.
		initProductListData(firsts);
		onListen();
	}

	private void init() {
		// Order matters below: the list listener and adapter must exist before the first request
		// appends rows. The fixed time, category and condition lists must also be filled before
		// their popups are built, because each popup builds its adapter over the list as it stands
		// at its first open.
		da = (LinearLayout) findViewById(R.id.da);
		// 界面
		xiangqing_one = (LinearLayout) findViewById(R.id.xiangqing_one);
		xiangqing_two = (LinearLayout) findViewById(R.id.xiangqing_two);
		xiangqing_three = (LinearLayout) findViewById(R.id.xiangqing_three);
		xiangqing_for = (LinearLayout) findViewById(R.id.xiangqing_for);
		xiangqing_fv = (LinearLayout) findViewById(R.id.xiangqing_fv);

		text_1 = (TextView) findViewById(R.id.text_1);
		text_2 = (TextView) findViewById(R.id.text_2);
		text_3 = (TextView) findViewById(R.id.text_3);
		text_4 = (TextView) findViewById(R.id.text_4);
		text_5 = (TextView) findViewById(R.id.text_5);

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);

		//判断首页的名称是否大于4个字符
		if(name.length()<=4){
			text_1.setText(name);
		}else {
			String names=name.substring(0, 2);//截取前2个字符
			text_1.setText(names+"...");
		}
		
		// id_one sets the layout. "5" shows three filter tabs, and "2", "7", "8" and "9" show
		// four. Any other value, null included, keeps only the area tab. Each label written here
		// equals a default NAME field, which lets onClick route every tab to its popup.
		if ("5".equals(id_one)) {
			xiangqing_fv.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			// 区域,数量,新旧程度
			text_2.setText("区域");
			text_3.setText("数量");
			text_4.setText("新旧程度");
		}else if("2".equals(id_one)){
				text_2.setText("区域");
				text_3.setText("数量");
				text_4.setText("新旧程度");
				text_5.setText("类别");
		} else if ("7".equals(id_one)) {
			// 区域,福利,行业,时间
			text_2.setText("区域");
			text_3.setText("福利");
			text_4.setText("行业");
			text_5.setText("时间");
		} else if ("8".equals(id_one)) {
			// 区域,行业,人数,时间
			text_2.setText("区域");
			text_3.setText("行业");
			text_4.setText("人数");
			text_5.setText("时间");
		} else if ("9".equals(id_one)) {
			// 区域,车辆大小,运达区域,状态
			text_2.setText("区域");
			text_3.setText("车辆大小");
			text_4.setText("运达区域");
			text_5.setText("状态");
		}else {
			// Types without their own filters filter by area only, so the third to fifth tabs and
			// the dividers between them are hidden.
			xiangqing_three.setVisibility(View.GONE);
			xiangqing_for.setVisibility(View.GONE);
			xiangqing_fv.setVisibility(View.GONE);

			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);

			text_2.setText("区域");
		}
		// Must be set before the first request, because initProductListData reads the default city
		// through it.
		application=(MyApplication) getApplication();
		xiangqing_lv = (XListView) findViewById(R.id.xiangqing_lv);
		xiangqing_lv.setXListViewListener(this);
		xiangqing_one.setOnClickListener(this);
		xiangqing_two.setOnClickListener(this);
		xiangqing_three.setOnClickListener(this);
		xiangqing_for.setOnClickListener(this);
		xiangqing_fv.setOnClickListener(this);

		// Resets the list's loading footer and header and stamps the refresh time before any data
		// arrives.
		onload();
		adapter = new MyIssueAdapter(this, productAllList, id_one);
		xiangqing_lv.setAdapter(adapter);

		// The order 1, 3, 10 and 30 days matches the name-to-days mapping in the time popup's item
		// handler, which compares the names exactly.
		for (int i = 0; i < 4; i++) {
			PublishTime PublishTime_name = new PublishTime();
			if (i == 0) {
				PublishTime_name.setName("1天内");
			}
			if (i == 1) {
				PublishTime_name.setName("3天内");
			}
			if (i == 2) {
				PublishTime_name.setName("10天内");
			}
			if (i == 3) {
				PublishTime_name.setName("30天内");
			}
			PublishTime.add(PublishTime_name);
		}
		// Category and condition are both fixed pairs with IDs "1" and "2". The category ID
		// reaches the request as salexs, while the condition is sent through its name as islits.
		for (int i = 0; i < 2; i++) {

			Category categoryS = new Category();
			if (i == 0) {
				categoryS.setId("1");
				categoryS.setName("求购");
			} else {
				categoryS.setId("2");
				categoryS.setName("出售");
			}
			categories.add(categoryS);

		}
		for (int i = 0; i < 2; i++) {

			Condition conditionS = new Condition();
			if (i == 0) {
				conditionS.setId("1");
				conditionS.setName("点亮");
			} else {
				conditionS.setId("2");
				conditionS.setName("关闭");
			}
			conditions.add(conditionS);

		}
		

	}

	/**
	 * 初始化类目广告列表数据
	 */
	private void initProductListData(final int firsts) {
		// The parameter hides the field of the same name. Being final, it lets onFailure put the
		// field back to one less than the page asked for. Each call sends every filter at once,
		// using "0" for those not chosen, and asks for 10 rows.
		RequestParams params = new RequestParams();// Post请求参数
		params.put("id", publishThreeBeansID);// 当前小类型ID
		params.put("firsts", firsts);// 分页加载时当前分页
		params.put("countm", 10);// 每页条数
		// Needs a logged-in user with a default city. The same city ID scopes initProductCity_1,
		// so the areas listed match the city of the listings.
		params.put("cityId", application.getLoginReturnPojo().getDefaultcity().getId());// 所在地区大分类ID
		params.put("citysmalId", cityID);// 所在地区小分类ID
		params.put("numberId", NumberPublishID);// 数量
		params.put("newoldId", sxPublisID);// 新旧程度
		params.put("zpnumberId", PublishZpnumberID);// 招聘人数
		params.put("industryId", PubliishIndustryID);// 行业
		params.put("carlengthId", PublishCarlengthID);// 车辆大小
		params.put("welfareId", PublishWelfareID);// 福利
		params.put("transitareaId", PublishTransitareaID);// 运达区域
		params.put("days", PublishTimeID);// 时间(天数)
		// "0" means all categories, so salexs is sent only once a category entry has been chosen.
		if(!"0".equals(categoryID)){
			params.put("salexs", categoryID);// 类别
		}
		if("点亮".equals(conditionNAME)){
			conditionNAMES="true";
		}else if("关闭".equals(conditionNAME)){
			conditionNAMES="false";
		}else{
			conditionNAMES="0";
		}
		params.put("islits", conditionNAMES);// 筛选灯
		// The handler methods below run as callbacks after the request completes, on the thread
		// the async client delivers to. The code here never waits for them, so callers must not
		// read productAllList right after this call.
		HttpUtil.post("http://www.listing-host.example/api/product/categoryProductList.jhtml", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// A null body is skipped here. onFinish still closes the dialog and ends
						// the list's loading state.
						if(arg2!=null){
							String str = new String(arg2);
							try {
								JSONObject jsonObj = new JSONObject(str);
								if(jsonObj!=null){
								String result = jsonObj.optString("result");// 判断请求是否成功
								if(result!=null){
									// Only result "1" is handled. Any other result shows nothing,
									// and cleanup falls to onFinish.
									if("1".equals(result)){
										String resultt = jsonObj.getString("data");
										JSONObject jsonObjj = new JSONObject(resultt);
										if("".equals(resultt)){
											String msg = jsonObj.optString("msg");// 错误信息
											Toast.makeText(CommodityActivity.this, msg, Toast.LENGTH_SHORT).show();
										}else{
											String prod = jsonObjj.getString("productlist");
											if(prod!=null){
											// The productlist key must be present: getString above
											// throws JSONException when it is missing, and the
											// catch then only logs and closes the dialog.
											productList =JSON.parseArray(jsonObjj.getJSONArray("productlist")+"",Product.class);	
											}
											// Each filter list here becomes a new object parsed
											// from this page. A popup built earlier keeps the
											// adapter it made at first open. Its "all" header
											// builds a fresh adapter from the field as it stands.
											sxPublis =JSON.parseArray(jsonObjj.getJSONArray("newold")+"",SXPublis.class);// 新旧程度
											
											PublishWelfare =JSON.parseArray(jsonObjj.getJSONArray("welfare")+"",PublishWelfare.class);// 福利
											NumberPublish =JSON.parseArray(jsonObjj.getJSONArray("number")+"",NumberPublish.class);// 数量
											PublishTransitarea =JSON.parseArray(jsonObjj.getJSONArray("transitarea")+"",PublishTransitarea.class);// 运达区
											PubliishIndustry=JSON.parseArray(jsonObjj.getJSONArray("industry")+"",PubliishIndustry.class);// 行业
											PublishZpnumber=JSON.parseArray(jsonObjj.getJSONArray("zpnumber")+"",PublishZpnumber.class);// 招聘人数
											PublishCarlength=JSON.parseArray(jsonObjj.getJSONArray("carlength")+"",PublishCarlength.class);// 车辆大小
											
											// Rows are appended. For that reason every filter
											// handler and onRefresh clear productAllList and set
											// firsts to 1 before calling this method.
											productAllList.addAll(productList);
											adapter.notifyDataSetChanged();
											// 判断是否加载完成--暂无跟多
											if (productList != null) {
												// A full page of 10 rows allows another load-more.
												// Getting 7 rows, or 0, disables it. When the total
												// is an exact multiple of 10, load-more stays on
												// after the last full page, and the next load finds
												// fewer rows.
												if ((productList.size()) > 0
														&& (productList.size()) == 10) {
													// 允许加载更多
													xiangqing_lv.setPullLoadEnable(true);
												} else {
													// 不允许加载
													xiangqing_lv.setPullLoadEnable(false);
												}
											}
											closeLoadDialog();
										}
									}
								}
								}
							} catch (JSONException e) {
								// Reached on malformed JSON or a missing key. Since addAll follows
								// all the parsing, no rows from this page were appended.
								e.printStackTrace();
								closeLoadDialog();
							}

						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// The page did not arrive, so the next load more asks for it again.
						CommodityActivity.this.firsts = firsts - 1;
						closeLoadDialog();
					}

					@Override
					public void onFinish() {
						// onFinish runs after both success and failure, so the dialog is closed
						// and the list's loading footer reset even on paths above that do not
						// do so themselves.
						closeLoadDialog();
						onload();
						super.onFinish();
					}
				});
	}

	/**
	 * 查询当前城市的区域
	 */
	private void initProductCity_1() {
		// Asks for the areas of the same default city the listings use. On result "1" it fills
		// cityLists and opens the area popup from this callback, which ends the first tap on an
		// area tab. Other outcomes reset PDD to 0 so the tab fetches again.
		RequestParams params = new RequestParams();// Post请求参数
		params.put("cityid", application.getLoginReturnPojo().getDefaultcity().getId());// 当前城市ID
		HttpUtil.post("http://www.listing-host.example/api/city/showareatwo.jhtml", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						// This dialog is closed in every branch below, and once more in onFinish.
						showLoadDialog("");
						super.onStart();
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						if(arg2!=null){
							String str = new String(arg2);
							try {
								JSONObject jsonObj = new JSONObject(str);
								if(jsonObj!=null){
								String result = jsonObj.optString("result");// 判断请求是否成功
								if(result!=null){
									if("1".equals(result)){
										// Replaces cityLists with the server's list. The area
										// popup then reads the entry at region_state, which starts
										// at 0.
										cityLists =JSON.parseArray(jsonObj.getJSONArray("data")+"",CityLists.class);	
										showPopupWindowArea(da, da.getWidth());
										closeLoadDialog();
									}else{
										// A result other than "1" resets PDD, so the next tap on
										// the area tab sends the request again.
										PDD = 0;
										closeLoadDialog();
									}
								}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								PDD = 0;
								closeLoadDialog();
							}

						}
						
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// After a network failure the next tap fetches again, because PDD is back
						// to 0.
						PDD = 0;
						closeLoadDialog();
					}

					@Override
					public void onFinish() {
						closeLoadDialog();
						super.onFinish();
					}
				});
	}

	// 监听
	private void onListen() {
		// Detail screens are chosen by the same id_one values used for the tab layout in init. Any
		// other type opens CommodityDetailsActivity, and each screen gets the listing's ID as the
		// id extra.
		xiangqing_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list's position runs one ahead of the data index, so position 1 is
				// productAllList index 0.
				String smallId = productAllList.get(position - 1).getId(); // 获取数据列表id
				Intent intent = new Intent();
				if ("5".equals(id_one)) {
					// 机械
					intent.setClass(CommodityActivity.this,
							MechanicalDetailsActivity.class);
				} else if ("2".equals(id_one)) {
					// 二手商城
					intent.setClass(CommodityActivity.this,
							FireMallDetailsActivity.class);
				} else if ("7".equals(id_one)) {
					// 求职
					intent.setClass(CommodityActivity.this,
							WantedDetailsActivity.class);
				} else if ("8".equals(id_one)) {
					// 招聘
					intent.setClass(CommodityActivity.this,
							RecruitDetailsActivity.class);
				} else if ("9".equals(id_one)) {
					// 车辆
					intent.setClass(CommodityActivity.this,
							CarSizeDetailsActivity.class);
				} else {
					intent.setClass(CommodityActivity.this,
							CommodityDetailsActivity.class);
				}
				intent.putExtra("id", smallId);
				startActivity(intent);
			}
		});
	}

	/**
	 * 菜单点击事件
	 */
	@Override
	public void onClick(View v) {
		// A tab's text decides which popup opens, so one tab can hold different filters for
		// different types. Every branch ends by turning the tapped tab red (#FF0000) and the other
		// four black.
		switch (v.getId()) {
		// The first tab always opens the subcategory popup. Its text is the shortened subcategory
		// name, not a filter label, so no matching is needed.
		case R.id.xiangqing_one:
			// 标题
			showPopupWindow(da, da.getWidth());
			text_1.setTextColor(Color.parseColor("#FF0000"));
			text_2.setTextColor(Color.parseColor("#000000"));
			text_3.setTextColor(Color.parseColor("#000000"));
			text_4.setTextColor(Color.parseColor("#000000"));
			text_5.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.xiangqing_two:
			// The text is compared with each NAME in turn, and only the first match opens a popup.
			// A label matching none of them, such as a newly picked value whose NAME has moved on,
			// opens nothing.
			if (PublishTimeNAME.equals(text_2.getText().toString()))
			{
				showPopupWindowTime(da, da.getWidth());
			} else if (cityNAME.equals(text_2.getText().toString())) {
				if (PDD == 0) {
					initProductCity_1();
					// Set before the response arrives, so a second tap while the request is still
					// running sends no other request; the popup opens once the areas arrive.
					PDD = 3;
				} else {
					showPopupWindowArea(da, da.getWidth());
				}
			} else if (NumberPublishNAME.equals(text_2.getText().toString())) {
				showPopupWindowNumber(da, da.getWidth());
			} else if (sxPublisNAME.equals(text_2.getText().toString())) {
				showPopupWindowsxPublis(da, da.getWidth());
			} else if (PublishWelfareNAME.equals(text_2.getText().toString())) {
				showPopupWindowPublishWelfare(da, da.getWidth());
			} else if (PubliishIndustryNAME.equals(text_2.getText().toString())) {
				showPopupWindowIndustry(da, da.getWidth());
			} else if (PublishCarlengthNAME.equals(text_2.getText().toString())) {
				showPopupWindowCarlength(da, da.getWidth());
			} else if (PublishTransitareaName.equals(text_2.getText().toString())) {
				showPopupWindowTransitarea(da, da.getWidth());
			}else if (PublishZpnumberNAME.equals(text_2.getText().toString())) {
				showPopupWindowZP(da, da.getWidth());
			}
			text_1.setTextColor(Color.parseColor("#000000"));
			text_2.setTextColor(Color.parseColor("#FF0000"));
			text_3.setTextColor(Color.parseColor("#000000"));
			text_4.setTextColor(Color.parseColor("#000000"));
			text_5.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.xiangqing_three:
			// Same routing as the second tab, applied to the third tab's label.
			if (PublishTimeNAME.equals(text_3.getText().toString()))
			{
				showPopupWindowTime(da, da.getWidth());
			} else if (cityNAME.equals(text_3.getText().toString())) {
				if (PDD == 0) {
					initProductCity_1();
					PDD = 3;
				} else {
					showPopupWindowArea(da, da.getWidth());
				}
			} else if (NumberPublishNAME.equals(text_3.getText().toString())) {
				showPopupWindowNumber(da, da.getWidth());
			} else if (sxPublisNAME.equals(text_3.getText().toString())) {
				showPopupWindowsxPublis(da, da.getWidth());
			} else if (PublishWelfareNAME.equals(text_3.getText().toString())) {
				showPopupWindowPublishWelfare(da, da.getWidth());
			} else if (PubliishIndustryNAME.equals(text_3.getText().toString())) {
				showPopupWindowIndustry(da, da.getWidth());
			} else if (PublishCarlengthNAME.equals(text_3.getText().toString())) {
				showPopupWindowCarlength(da, da.getWidth());
			} else if (PublishTransitareaName.equals(text_3.getText().toString())) {
				showPopupWindowTransitarea(da, da.getWidth());
			}else if (PublishZpnumberNAME.equals(text_3.getText().toString())) {
				showPopupWindowZP(da, da.getWidth());
			}
			text_1.setTextColor(Color.parseColor("#000000"));
			text_2.setTextColor(Color.parseColor("#000000"));
			text_3.setTextColor(Color.parseColor("#FF0000"));
			text_4.setTextColor(Color.parseColor("#000000"));
			text_5.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.xiangqing_for:
			// Same routing as the second tab, applied to the fourth tab's label.
			if (PublishTimeNAME.equals(text_4.getText().toString()))
			{
				showPopupWindowTime(da, da.getWidth());
			} else if (cityNAME.equals(text_4.getText().toString())) {
				if (PDD == 0) {
					initProductCity_1();
					PDD = 3;
				} else {
					showPopupWindowArea(da, da.getWidth());
				}
			} else if (NumberPublishNAME.equals(text_4.getText().toString())) {
				showPopupWindowNumber(da, da.getWidth());
			} else if (sxPublisNAME.equals(text_4.getText().toString())) {
				showPopupWindowsxPublis(da, da.getWidth());
			} else if (PublishWelfareNAME.equals(text_4.getText().toString())) {
				showPopupWindowPublishWelfare(da, da.getWidth());
			} else if (PubliishIndustryNAME.equals(text_4.getText().toString())) {
				showPopupWindowIndustry(da, da.getWidth());
			} else if (PublishCarlengthNAME.equals(text_4.getText().toString())) {
				showPopupWindowCarlength(da, da.getWidth());
			} else if (PublishTransitareaName.equals(text_4.getText().toString())) {
				showPopupWindowTransitarea(da, da.getWidth());
			}else if (PublishZpnumberNAME.equals(text_4.getText().toString())) {
				showPopupWindowZP(da, da.getWidth());
			}
			text_1.setTextColor(Color.parseColor("#000000"));
			text_2.setTextColor(Color.parseColor("#000000"));
			text_3.setTextColor(Color.parseColor("#000000"));
			text_4.setTextColor(Color.parseColor("#FF0000"));
			text_5.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.xiangqing_fv:
			if (PublishTimeNAME.equals(text_5.getText().toString()))
			{
				showPopupWindowTime(da, da.getWidth());
			} else if (cityNAME.equals(text_5.getText().toString())) {
				if (PDD == 0) {
					initProductCity_1();
					PDD = 3;
				} else {
					showPopupWindowArea(da, da.getWidth());
				}
			} else if (NumberPublishNAME.equals(text_5.getText().toString())) {
				showPopupWindowNumber(da, da.getWidth());
			} else if (sxPublisNAME.equals(text_5.getText().toString())) {
				showPopupWindowsxPublis(da, da.getWidth());
			} else if (PublishWelfareNAME.equals(text_5.getText().toString())) {
				showPopupWindowPublishWelfare(da, da.getWidth());
			} else if (PubliishIndustryNAME.equals(text_5.getText().toString())) {
				showPopupWindowIndustry(da, da.getWidth());
			} else if (PublishCarlengthNAME.equals(text_5.getText().toString())) {
				showPopupWindowCarlength(da, da.getWidth());
			} else if (PublishTransitareaName.equals(text_5.getText().toString())) {
				showPopupWindowTransitarea(da, da.getWidth());
			}else if (PublishZpnumberNAME.equals(text_5.getText().toString())) {
				showPopupWindowZP(da, da.getWidth());
			}else if (categoryNAME.equals(text_5.getText().toString())) {
				showPopupWindowCategory(da, da.getWidth());
			}else if (conditionNAME.equals(text_5.getText().toString())) {
				showPopupWindowCondition(da, da.getWidth());
			}
			text_1.setTextColor(Color.parseColor("#000000"));
			text_2.setTextColor(Color.parseColor("#000000"));
			text_3.setTextColor(Color.parseColor("#000000"));
			text_4.setTextColor(Color.parseColor("#000000"));
			text_5.setTextColor(Color.parseColor("#FF0000"));
			break;
		}
	}

	// 控件停止加载
	public void onload() {
		// Ends both the pull-down refresh and the load-more states. Then it stamps the current
		// time as HH:mm:ss, for example 14:05:09, as the last refresh time. It runs from init and
		// after every listing response.
		xiangqing_lv.stopLoadMore();
		xiangqing_lv.stopRefresh();
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String str = dateFormat.format(date);
		xiangqing_lv.setRefreshTime(str);
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		onload();
		// The list is emptied and notified before the request so old rows vanish at once. firsts
		// goes back to 1 so the next load-more asks for page 2.
		productAllList.clear();
		adapter.notifyDataSetChanged();
		firsts = 1;
		initProductListData(1);
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		// Advances the page before requesting. From page 3 the request asks for page 4. If that
		// request fails, onFailure sets firsts back to 3, so a retry asks for 4 again.
		firsts = firsts + 1;
		initProductListData(firsts);
	}

	
	// 弹出分类
	
	private void showPopupWindow(View parent, int w) {
		// Built once and reused. The layout is the shared pop list with its header hidden, because
		// the subcategory popup offers no "all" choice.
		if (popupWindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.pop, null);
			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			text_view = (TextView) view.findViewById(R.id.text_views);
			text_view.setVisibility(View.GONE);
			childrens = application.getChildren();
			if (childrens.size() != 0) {
				adapter1 = new CommAdapter(CommodityActivity.this, childrens);
				sel_lv.setAdapter(adapter1);
			}
			// -2 is LayoutParams.WRAP_CONTENT, so the popup matches the anchor's width and wraps
			// its height. true makes it focusable.
			popupWindow = new PopupWindow(view, w, -2, true);
		}
		// The popups share view, sel_lv and text_view: point them at this popup's own views.
		view = popupWindow.getContentView();
		text_view = (TextView) view.findViewById(R.id.text_views);
		text_view.setVisibility(View.GONE);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(parent);
		sel_lv = (ListView) view.findViewById(R.id.city_1_list);
		// Read again on each open, so the item handler indexes the application's current
		// subcategory list.
		childrens = application.getChildren();
		sel_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long idd) {
				adapter1.setSelectItem(position);
				adapter1.notifyDataSetChanged();
				// Switching subcategory keeps every other filter as it was; only the id sent
				// changes.
				publishThreeBeansID = childrens.get(position).getId();
				// This local name hides the static field, so the field keeps the intent's name.
				// The first tab and the navigation title follow the picked entry instead.
				String name=childrens.get(position).getName();//名字
				//判断首页的名称是否大于4个字符
				if(name.length()<=4){
					text_1.setText(childrens.get(position).getName());
				}else {
					String names=name.substring(0, 2);//截取前2个字符
					text_1.setText(names+"...");
				}
				// The rows are cleared and the page reset before the request, because responses
				// are appended.
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
				setNavigationTitle(name);
				popupWindow.dismiss();
			}
		});
	}
	
	 // 运达区域
	private void showPopupWindowTransitarea(View parent, int w) {
		// Built on first use from the pop layout over PublishTransitarea as it stands then. Later
		// opens reuse it, point the shared fields at its views and reset the header text.
		if (popupWindowPublishTransitarea == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) CommodityActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.pop, null);

			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			text_view = (TextView) view.findViewById(R.id.text_views);
			text_view.setText("全部区域");
			text_view.setVisibility(View.VISIBLE);

			PublishTransitareaAdapter = new PublishTransitareaAdapter(CommodityActivity.this,
					PublishTransitarea);
			sel_lv.setAdapter(PublishTransitareaAdapter);
			popupWindowPublishTransitarea = new PopupWindow(view, w, -2, true);
		}
		view = popupWindowPublishTransitarea.getContentView();
		text_view = (TextView) view.findViewById(R.id.text_views);
		text_view.setVisibility(View.VISIBLE);
		text_view.setText("全部区域");
		popupWindowPublishTransitarea.setFocusable(true);
		popupWindowPublishTransitarea.setOutsideTouchable(true);
		popupWindowPublishTransitarea.setBackgroundDrawable(new BitmapDrawable());
		// Anchored below da. With a background drawable set and outside touch on, a tap outside
		// the popup dismisses it.
		popupWindowPublishTransitarea.showAsDropDown(parent);

		sel_lv = (ListView) view.findViewById(R.id.city_1_list);

		// 点击全部

		text_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Acts as the "all" choice. It builds a new adapter from the current list, sets
				// the ID to "0" and turns the header white. The item handler turns the header grey
				// (#F0F0F0) again.
				PublishTransitareaAdapter = new PublishTransitareaAdapter(CommodityActivity.this, PublishTransitarea);
				sel_lv.setAdapter(PublishTransitareaAdapter);
				text_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
				
				PublishTransitareaID = "0";
				// Only the first tab still showing the current NAME is renamed. Storing the same
				// text as the NAME just after keeps that tab routed here on the next tap.
				if(PublishTransitareaName.equals(text_2.getText().toString())){
					text_2.setText("全部运达区域");
				}else if(PublishTransitareaName.equals(text_3.getText().toString())){
					text_3.setText("全部运达区域");
				}else if(PublishTransitareaName.equals(text_4.getText().toString())){
					text_4.setText("全部运达区域");
				}else if(PublishTransitareaName.equals(text_5.getText().toString())){
					text_5.setText("全部运达区域");
				}
				PublishTransitareaName="全部运达区域";
				popupWindowPublishTransitarea.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});

		// 运达区域列表
		sel_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long idd) {
				text_view.setBackgroundColor(Color.parseColor("#F0F0F0"));
				
				PublishTransitareaAdapter.setSelectItem(position);
				PublishTransitareaAdapter.notifyDataSetChanged();
				// The entry's ID is sent as transitareaId.
				PublishTransitareaID = PublishTransitarea
						.get(position).getId();
				
				// For example, with the tab showing "运达区域", choosing an entry writes its
				// transitareas text to both the tab and PublishTransitareaName, so the two stay
				// equal.
				if(PublishTransitareaName.equals(text_2.getText().toString())){
					text_2.setText(PublishTransitarea.get(position).getTransitareas());
				}else if(PublishTransitareaName.equals(text_3.getText().toString())){
					text_3.setText(PublishTransitarea.get(position).getTransitareas());
				}else if(PublishTransitareaName.equals(text_4.getText().toString())){
					text_4.setText(PublishTransitarea.get(position).getTransitareas());
				}else if(PublishTransitareaName.equals(text_5.getText().toString())){
					text_5.setText(PublishTransitarea.get(position).getTransitareas());
				}
				PublishTransitareaName=PublishTransitarea
						.get(position).getTransitareas();
				popupWindowPublishTransitarea.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});
	}

	 // 车辆大小
		private void showPopupWindowCarlength(View parent, int w) {
			// Same lifecycle as the transit-area popup, for car length. The chosen entry's ID goes
			// out as carlengthId, and its carlengths text becomes both the tab label and
			// PublishCarlengthNAME.
			if (popupWindowPublishCarlength == null) {
				LayoutInflater mLayoutInflater = (LayoutInflater) CommodityActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = mLayoutInflater.inflate(R.layout.pop, null);

				sel_lv = (ListView) view.findViewById(R.id.city_1_list);
				text_view = (TextView) view.findViewById(R.id.text_views);
				text_view.setText("全部车辆");
				text_view.setVisibility(View.VISIBLE);

				PublishCarlengthAdapter = new PublishCarlengthAdapter(CommodityActivity.this,
						PublishCarlength);
				sel_lv.setAdapter(PublishCarlengthAdapter);
				popupWindowPublishCarlength = new PopupWindow(view, w, -2, true);
			}
			view = popupWindowPublishCarlength.getContentView();
			text_view = (TextView) view.findViewById(R.id.text_views);
			text_view.setVisibility(View.VISIBLE);
			text_view.setText("全部车辆");
			popupWindowPublishCarlength.setFocusable(true);
			popupWindowPublishCarlength.setOutsideTouchable(true);
			popupWindowPublishCarlength.setBackgroundDrawable(new BitmapDrawable());
			popupWindowPublishCarlength.showAsDropDown(parent);

			sel_lv = (ListView) view.findViewById(R.id.city_1_list);

			// 点击全部

			text_view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The "all" header rebuilds the adapter over the current PublishCarlength list
					// and sends carlengthId "0" from now on.
					PublishCarlengthAdapter = new PublishCarlengthAdapter(CommodityActivity.this, PublishCarlength);
					sel_lv.setAdapter(PublishCarlengthAdapter);
					text_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
					
					PublishCarlengthID = "0";
					if(PublishCarlengthNAME.equals(text_2.getText().toString())){
						text_2.setText("全部车辆");
					}else if(PublishCarlengthNAME.equals(text_3.getText().toString())){
						text_3.setText("全部车辆");
					}else if(PublishCarlengthNAME.equals(text_4.getText().toString())){
						text_4.setText("全部车辆");
					}else if(PublishCarlengthNAME.equals(text_5.getText().toString())){
						text_5.setText("全部车辆");
					}
					PublishCarlengthNAME="全部车辆";
					popupWindowPublishCarlength.dismiss();
					productAllList.clear();
					firsts=1;
					showLoadDialog("");
					initProductListData(firsts);
				}
			});

			// 车辆大小列表
			sel_lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long idd) {
					text_view.setBackgroundColor(Color.parseColor("#F0F0F0"));
					
					PublishCarlengthAdapter.setSelectItem(position);
					PublishCarlengthAdapter.notifyDataSetChanged();
					PublishCarlengthID = PublishCarlength
							.get(position).getId();
					
					// Only the first tab showing the current NAME is renamed, which keeps the
					// label and PublishCarlengthNAME equal.
					if(PublishCarlengthNAME.equals(text_2.getText().toString())){
						text_2.setText(PublishCarlength.get(position).getCarlengths());
					}else if(PublishCarlengthNAME.equals(text_3.getText().toString())){
						text_3.setText(PublishCarlength.get(position).getCarlengths());
					}else if(PublishCarlengthNAME.equals(text_4.getText().toString())){
						text_4.setText(PublishCarlength.get(position).getCarlengths());
					}else if(PublishCarlengthNAME.equals(text_5.getText().toString())){
						text_5.setText(PublishCarlength.get(position).getCarlengths());
					}
					PublishCarlengthNAME=PublishCarlength
							.get(position).getCarlengths();
					popupWindowPublishCarlength.dismiss();
					productAllList.clear();
					firsts=1;
					showLoadDialog("");
					initProductListData(firsts);
				}
			});
		}
		
	// 时间
	private void showPopupWindowTime(View parent, int w) {
		// Lists the four fixed day ranges from init. Unlike the server-fed filters, its ID comes
		// from the chosen name, not from the entry.
		if (popupWindowPublishTime == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) CommodityActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.pop, null);

			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			text_view = (TextView) view.findViewById(R.id.text_views);
			text_view.setText("全部时间");
			text_view.setVisibility(View.VISIBLE);

			PublishTimeAdapter = new PublishTimeAdapter(CommodityActivity.this,
					PublishTime);
			sel_lv.setAdapter(PublishTimeAdapter);
			popupWindowPublishTime = new PopupWindow(view, w, -2, true);
		}
		view = popupWindowPublishTime.getContentView();
		text_view = (TextView) view.findViewById(R.id.text_views);
		text_view.setVisibility(View.VISIBLE);
		text_view.setText("全部时间");
		popupWindowPublishTime.setFocusable(true);
		popupWindowPublishTime.setOutsideTouchable(true);
		popupWindowPublishTime.setBackgroundDrawable(new BitmapDrawable());
		popupWindowPublishTime.showAsDropDown(parent);

		sel_lv = (ListView) view.findViewById(R.id.city_1_list);

		// 点击全部

		text_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PublishTimeAdapter = new PublishTimeAdapter(CommodityActivity.this, PublishTime);
				sel_lv.setAdapter(PublishTimeAdapter);
				text_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
				
				PublishTimeID = "0";
				
				// Only the fourth and fifth tabs are checked, and init puts the time label only on
				// the fifth.
				if(PublishTimeNAME.equals(text_4.getText().toString())){
					text_4.setText("全部时间");
				}else if(PublishTimeNAME.equals(text_5.getText().toString())){
					text_5.setText("全部时间");
				}
				
				PublishTimeNAME="全部时间";
				popupWindowPublishTime.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});

		// 时间列表
		sel_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				text_view.setBackgroundColor(Color.parseColor("#F0F0F0"));
				
				PublishTimeAdapter.setSelectItem(position);
				PublishTimeAdapter.notifyDataSetChanged();
				
				if(PublishTimeNAME.equals(text_4.getText().toString())){
					text_4.setText(PublishTime.get(position).getName());
				}else if(PublishTimeNAME.equals(text_5.getText().toString())){
					text_5.setText(PublishTime.get(position).getName());
				}
				
				PublishTimeNAME=PublishTime
						.get(position).getName();
				
				
				// Maps the chosen name to the days parameter: "10天内" sends days=10. A name outside
				// the four leaves PublishTimeID as it was.
				if("1天内".equals(PublishTime.get(position).getName())){
					PublishTimeID="1";
				}else if("3天内".equals(PublishTime.get(position).getName())){
					PublishTimeID="3";
				}else if("10天内".equals(PublishTime.get(position).getName())){
					PublishTimeID="10";
				}else if("30天内".equals(PublishTime.get(position).getName())){
					PublishTimeID="30";
				}
				
				popupWindowPublishTime.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});
	}

	// 区域
	private void showPopupWindowArea(View parent, int w) {
		// Nothing is shown without areas. The tab handler's PDD stays set, so each later tap calls
		// this method again instead of fetching.
		if (cityLists.isEmpty()) {
			return;
		}
		// Built once from the two-list layout. The right adapter works over the children field,
		// which the handlers below clear and refill in place rather than replace.
		if (popupWindowsA == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) CommodityActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			views = mLayoutInflater.inflate(R.layout.city_sx_item, null);
			sel_l = (ListView) views.findViewById(R.id.city_list_1);
			sel_lvv = (ListView) views.findViewById(R.id.city_list_2);
			text_s = (TextView) views.findViewById(R.id.text_s);// 按钮
			cityTowAdapters = new CityTowAdapters(CommodityActivity.this, cityLists);
			sel_l.setAdapter(cityTowAdapters);

			childrenAdaptr = new ChildrenAdaptr(CommodityActivity.this, children);
			sel_lvv.setAdapter(childrenAdaptr);

			popupWindowsA = new PopupWindow(views, w, -2, true);
		}
		popupWindowsA.setFocusable(true);
		popupWindowsA.setOutsideTouchable(true);
		popupWindowsA.setBackgroundDrawable(new BitmapDrawable());
		popupWindowsA.showAsDropDown(parent);
		sel_l = (ListView) views.findViewById(R.id.city_list_1);
		// Passes the saved region_state to setSelectItem and reloads that area's districts,
		// because choosing a district leaves children empty.
		cityTowAdapters.setSelectItem(region_state);
		cityTowAdapters.notifyDataSetChanged();

		children.clear();
		List<com.renvavia.pojo.children> childrens = new ArrayList<com.renvavia.pojo.children>();
		childrens = cityLists.get(region_state).getChildren();
		children.addAll(childrens);
		childrenAdaptr.notifyDataSetChanged();

		sel_lvv = (ListView) views.findViewById(R.id.city_list_2);
		sel_lvv.setVisibility(View.VISIBLE);
		text_s = (TextView) views.findViewById(R.id.text_s);// 按钮
		// 按钮点击
		text_s.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The "all areas" button clears only the district. cityID "0" goes out as
				// citysmalId, while the login's city ID still limits the listing.
				cityTowAdapters.setSelectItems(region_state);
				cityTowAdapters.notifyDataSetChanged();

				childrenAdaptr.setSelectItems(region_states);
				childrenAdaptr.notifyDataSetChanged();
				text_s.setBackgroundColor(Color.parseColor("#FFFFFF"));
				cityID = "0";// 区域
				
				if(cityNAME.equals(text_2.getText().toString())){
					text_2.setText("全部区域");
				}else if(cityNAME.equals(text_3.getText().toString())){
					text_3.setText("全部区域");
				}else if(cityNAME.equals(text_4.getText().toString())){
					text_4.setText("全部区域");
				}else if(cityNAME.equals(text_5.getText().toString())){
					text_5.setText("全部区域");
				}
				cityNAME="全部区域";
				popupWindowsA.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});
		sel_l.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Tapping a top-level area only switches the right-hand list and remembers the
				// position in region_state. Nothing is requested until a district or the button is
				// chosen.
				text_s.setBackgroundColor(Color.parseColor("#F0F0F0"));
				childrenAdaptr.setSelectItems(region_states);
				childrenAdaptr.notifyDataSetChanged();

				cityTowAdapters.setSelectItem(position);
				cityTowAdapters.notifyDataSetChanged();

				region_state = position;
				children.clear();
				List<com.renvavia.pojo.children> childrens = new ArrayList<com.renvavia.pojo.children>();
				childrens = cityLists.get(position).getChildren();
				children.addAll(childrens);
				childrenAdaptr.notifyDataSetChanged();
			}
		});
		sel_lvv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// A district sets cityID, sent as citysmalId, and its name becomes both the area
				// tab's label and cityNAME.
				childrenAdaptr.setSelectItem(position);
				childrenAdaptr.notifyDataSetChanged();

				region_states = position;
				cityID = children.get(position).getId();// 区域
				
				if(cityNAME.equals(text_2.getText().toString())){
					text_2.setText(children.get(position).getName());
				}else if(cityNAME.equals(text_3.getText().toString())){
					text_3.setText(children.get(position).getName());
				}else if(cityNAME.equals(text_4.getText().toString())){
					text_4.setText(children.get(position).getName());
				}else if(cityNAME.equals(text_5.getText().toString())){
					text_5.setText(children.get(position).getName());
				}
				cityNAME=children.get(position).getName();

				// Emptied only after the name and ID have been read from it. The next open refills
				// it from region_state.
				children.clear();
				popupWindowsA.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});
	}

	// 数量
	private void showPopupWindowNumber(View parent, int w) {
		// Same lifecycle as the other server-fed filters. Entries come from the listing response's
		// number array, and the chosen ID is sent as numberId.
		if (popupWindowNumberPublish == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) CommodityActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.pop, null);

			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			text_view = (TextView) view.findViewById(R.id.text_views);
			text_view.setVisibility(View.VISIBLE);
			text_view.setText("全部数量");

			numberPublishAdapter = new NumberPublishAdapter(CommodityActivity.this,
					NumberPublish);
			sel_lv.setAdapter(numberPublishAdapter);
			popupWindowNumberPublish = new PopupWindow(view, w, -2, true);
		}
		view = popupWindowNumberPublish.getContentView();
		text_view = (TextView) view.findViewById(R.id.text_views);
		text_view.setVisibility(View.VISIBLE);
		text_view.setText("全部数量");
		popupWindowNumberPublish.setFocusable(true);
		popupWindowNumberPublish.setOutsideTouchable(true);
		popupWindowNumberPublish.setBackgroundDrawable(new BitmapDrawable());
		popupWindowNumberPublish.showAsDropDown(parent);

		sel_lv = (ListView) view.findViewById(R.id.city_1_list);
		// 点击全部
		text_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The header's "all" resets the adapter over the current NumberPublish list and
				// sends numberId "0".
				numberPublishAdapter = new NumberPublishAdapter(CommodityActivity.this, NumberPublish);
				sel_lv.setAdapter(numberPublishAdapter);
				text_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
				NumberPublishID = "0";
				
				if(NumberPublishNAME.equals(text_2.getText().toString())){
					text_2.setText("全部数量");
				}else if(NumberPublishNAME.equals(text_3.getText().toString())){
					text_3.setText("全部数量");
				}else if(NumberPublishNAME.equals(text_4.getText().toString())){
					text_4.setText("全部数量");
				}else if(NumberPublishNAME.equals(text_5.getText().toString())){
					text_5.setText("全部数量");
				}
				NumberPublishNAME="全部数量";
				
				popupWindowNumberPublish.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});

		sel_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long idd) {
				text_view.setBackgroundColor(Color.parseColor("#F0F0F0"));
				numberPublishAdapter.setSelectItem(position);
				numberPublishAdapter.notifyDataSetChanged();
				NumberPublishID = NumberPublish.get(position).getId();
				
				// The entry's numbers text replaces the label on the first tab still showing
				// NumberPublishNAME, and then becomes the NAME.
				if(NumberPublishNAME.equals(text_2.getText().toString())){
					text_2.setText(NumberPublish.get(position).getNumbers());
				}else if(NumberPublishNAME.equals(text_3.getText().toString())){
					text_3.setText(NumberPublish.get(position).getNumbers());
				}else if(NumberPublishNAME.equals(text_4.getText().toString())){
					text_4.setText(NumberPublish.get(position).getNumbers());
				}else if(NumberPublishNAME.equals(text_5.getText().toString())){
					text_5.setText(NumberPublish.get(position).getNumbers());
				}
				NumberPublishNAME=NumberPublish.get(position).getNumbers();
				
				popupWindowNumberPublish.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});
	}

	
	
	// 状态
	private void showPopupWindowCondition(View parent, int w) {
		// Lists the two fixed conditions from init. The request reads the chosen name: "点亮" makes
		// islits "true", "关闭" makes it "false", and the header's "全部状态" makes it "0".
		if (popupWindowconditions == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) CommodityActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.pop, null);

			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			text_view = (TextView) view.findViewById(R.id.text_views);
			text_view.setVisibility(View.VISIBLE);
			text_view.setText("全部状态");

			conditionAdapter = new ConditionAdapter(CommodityActivity.this, conditions);
			sel_lv.setAdapter(conditionAdapter);
			popupWindowconditions = new PopupWindow(view, w, -2, true);
		}
		view = popupWindowconditions.getContentView();
		text_view = (TextView) view.findViewById(R.id.text_views);
		text_view.setVisibility(View.VISIBLE);
		text_view.setText("全部状态");
		popupWindowconditions.setFocusable(true);
		popupWindowconditions.setOutsideTouchable(true);
		popupWindowconditions.setBackgroundDrawable(new BitmapDrawable());
		popupWindowconditions.showAsDropDown(parent);

		sel_lv = (ListView) view.findViewById(R.id.city_1_list);
		// 点击全部
		text_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Resets to a fresh adapter over the fixed list and stores "全部状态" as the NAME,
				// which the request turns into islits "0".
				conditionAdapter = new ConditionAdapter(CommodityActivity.this, conditions);
				sel_lv.setAdapter(conditionAdapter);
				text_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
				conditionID = "0";
				
				if(conditionNAME.equals(text_2.getText().toString())){
					text_2.setText("全部状态");
				}else if(conditionNAME.equals(text_3.getText().toString())){
					text_3.setText("全部状态");
				}else if(conditionNAME.equals(text_4.getText().toString())){
					text_4.setText("全部状态");
				}else if(conditionNAME.equals(text_5.getText().toString())){
					text_5.setText("全部状态");
				}
				conditionNAME="全部状态";
				
				popupWindowconditions.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});

		sel_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long idd) {
				text_view.setBackgroundColor(Color.parseColor("#F0F0F0"));
				conditionAdapter.setSelectItem(position);
				conditionAdapter.notifyDataSetChanged();
				conditionID = conditions.get(position).getId();
				
				if(conditionNAME.equals(text_2.getText().toString())){
					text_2.setText(conditions.get(position).getName());
				}else if(conditionNAME.equals(text_3.getText().toString())){
					text_3.setText(conditions.get(position).getName());
				}else if(conditionNAME.equals(text_4.getText().toString())){
					text_4.setText(conditions.get(position).getName());
				}else if(conditionNAME.equals(text_5.getText().toString())){
					text_5.setText(conditions.get(position).getName());
				}
				// The next request converts this name into islits.
				conditionNAME=conditions.get(position).getName();
				
				popupWindowconditions.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});
	}
	
	
	//类别  id 1求购 2出售
	private void showPopupWindowCategory(View parent, int w) {
		// Lists the two fixed categories from init. A chosen entry's ID is sent as salexs, and the
		// header's "0" removes salexs from the request.
		if (popupWindowcategories == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) CommodityActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.pop, null);

			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			text_view = (TextView) view.findViewById(R.id.text_views);
			text_view.setVisibility(View.VISIBLE);
			text_view.setText("全部类别");

			categoryAdapter = new CategoryAdapter(CommodityActivity.this, categories);
			sel_lv.setAdapter(categoryAdapter);
			popupWindowcategories = new PopupWindow(view, w, -2, true);
		}
		view = popupWindowcategories.getContentView();
		text_view = (TextView) view.findViewById(R.id.text_views);
		text_view.setVisibility(View.VISIBLE);
		text_view.setText("全部类别");
		popupWindowcategories.setFocusable(true);
		popupWindowcategories.setOutsideTouchable(true);
		popupWindowcategories.setBackgroundDrawable(new BitmapDrawable());
		popupWindowcategories.showAsDropDown(parent);

		sel_lv = (ListView) view.findViewById(R.id.city_1_list);
		// 点击全部
		text_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				categoryAdapter = new CategoryAdapter(CommodityActivity.this, categories);
				sel_lv.setAdapter(categoryAdapter);
				text_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
				// With categoryID at "0", initProductListData skips salexs and returns both kinds
				// of listing.
				categoryID = "0";
				
				if(categoryNAME.equals(text_2.getText().toString())){
					text_2.setText("全部类别");
				}else if(categoryNAME.equals(text_3.getText().toString())){
					text_3.setText("全部类别");
				}else if(categoryNAME.equals(text_4.getText().toString())){
					text_4.setText("全部类别");
				}else if(categoryNAME.equals(text_5.getText().toString())){
					text_5.setText("全部类别");
				}
				categoryNAME="全部类别";
				
				popupWindowcategories.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});

		sel_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long idd) {
				text_view.setBackgroundColor(Color.parseColor("#F0F0F0"));
				categoryAdapter.setSelectItem(position);
				categoryAdapter.notifyDataSetChanged();
				categoryID = categories.get(position).getId();
				
				if(categoryNAME.equals(text_2.getText().toString())){
					text_2.setText(categories.get(position).getName());
				}else if(categoryNAME.equals(text_3.getText().toString())){
					text_3.setText(categories.get(position).getName());
				}else if(categoryNAME.equals(text_4.getText().toString())){
					text_4.setText(categories.get(position).getName());
				}else if(categoryNAME.equals(text_5.getText().toString())){
					text_5.setText(categories.get(position).getName());
				}
				categoryNAME=categories.get(position).getName();
				
				popupWindowcategories.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});
	}
	
	// 招聘人数
	private void showPopupWindowZP(View parent, int w) {
		// Entries come from the listing response's zpnumber array. The chosen ID is sent as
		// zpnumberId, and its zpnumbers text becomes the tab label and PublishZpnumberNAME.
		if (popupWindowPublishZpnumber == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) CommodityActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.pop, null);

			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			text_view = (TextView) view.findViewById(R.id.text_views);
			text_view.setVisibility(View.VISIBLE);
			text_view.setText("全部人数");

			publishZpnumberAdapter = new PublishZpnumberAdapter(CommodityActivity.this,
					PublishZpnumber);
			sel_lv.setAdapter(publishZpnumberAdapter);
			popupWindowPublishZpnumber = new PopupWindow(view, w, -2, true);
		}
		view = popupWindowPublishZpnumber.getContentView();
		text_view = (TextView) view.findViewById(R.id.text_views);
		text_view.setVisibility(View.VISIBLE);
		text_view.setText("全部人数");
		popupWindowPublishZpnumber.setFocusable(true);
		popupWindowPublishZpnumber.setOutsideTouchable(true);
		popupWindowPublishZpnumber.setBackgroundDrawable(new BitmapDrawable());
		popupWindowPublishZpnumber.showAsDropDown(parent);

		sel_lv = (ListView) view.findViewById(R.id.city_1_list);

		// 点击全部
		text_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				publishZpnumberAdapter = new PublishZpnumberAdapter(CommodityActivity.this, PublishZpnumber);
				sel_lv.setAdapter(publishZpnumberAdapter);
				text_view.setBackgroundColor(Color.parseColor("#FFFFFF"));

				// "0" drops the recruit-count filter. The tab's label becomes "全部人数", and the NAME
				// takes the same value.
				PublishZpnumberID = "0";
				
				if(PublishZpnumberNAME.equals(text_2.getText().toString())){
					text_2.setText("全部人数");
				}else if(PublishZpnumberNAME.equals(text_3.getText().toString())){
					text_3.setText("全部人数");
				}else if(PublishZpnumberNAME.equals(text_4.getText().toString())){
					text_4.setText("全部人数");
				}else if(PublishZpnumberNAME.equals(text_5.getText().toString())){
					text_5.setText("全部人数");
				}
				PublishZpnumberNAME="全部人数";
				
				popupWindowPublishZpnumber.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});

		// 人数列表
		sel_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long idd) {
				text_view.setBackgroundColor(Color.parseColor("#F0F0F0"));
				
				publishZpnumberAdapter.setSelectItem(position);
				publishZpnumberAdapter.notifyDataSetChanged();
				PublishZpnumberID = PublishZpnumber.get(position)
						.getId();
				
				if(PublishZpnumberNAME.equals(text_2.getText().toString())){
					text_2.setText(PublishZpnumber.get(position).getZpnumbers());
				}else if(PublishZpnumberNAME.equals(text_3.getText().toString())){
					text_3.setText(PublishZpnumber.get(position).getZpnumbers());
				}else if(PublishZpnumberNAME.equals(text_4.getText().toString())){
					text_4.setText(PublishZpnumber.get(position).getZpnumbers());
				}else if(PublishZpnumberNAME.equals(text_5.getText().toString())){
					text_5.setText(PublishZpnumber.get(position).getZpnumbers());
				}
				PublishZpnumberNAME=PublishZpnumber.get(position).getZpnumbers();
				popupWindowPublishZpnumber.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});
	}

	// 新程度
	private void showPopupWindowsxPublis(View parent, int w) {
		// Entries come from the listing response's newold array. The chosen ID is sent as
		// newoldId, and its newolds text becomes the label and sxPublisNAME.
		if (popupWindowsxPublis == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) CommodityActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.pop, null);

			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			text_view = (TextView) view.findViewById(R.id.text_views);
			text_view.setText("全部程度");
			text_view.setVisibility(View.VISIBLE);

			sxPublisAdapter = new SxPublisAdapter(CommodityActivity.this,
					sxPublis);
			sel_lv.setAdapter(sxPublisAdapter);
			popupWindowsxPublis = new PopupWindow(view, w, -2, true);
		}
		view = popupWindowsxPublis.getContentView();
		text_view = (TextView) view.findViewById(R.id.text_views);
		text_view.setVisibility(View.VISIBLE);
		text_view.setText("全部程度");
		popupWindowsxPublis.setFocusable(true);
		popupWindowsxPublis.setOutsideTouchable(true);
		popupWindowsxPublis.setBackgroundDrawable(new BitmapDrawable());
		popupWindowsxPublis.showAsDropDown(parent);

		sel_lv = (ListView) view.findViewById(R.id.city_1_list);

		// 点击全部

		text_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sxPublisAdapter = new SxPublisAdapter(CommodityActivity.this, sxPublis);
				sel_lv.setAdapter(sxPublisAdapter);
				text_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
				// "0" sends newoldId unfiltered. The header text "全部程度" becomes the tab label and
				// the NAME.
				sxPublisID = "0";
				
				if(sxPublisNAME.equals(text_2.getText().toString())){
					text_2.setText("全部程度");
				}else if(sxPublisNAME.equals(text_3.getText().toString())){
					text_3.setText("全部程度");
				}else if(sxPublisNAME.equals(text_4.getText().toString())){
					text_4.setText("全部程度");
				}else if(sxPublisNAME.equals(text_5.getText().toString())){
					text_5.setText("全部程度");
				}
				sxPublisNAME="全部程度";
				popupWindowsxPublis.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});

		// 新旧程度列表
		sel_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long idd) {
				text_view.setBackgroundColor(Color.parseColor("#F0F0F0"));
				sxPublisAdapter.setSelectItem(position);
				sxPublisAdapter.notifyDataSetChanged();
				sxPublisID = sxPublis.get(position).getId();
				
				if(sxPublisNAME.equals(text_2.getText().toString())){
					text_2.setText(sxPublis.get(position).getNewolds());
				}else if(sxPublisNAME.equals(text_3.getText().toString())){
					text_3.setText(sxPublis.get(position).getNewolds());
				}else if(sxPublisNAME.equals(text_4.getText().toString())){
					text_4.setText(sxPublis.get(position).getNewolds());
				}else if(sxPublisNAME.equals(text_5.getText().toString())){
					text_5.setText(sxPublis.get(position).getNewolds());
				}
				sxPublisNAME=sxPublis
						.get(position).getNewolds();
				popupWindowsxPublis.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});
	}

	// 行业
	private void showPopupWindowIndustry(View parent, int w) {
		// Entries come from the listing response's industry array. The chosen ID is sent as
		// industryId, and its industrys text becomes the label and PubliishIndustryNAME.
		if (popupWindowPubliishIndustry == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) CommodityActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.pop, null);

			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			text_view = (TextView) view.findViewById(R.id.text_views);
			text_view.setVisibility(View.VISIBLE);
			text_view.setText("全部行业");

			publiishIndustryAdapter = new PubliishIndustryAdapter(CommodityActivity.this,
					PubliishIndustry);
			sel_lv.setAdapter(publiishIndustryAdapter);
			popupWindowPubliishIndustry = new PopupWindow(view, w, -2, true);
		}
		view = popupWindowPubliishIndustry.getContentView();
		text_view = (TextView) view.findViewById(R.id.text_views);
		text_view.setVisibility(View.VISIBLE);
		text_view.setText("全部行业");
		popupWindowPubliishIndustry.setFocusable(true);
		popupWindowPubliishIndustry.setOutsideTouchable(true);
		popupWindowPubliishIndustry.setBackgroundDrawable(new BitmapDrawable());
		popupWindowPubliishIndustry.showAsDropDown(parent);

		sel_lv = (ListView) view.findViewById(R.id.city_1_list);

		// 点击全部
		text_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				publiishIndustryAdapter = new PubliishIndustryAdapter(CommodityActivity.this, PubliishIndustry);
				sel_lv.setAdapter(publiishIndustryAdapter);
				text_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
				PubliishIndustryID = "0";
				
				if(PubliishIndustryNAME.equals(text_2.getText().toString())){
					text_2.setText("全部行业");
				}else if(PubliishIndustryNAME.equals(text_3.getText().toString())){
					text_3.setText("全部行业");
				}else if(PubliishIndustryNAME.equals(text_4.getText().toString())){
					text_4.setText("全部行业");
				}else if(PubliishIndustryNAME.equals(text_5.getText().toString())){
					text_5.setText("全部行业");
				}
				PubliishIndustryNAME="全部行业";
				
				popupWindowPubliishIndustry.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});

		// 行业列表
		sel_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long idd) {
				text_view.setBackgroundColor(Color.parseColor("#F0F0F0"));
				
				publiishIndustryAdapter.setSelectItem(position);
				publiishIndustryAdapter.notifyDataSetChanged();
				// Index into the current PubliishIndustry field, which the last successful listing
				// response replaced.
				PubliishIndustryID = PubliishIndustry.get(position).getId();
				
				if(PubliishIndustryNAME.equals(text_2.getText().toString())){
					text_2.setText(PubliishIndustry.get(position).getIndustrys());
				}else if(PubliishIndustryNAME.equals(text_3.getText().toString())){
					text_3.setText(PubliishIndustry.get(position).getIndustrys());
				}else if(PubliishIndustryNAME.equals(text_4.getText().toString())){
					text_4.setText(PubliishIndustry.get(position).getIndustrys());
				}else if(PubliishIndustryNAME.equals(text_5.getText().toString())){
					text_5.setText(PubliishIndustry.get(position).getIndustrys());
				}
				PubliishIndustryNAME=PubliishIndustry
						.get(position).getIndustrys();
				popupWindowPubliishIndustry.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});
	}
	
	// 福利
	private void showPopupWindowPublishWelfare(View parent, int w) {
		// Entries come from the listing response's welfare array. The chosen ID is sent as
		// welfareId, and its welfares text becomes the label and PublishWelfareNAME.
		if (popupWindowPublishWelfare == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) CommodityActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mLayoutInflater.inflate(R.layout.pop, null);

			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			text_view = (TextView) view.findViewById(R.id.text_views);
			text_view.setText("全部福利");
			text_view.setVisibility(View.VISIBLE);

			PublishWelfareAdapter = new PublishWelfareAdapter(CommodityActivity.this,
					PublishWelfare);
			sel_lv.setAdapter(PublishWelfareAdapter);
			popupWindowPublishWelfare = new PopupWindow(view, w, -2, true);
		}
		view = popupWindowPublishWelfare.getContentView();
		text_view = (TextView) view.findViewById(R.id.text_views);
		text_view.setVisibility(View.VISIBLE);
		text_view.setText("全部福利");
		popupWindowPublishWelfare.setFocusable(true);
		popupWindowPublishWelfare.setOutsideTouchable(true);
		popupWindowPublishWelfare.setBackgroundDrawable(new BitmapDrawable());
		popupWindowPublishWelfare.showAsDropDown(parent);

		sel_lv = (ListView) view.findViewById(R.id.city_1_list);

		// 点击全部
		text_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PublishWelfareAdapter = new PublishWelfareAdapter(CommodityActivity.this, PublishWelfare);
				sel_lv.setAdapter(PublishWelfareAdapter);
				text_view.setBackgroundColor(Color.parseColor("#FFFFFF"));
				
				PublishWelfareID = "0";
				
				if(PublishWelfareNAME.equals(text_2.getText().toString())){
					text_2.setText("全部福利");
				}else if(PublishWelfareNAME.equals(text_3.getText().toString())){
					text_3.setText("全部福利");
				}else if(PublishWelfareNAME.equals(text_4.getText().toString())){
					text_4.setText("全部福利");
				}else if(PublishWelfareNAME.equals(text_5.getText().toString())){
					text_5.setText("全部福利");
				}
				PublishWelfareNAME="全部福利";
				
				popupWindowPublishWelfare.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});

		// 福利列表
		sel_lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long idd) {
				text_view.setBackgroundColor(Color.parseColor("#F0F0F0"));
				
				PublishWelfareAdapter.setSelectItem(position);
				PublishWelfareAdapter.notifyDataSetChanged();
				
				 // Read from the current PublishWelfare field by the tapped position, then sent as
				 // welfareId on the reload below.
				 PublishWelfareID= PublishWelfare.get(position).getId();
				
				
				if(PublishWelfareNAME.equals(text_2.getText().toString())){
					text_2.setText(PublishWelfare.get(position).getWelfares());
				}else if(PublishWelfareNAME.equals(text_3.getText().toString())){
					text_3.setText(PublishWelfare.get(position).getWelfares());
				}else if(PublishWelfareNAME.equals(text_4.getText().toString())){
					text_4.setText(PublishWelfare.get(position).getWelfares());
				}else if(PublishWelfareNAME.equals(text_5.getText().toString())){
					text_5.setText(PublishWelfare.get(position).getWelfares());
				}
				PublishWelfareNAME=PublishWelfare
						.get(position).getWelfares();
				popupWindowPublishWelfare.dismiss();
				productAllList.clear();
				firsts=1;
				showLoadDialog("");
				initProductListData(firsts);
			}
		});
	}

}
