/*
 * Handles sign-in. It fills in the phone number and password saved in SharedPreferencesHelper.
 * When a username is saved and tt is not 5, it skips straight to MainActivity with a placeholder
 * LoginReturnPojo. Otherwise the login button posts the trimmed phone number and password. A JSON
 * reply with result "1" is parsed by fastjson into a LoginReturnPojo and stored on MyApplication
 * with the member's id and usernametype, and the credentials are saved for the next launch. Text
 * links open registration and password reset, and the back key asks for confirmation before
 * calling exitAll.
 */
package com.renvavia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.pojo.LoginReturnPojo;
import com.renvavia.pojo.defaultcity;
import com.renvavia.pojo.member;
import com.renvavia.sharedpreferences.SharedPreferencesHelper;
import com.renvavia.utils.CustomDialog;
import com.renvavia.utils.ExitApplication;
import com.renvavia.utils.HttpUtil;
import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingActivity extends BaseActivity implements OnClickListener {
	private TextView register, forget;
	private EditText login_phone_num, login_pass_word;
	private Button landing;
	private SharedPreferencesHelper sharedPreferencesHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_landing);
		ExitApplication.getInstance().addAllActivity(this);
		init();
	}

	private void init() {
		// Assigned first because the saved-user path below stores its placeholder data on the
		// application.
		application = (MyApplication) getApplication();
		register = (TextView) findViewById(R.id.register);
		landing = (Button) findViewById(R.id.landing);
		landing.setOnClickListener(this);
		forget = (TextView) findViewById(R.id.forget);
		forget.setOnClickListener(this);
		register.setOnClickListener(this);
		login_phone_num = (EditText) findViewById(R.id.login_phone_num);
		login_pass_word = (EditText) findViewById(R.id.login_pass_word);

		sharedPreferencesHelper = SharedPreferencesHelper
				.getInstance(getApplicationContext());

		login_phone_num.setText(sharedPreferencesHelper.getString("username",
				""));
		login_pass_word.setText(sharedPreferencesHelper.getString("psw", ""));

		// a saved user goes straight to the main screen
		if (!"".equals(sharedPreferencesHelper.getString("username", ""))
				&& tt != 5) {

			// The placeholder holds a fresh defaultcity and member but no server data, and the
			// username and id are set to the literal "aa".
			loginReturnPojo = new LoginReturnPojo();
			defaultcity dd = new defaultcity();
			member me = new member();
			loginReturnPojo.setDefaultcity(dd);
			loginReturnPojo.setMember(me);
			application.setLoginReturnPojo(loginReturnPojo);
			application.setUsername("aa");
			application.setId("aa");
			// exitAll acts on the ExitApplication list this activity joined in onCreate, and it
			// runs before MainActivity is started.
			ExitApplication.getInstance().exitAll();
			startActivity(new Intent(LandingActivity.this, MainActivity.class));

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.landing:
			// Only emptiness is checked here; the server judges the rest, and its msg is shown on
			// rejection.
			if ("".equals(login_phone_num.getText().toString().trim())) {
				Toast.makeText(LandingActivity.this, "请输入手机号码",
						Toast.LENGTH_LONG).show();
			} else if ("".equals(login_pass_word.getText().toString().trim())) {
				Toast.makeText(LandingActivity.this, "请输入密码", Toast.LENGTH_LONG)
						.show();
			} else {
				RequestParams params = new RequestParams();
				params.put("mobile", login_phone_num.getText().toString()
						.trim());
				params.put("pass", login_pass_word.getText().toString().trim());
				HttpUtil.post(
						"http://www.api-host.example/api/login/checkLogin.jhtml",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								showLoadDialog("正在登录.....");
								super.onStart();

							}

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] arg2) {
								// The dialog is closed here first, then again on the error branch
								// and in onFinish.
								closeLoadDialog();
								if (arg2 != null) {
									String str = new String(arg2);
									JSONObject jsonObj;
									try {
										jsonObj = new JSONObject(str);
										if (jsonObj != null) {
											String result = jsonObj
													.optString("result");

											if (result != null
													&& "1".equals(result)) {
												// getJSONObject throws JSONException when data is
												// missing or is not an object; that lands in the
												// catch below and nothing is stored.
												loginReturnPojo = JSON
														.parseObject(
																jsonObj.getJSONObject(
																		"data")
																		.toString(),
																LoginReturnPojo.class);
												application
														.setLoginReturnPojo(loginReturnPojo);
												application
														.setUsername(login_phone_num
																.getText()
																.toString()
																.trim());
												application
														.setId(loginReturnPojo
																.getMember()
																.getId());
												application
														.setUsernametype(loginReturnPojo
																.getMember()
																.getUsernametype());
												// Saving these after a successful login is what lets
												// the next launch take the saved-user path in init.
												sharedPreferencesHelper
														.putString(
																"username",
																login_phone_num
																		.getText()
																		.toString()
																		.trim());
												sharedPreferencesHelper
														.putString(
																"psw",
																login_pass_word
																		.getText()
																		.toString()
																		.trim());
												// This activity is not finished, so it remains below
												// MainActivity.
												startActivity(new Intent(
														LandingActivity.this,
														MainActivity.class));
											} else {
												String msg = jsonObj
														.optString("msg");
												Toast.makeText(
														LandingActivity.this,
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
							public void onFailure(int arg0, Header[] arg1,
									byte[] arg2, Throwable arg3) {
								closeLoadDialog();
							}

							@Override
							public void onFinish() {
								super.onFinish();
								closeLoadDialog();
							}

						});

			}
			break;
		case R.id.register:
			startActivity(new Intent(LandingActivity.this,
					RegisterActivity.class));
			break;
		case R.id.forget:
			startActivity(new Intent(LandingActivity.this,
					ForgetPasswordActivity.class));

			break;

		}

	}

	/**
	 * Compared with 5 in init to suppress the saved-user skip; nothing in this class assigns it.
	 */
	public static int tt;
	private MyApplication application;
	private LoginReturnPojo loginReturnPojo;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		// Only the key press opens the dialog, not its release, and returning true consumes it so
		// the default back handling does not close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			CustomDialog.Builder dialog = new CustomDialog.Builder(
					LandingActivity.this);
			dialog.setTitle("退出");

			dialog.setMessage("您确定退出么？");
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Confirming calls exitAll on the registered activities, then dismisses the
					// dialog.
					ExitApplication.getInstance().exitAll();

					dialog.dismiss();
				}
			});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog.create().show();
			dialog.setVerticalLine();
			returnValue = true;
		} else {
			// Any other key, or a back-key event other than the press, gets the default handling.
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;

	}

}
