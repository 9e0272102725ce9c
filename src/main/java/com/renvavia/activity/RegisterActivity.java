/*
 * Runs the registration form: phone number, verification code and password. The get-code button
 * checks the phone number, disables itself, starts a 60-second countdown on a background thread
 * and posts the number to the send endpoint. That thread and the UI share the time and flag
 * fields; the thread decrements time once a second and messages the handler, which updates the
 * label and re-enables the button when time reaches 0. The register button checks that each field
 * is filled, posts all three values and opens LandingActivity when the server returns result "1".
 */
package com.renvavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
 * 注册页面
 */

public class RegisterActivity extends BaseActivity implements OnClickListener
{
	private EditText valite_code;
	private EditText phone_num;
	private EditText pass_word;
	private Button register_btn;
	private Thread td;
	private ImageView im_yanjing;
	private TextView tiaozhuan_landing;
	private TextView get_code_textview;// 获取验证码
	/**
	 * True while a countdown is running; the END message clears it, which also ends the loop in
	 * WorkThread.
	 */
	private boolean flag = false;
	/**
	 * Seconds left in the countdown, reset to 60 on each request for a code.
	 */
	private int time = 60;
	/**
	 * Message codes for the handler: START redraws the remaining seconds and END restores the
	 * button.
	 */
	private static final int START = 1;
	private static final int END = 2;
	private String temp = "";
	/**
	 * True while the password is shown as plain text.
	 */
	private boolean yanjing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		//取消标题 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		ExitApplication.getInstance().addAllActivity(this);
		init();
	}

	private void init() 
	{
		im_yanjing = (ImageView) findViewById(R.id.im_yanjing);
		tiaozhuan_landing = (TextView) findViewById(R.id.tiaozhuan_landing);
		get_code_textview = (TextView) findViewById(R.id.get_code_textview);
		get_code_textview.setOnClickListener(this);
		get_code_textview.setClickable(true);
		valite_code = (EditText) findViewById(R.id.valite_code);
		phone_num = (EditText) findViewById(R.id.phone_num);
		pass_word = (EditText) findViewById(R.id.pass_word);
		register_btn = (Button) findViewById(R.id.register_btn);
		register_btn.setOnClickListener(this);
		im_yanjing.setImageResource(R.drawable.yanjing_m);
		im_yanjing.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Each tap flips between plain text and masked input and swaps the eye icon to
				// match.
				if (yanjing == false) 
				{
					pass_word.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					im_yanjing.setImageResource(R.drawable.yanjing_liang);
					yanjing = true;
				} 
				else 
				{
					pass_word.setTransformationMethod(PasswordTransformationMethod.getInstance());
					im_yanjing.setImageResource(R.drawable.yanjing_m);
					yanjing = false;
				}
			}
		});
		tiaozhuan_landing.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startActivity(new Intent(RegisterActivity.this,LandingActivity.class));
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.register_btn:
			// Fields are checked in order and only the first empty one is reported; trim() makes a
			// value of only spaces count as empty.
			if ("".equals(phone_num.getText().toString().trim())) 
			{
				Toast.makeText(RegisterActivity.this, "请输入手机号码", Toast.LENGTH_LONG).show();
			} else if ("".equals(valite_code.getText().toString().trim())) 
			{
				Toast.makeText(RegisterActivity.this, "请填写验证码", Toast.LENGTH_LONG).show();
			} else if ("".equals(pass_word.getText().toString().trim())) 
			{
				Toast.makeText(RegisterActivity.this, "请设置密码", Toast.LENGTH_LONG).show();
			} else 
			{
				RequestParams params = new RequestParams();
				params.put("mobile", phone_num.getText().toString().trim());
				params.put("vainumber", valite_code.getText().toString().trim());
				params.put("pass", pass_word.getText().toString().trim());
				// The values are sent trimmed, with the user type fixed at "1".
				params.put("usertype", "1");
				HttpUtil.post("http://www.app-server.example/api/login/register.jhtml", params,new AsyncHttpResponseHandler()
				{
					@Override
					public void onStart()
					{
						super.onStart();
						showLoadDialog("正在注册.....");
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
										// Only result "1" counts as success; the login screen is
										// opened and this screen is not finished.
										startActivity(new Intent(RegisterActivity.this,LandingActivity.class));
										Toast.makeText(RegisterActivity.this,"注册成功...！",Toast.LENGTH_SHORT).show();
										closeLoadDialog();
									}
									else
									{
										String msg = jsonObj.optString("msg");
										Toast.makeText(RegisterActivity.this,msg,Toast.LENGTH_SHORT).show();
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
						closeLoadDialog();
					}
				});
			}

			break;
		case R.id.get_code_textview:
			// Only the length and first character are checked: the trimmed number must be exactly
			// 11 characters and start with "1", so a 10-character entry is rejected.
			if (phone_num.getText().toString().trim().length() == 11 && phone_num.getText().toString().trim().startsWith("1")) 
			{
				// The button is disabled and the countdown starts before the request is sent, so
				// it runs whether or not the code is delivered.
				get_code_textview.setClickable(false);
				flag = true;
				time = 60;
				td = new WorkThread();
				td.start();
				get_code_textview.setText("重新发送("+ time + ")");
				RequestParams params = new RequestParams();
				params.put("mobile", phone_num.getText().toString().trim());
				HttpUtil.post("http://www.app-server.example/api/login/send.jhtml", params,new AsyncHttpResponseHandler()
				{
					@Override
					public void onStart()
					{
						super.onStart();
						showLoadDialog("正在获取验证码.....");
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
										Toast.makeText(RegisterActivity.this,"验证码发送成功！",Toast.LENGTH_SHORT).show();
										closeLoadDialog();
									}
									else
									{
										String msg = jsonObj.optString("msg");
										Toast.makeText(RegisterActivity.this,msg, Toast.LENGTH_SHORT).show();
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
						closeLoadDialog();//加载对话框
						super.onFinish();
					}
				});
			} else 
			{
				Toast.makeText(RegisterActivity.this,"手机格式不正确，请检查后再输入", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread,
	 * where the label can be changed.
	 */
	private Handler handler = new Handler() 
	{
		public void handleMessage(Message msg) 
		{
			if (msg.what == START)
			{
				// Reads the shared time field, so the label shows the value as of when the message
				// is handled.
				get_code_textview.setText("重新发送("+ time + ")");
			}

			// Restores the button and clears flag so that a new countdown can start.
			if (msg.what == END) 
			{
				get_code_textview.setClickable(true);
				get_code_textview.setText("重试");
				flag = false;
			}
		}
	};

	private class WorkThread extends Thread
	{
		public void run() 
		{
			// Starting from 60, the loop sleeps one second per pass; at time 59 down to 1 it sends
			// START, and at 0 it sends END and exits, so 60 messages are sent in all.
			while ((time > 0) && (flag)) 
			{
				try
				{
					Thread.sleep(1000);
					time--;
					Message msg = new Message();
					if (time > 0) 
					{
						msg.what = START;
					} else if (time == 0) 
					{
						msg.what = END;
					}

					// A new Message is sent each pass because a sent Message cannot be reused.
					handler.sendMessage(msg);
				} catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}
}
