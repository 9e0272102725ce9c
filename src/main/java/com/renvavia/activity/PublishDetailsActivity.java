/*
 * Loads and lists the second-level categories of the category whose id and name arrive as the "ID"
 * and "name" extras. One POST is sent while the screen is created; when the response has result
 * "1", its "data" array becomes the adapter's list, and otherwise the server's "msg" is shown as a
 * toast. A loading dialog opens when the request starts and is closed on every success, error and
 * failure branch, and again in onFinish.
 */
package com.renvavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.renvavia.adapter.SmallFuncitonAdapter;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.pojo.SmallFuncion;
import com.renvavia.utils.ExitApplication;
import com.renvavia.utils.HttpUtil;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: PublishDetailsActivity
 * @Description: 功能：点击类别名称显示出 具体的相应的标签信息列表
 */

public class PublishDetailsActivity extends BaseActivity
{
	private ListView listView1i;
	private List<SmallFuncion> smallFunctionList;
	private SmallFuncitonAdapter smallFuncitonAdapter;
	/**
	 * Sent as the "id" parameter and handed to the adapter.
	 */
	private String id_one;//获取大种类别id
	private String name;//获取大种类别name
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题 
		setContentView(R.layout.activity_publish_details);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		ExitApplication.getInstance().addAllActivity(this);
		//获取二级标签列表的ID
		Intent intent = getIntent();
		id_one = intent.getStringExtra("ID");
		name = intent.getStringExtra("name");
		setNavigationTitle(name);
		init();
	}

	private void init() 
	{
		// The application object is handed to the adapter together with the id and the constant 2.
		application=(MyApplication) getApplication();
		listView1i = (ListView) findViewById(R.id.listView1i);
		RequestParams params = new RequestParams();
		params.put("id", id_one);
		HttpUtil.post("http://www.app-server.example/api/product/categorytwolist.jhtml", params,new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				// The dialog stays up until one of the closeLoadDialog calls below runs.
				showLoadDialog("正在加载.....");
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
								//Json转换对象
								smallFunctionList=JSON.parseArray(jsonObj.getJSONArray("data").toString(),SmallFuncion.class);
								// A new adapter is built on each successful load rather than
								// refreshing an old one.
								smallFuncitonAdapter = new SmallFuncitonAdapter(PublishDetailsActivity.this, smallFunctionList,id_one,2,application);
								listView1i.setAdapter(smallFuncitonAdapter);
								
								closeLoadDialog();
							}
							else
							{
								// A non-"1" result shows the server's message, which may be empty.
								String msg = jsonObj.optString("msg");
								Toast.makeText(PublishDetailsActivity.this,msg, Toast.LENGTH_SHORT).show();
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
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error)
			{
				closeLoadDialog();
			}
			
			@Override
			public void onFinish()
			{
				super.onFinish();
				// onFinish runs after success or failure, so the dialog is also closed when the
				// body is null or when no branch above closed it.
				closeLoadDialog();
			}
		});
		
	}
}
