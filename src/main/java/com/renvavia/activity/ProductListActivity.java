/*
 * Shows a paged product search list for a keyword that arrives in the launching intent. Each
 * request goes through initProductListData, which posts the keyword and a page number and appends
 * the returned page to productAllList, the list behind the adapter. A new search, a
 * pull-to-refresh or an empty search box clears that list and starts again at page 1, while
 * load-more raises the page counter first. Tapping a row opens a details screen chosen from the
 * row's getPrices value, passing the row's id.
 */
package com.renvavia.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.renvavia.adapter.MyIssueAdapter;
import com.renvavia.adapter.PopAdapter;
import com.renvavia.base.BaseActivity;
import com.renvavia.commodity.details.activity.CarSizeDetailsActivity;
import com.renvavia.commodity.details.activity.CommodityDetailsActivity;
import com.renvavia.commodity.details.activity.FireMallDetailsActivity;
import com.renvavia.commodity.details.activity.MechanicalDetailsActivity;
import com.renvavia.commodity.details.activity.RecruitDetailsActivity;
import com.renvavia.commodity.details.activity.WantedDetailsActivity;
import com.renvavia.pojo.Product;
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
 * 二级商品列表
 */

public class ProductListActivity extends BaseActivity implements OnClickListener, IXListViewListener,OnItemClickListener
{
	private EditText key_word;
	private ImageView small_key_word_search;// 搜索按钮
	private XListView xiangqing_lv;
	/**
	 * Fixed labels used only as the rows of the popup list built in showPopupWindow.
	 */
	private String[] test = new String[] { "烟花", "鞭炮", "水果", "哈哈" };
	private PopupWindow popupWindow;
	private View view;
	private ListView sel_lv;
	private MyIssueAdapter adapter;
	/**
	 * Holds only the most recently parsed page; it is replaced on every successful response.
	 */
	private List<Product> productList = new ArrayList<Product>();
	/**
	 * Accumulates every page loaded since the last reset and is the list the adapter shows, so
	 * clearing it must be followed by notifyDataSetChanged.
	 */
	private List<Product> productAllList = new ArrayList<Product>();
	/**
	 * Keyword used by refresh and load-more; the search button overwrites it.
	 */
	private String KeyValue;
	/**
	 * The keyword from the intent, kept so an empty search box falls back to the starting search.
	 */
	private String null_seek;//空搜索
	/**
	 * One-based page number of the last page requested; it is sent as the "firsts" parameter.
	 */
	private int firsts = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//取消标题 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_productlist);
		
		Intent intent = getIntent();
		// getExtras() must be non-null and hold "KeyValue", or this line throws before the screen
		// is built.
		KeyValue = intent.getExtras().getString("KeyValue");
		null_seek = KeyValue;
		setNavigationTitle(KeyValue);
		ExitApplication.getInstance().addAllActivity(this);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		init();
		
		initProductListData(firsts,KeyValue);
	}

	private void init()
	{
		key_word = (EditText) findViewById(R.id.key_word);
		small_key_word_search = (ImageView) findViewById(R.id.small_key_word_search);
		xiangqing_lv = (XListView) findViewById(R.id.xiangqing_lv);
		xiangqing_lv.setXListViewListener(this);
		// Clears any loading indicators and stamps the header with the current time before the
		// first request starts.
		onload();
		adapter = new MyIssueAdapter(ProductListActivity.this,productAllList,"");
		xiangqing_lv.setAdapter(adapter);
		// Every search resets to page 1 and empties both lists before the request, so results from
		// the old keyword are never mixed in.
		small_key_word_search.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				KeyValue = key_word.getText().toString();
				firsts = 1;
				// An empty box restores the starting keyword and title instead of sending an empty
				// search.
				if(KeyValue.equals("")){
					KeyValue = null_seek;
					productList.clear();
					productAllList.clear();
					adapter.notifyDataSetChanged();
					setNavigationTitle(null_seek);
					initProductListData(firsts,null_seek);
					// The box is cleared after each search, so the next empty click always falls
					// back to null_seek.
					key_word.setText("");
				}else{
					productList.clear();
					productAllList.clear();
					adapter.notifyDataSetChanged();
					setNavigationTitle(KeyValue);
					initProductListData(firsts,KeyValue);
					key_word.setText("");
				}
			}
		});

		xiangqing_lv.setOnItemClickListener(new OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// The list positions are offset by one from productAllList: position 1 reads
				// element 0.
				String smallId = productAllList.get(position - 1).getId();
				String OneID = productAllList.get(position - 1).getPrices();
				Intent intent = new Intent();
				// The category code in getPrices picks the screen: "5", "2", "7", "8" and "9" each
				// have their own activity, and any other value, including null, goes to
				// CommodityDetailsActivity.
				if ("5".equals(OneID)) 
				{
					intent.setClass(ProductListActivity.this,MechanicalDetailsActivity.class);
				}else if ("2".equals(OneID)) {
					intent.setClass(ProductListActivity.this,FireMallDetailsActivity.class);
				}else if ("7".equals(OneID)) {
					intent.setClass(ProductListActivity.this,WantedDetailsActivity.class);
				}else if ("8".equals(OneID)) {
					intent.setClass(ProductListActivity.this,RecruitDetailsActivity.class);
				}else if ("9".equals(OneID)) {
					intent.setClass(ProductListActivity.this,CarSizeDetailsActivity.class);
				}else {
					intent.setClass(ProductListActivity.this,CommodityDetailsActivity.class);
				}
				intent.putExtra("id", smallId);
				startActivity(intent);
			}
		});
		
	}

	
	public void onClick(View v)
	{
		
	}
	
	
	/**
	 * The parameter firsts shadows the page field, so the request always uses the page passed in;
	 * 10 items are asked for per page.
	 */
	private void initProductListData(int firsts,final String KeyValue)
	{
		RequestParams params = new RequestParams();
		params.put("keyword", KeyValue);
		params.put("firsts", firsts);
		params.put("countm", 10);
		HttpUtil.post("http://www.app-server.example/api/product/searchProductList.jhtml",params,new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody)
			{
				if (responseBody != null)
				{
					String str = new String(responseBody);
					JSONObject jsonObj;
					try
					{
						jsonObj = new JSONObject(str);
						if (jsonObj != null)
						{
							String result = jsonObj.optString("result");
							if (result != null && "1".equals(result))
							{
								// A full page refills productList and is appended to
								// productAllList, so pages build up until a reset clears them.
								productList = JSON.parseArray(jsonObj.getJSONArray("data").toString(),Product.class);
								productAllList.addAll(productList);
								adapter.notifyDataSetChanged();//刷新listview
								// Load-more is turned off when a page returns fewer than the 10
								// requested: for example 7 items means no further pages are
								// offered.
								xiangqing_lv.setPullLoadEnable(true);
								if(productList!=null&&productList.size()<10)
								{
									xiangqing_lv.setPullLoadEnable(false);
								}
							}
							else
							{
								jsonObj.optString("msg");
							}
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error)
			{
				// The page did not arrive, so the next load more asks for it again.
				ProductListActivity.this.firsts = firsts - 1;
			}

			@Override
			public void onFinish()
			{
				super.onFinish();
				// onFinish follows both success and failure, so the pull indicators always stop.
				onload();
			}
		});
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
	}
	
	/**
	 * Stops both pull indicators and shows the refresh time as HH:mm:ss, for example "14:05:09".
	 */
	public void onload(){
		xiangqing_lv.stopLoadMore();
		xiangqing_lv.stopRefresh();
		Date date = new Date(System.currentTimeMillis());  
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String str = dateFormat.format(date);
		xiangqing_lv.setRefreshTime(str);
	}
	@Override
	public void onRefresh() {
		onload();
		// The shown list is cleared before page 1 is fetched again, so the reloaded page does not
		// repeat rows.
		productAllList.clear();
		adapter.notifyDataSetChanged();
		firsts = 1;
		initProductListData(1,KeyValue);
		
	}
	@Override
	public void onLoadMore() {
		// Pre-increment stores and sends the next page: with firsts at 1 this requests page 2 and
		// leaves the field at 2.
		initProductListData(++firsts,KeyValue);
	}
	

	/**
	 * The popup and its view are built once and reused on later calls.
	 */
	private void showPopupWindow(View parent)
	{
		if(popupWindow==null)
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);  
			view = inflater.inflate(R.layout.pop, null);  
			sel_lv = (ListView) view.findViewById(R.id.city_1_list);
			
			PopAdapter adapter1 = new PopAdapter(this, test);
			sel_lv.setAdapter(adapter1);
			popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);  
		}
		
		popupWindow.setFocusable(true);//获取焦点  
		
		popupWindow.setOutsideTouchable(true);//可以监听touch事件  
		
		// A background drawable is set so that outside touches can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		popupWindow.showAsDropDown(parent);
		
		sel_lv = (ListView) view.findViewById(R.id.city_1_list);
		
		PopAdapter adapter1 = new PopAdapter(this, test);
		sel_lv.setAdapter(adapter1);
	}
}
