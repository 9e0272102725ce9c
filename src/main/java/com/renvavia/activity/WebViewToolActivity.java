/*
 * Shows a web page named by intent extras, under a caller-given title, above a contact bar with a
 * name, a phone number, a call button and a favorite button. onCreate stores the extras in fields,
 * binds the views and starts the load. onClick later reuses the stored ID and the number shown on
 * screen. After each page finishes, the nested client runs script that strips button inputs from
 * it. The favorite button posts to a server and reports the JSON reply in a toast, with a loading
 * dialog open while the request runs.
 */
package com.renvavia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.utils.ExitApplication;
import com.renvavia.utils.HttpUtil;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** 
* 通用的webview展现
 */
public class WebViewToolActivity extends BaseActivity implements View.OnClickListener{
	private WebView webview;
	private LinearLayout layout_ishide;
	private TextView link_people,link_phone_num;
	private ImageView make_call,my_receive;
	/**
	 * Values from the launching intent; any extra that was not supplied stays null. ID goes out as
	 * the product id of a favorite, and IsHide decides whether the contact bar is shown.
	 */
	private String IsHide,ID,name,telNumber;
	private MyApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview_layout);
		// 接收传递过来的值
		Intent intent = getIntent();
		ExitApplication.getInstance().addAllActivity(this);
		String title = intent.getStringExtra("title");
		String url = intent.getStringExtra("url");
		 IsHide = intent.getStringExtra("IsHide");
		 ID = intent.getStringExtra("ID");
		 name = intent.getStringExtra("name");
		 telNumber = intent.getStringExtra("telNumber");
		
		setNavigationTitle(title);
		application = (MyApplication) getApplication();
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		// 初始化组件
		webview = (WebView) findViewById(R.id.webview);
		layout_ishide = (LinearLayout) findViewById(R.id.layout_ishide);
		make_call = (ImageView) findViewById(R.id.make_call);
		my_receive = (ImageView) findViewById(R.id.my_receive);
		link_people = (TextView) findViewById(R.id.link_people);
		link_people.setText(name);
		link_phone_num = (TextView) findViewById(R.id.link_phone_num);
		link_phone_num.setText(telNumber);
		
		//设置监听
		make_call.setOnClickListener(this);
		my_receive.setOnClickListener(this);
		
		// Only the exact string "no" hides the bar; null, "No" or any other value leaves it
		// visible.
		if ("no".equals(IsHide)) {
			//隐藏
			layout_ishide.setVisibility(LinearLayout.GONE);
		}
		
		// finish only schedules the close, so onCreate still returns normally, with the views
		// above already bound.
		if (url == null) {
			this.finish();
		} else {
			webview.getSettings().setAppCacheEnabled(true);
			webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
			webview.loadUrl(url);
			// With a WebViewClient set, links clicked in the page load inside this WebView instead
			// of being handed to another app.
			webview.setWebViewClient(new myWebViewClient());
		}
	}
	 @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	        //收藏处理
	            case R.id.my_receive:
	            	// Sends the stored product id and the user id held by the application object;
	            	// the reply is read as JSON with a "result" and an optional "msg".
	            	RequestParams params = new RequestParams();
		 		      params.put("productid", ID);
		 		      params.put("userid", application.getId());
		 		      HttpUtil.post("http://www.shop.example/api/member/addfavorite.jhtml", params,
		 	         		 new AsyncHttpResponseHandler() {
		 		           @Override
		 		           public void onStart() {
		 		        	   // The dialog opens when the request starts, and onFinish closes it
		 		        	   // whatever the outcome.
		 		        	   showLoadDialog("请稍后...");
		 		                super.onStart();
		 		            }
		 		            @Override
		 		            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		 		                if (arg2 != null) {
		 		                	String json = new String(arg2);
		 		                	//使用json对数据进行解析
		 		                	JSONObject jsonObj;
									try {
										jsonObj = new JSONObject(json);
										if (jsonObj != null) {
					 		        		  //状态为1就成功，否则提示错误信息
					 		        		  String result = jsonObj.optString("result");
					 		        		  // optString turns a numeric 1 into "1", so both
					 		        		  // {"result":1} and {"result":"1"} count as success;
					 		        		  // a missing key gives "" and takes the error branch.
					 		        		  if (result != null && "1".equals(result)) {
					 		        			
					 		        			closeLoadDialog();
					 		        			Toast.makeText(WebViewToolActivity.this, "收藏成功",Toast.LENGTH_SHORT).show();
					 		        			
					 		        		  } else {
					 		        			 closeLoadDialog();
					 		    				 String msg = jsonObj.optString("msg");
					 		    				 Toast.makeText(WebViewToolActivity.this, msg, Toast.LENGTH_SHORT).show();
					 					               return;
					 		        		  }
					 		        	  }
									} catch (JSONException e) {
										// A body that is not JSON shows no message; only the stack
										// trace is printed.
										closeLoadDialog();
										e.printStackTrace();
									}
		 			            }
		 		            }
		 		            @Override
		 		            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
		 		            	// On a network or HTTP failure the dialog closes and the user gets
		 		            	// no message.
		 		            	closeLoadDialog();
		 		            }
		 		            @Override
		 		            public void onFinish() {
		 		            	closeLoadDialog();
		 		                super.onFinish();
		 		            }
		 		        });
		        break;
	            case R.id.make_call:
	            	new AlertDialog.Builder(this) 
	    	        .setTitle("提示") 
	    	        .setIcon(android.R.drawable.ic_dialog_info) 
	    	        .setMessage("联系该商家？") 
	    	        .setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
	    	          public void onClick(DialogInterface dialog,int which) {
	    	        		 Intent intent = new Intent();  
	    	                 // ACTION_CALL dials at once instead of opening the dialer, and
	    	                 // starting it without the CALL_PHONE permission throws
	    	                 // SecurityException.
	    	                 intent.setAction(Intent.ACTION_CALL);  
	    	                 // The number comes from the text view, which holds the telNumber
	    	                 // extra set in onCreate.
	    	                 intent.setData(Uri.parse("tel:"+link_phone_num.getText().toString()));  
	    	                 startActivity(intent);
	    	          } 
	    	        }) 
	    	        .setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() { 
	    	          public void onClick(DialogInterface dialog, 
	    	          int which) { 
	    	          } 
	    	        }).create().show(); 
	            
	            break;
	        }
	  }
	final class myWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// 页面加载完后移除页面中的按钮
			String jsStr = "javascript:var btns = document.getElementsByTagName('input');"
							+ "for(var i = 0 ; i < btns.length;i++){if(btns[i] && btns[i].type =='button'){"
							+ "btns[i].parentNode.parentNode.removeChild(btns[i].parentNode);}}";
			webview.loadUrl(jsStr);
		}

	}
	
}
