/*
 * Runs the password-reset screen: the user requests a verification code for a phone number, then
 * submits the number, the code and a new password. Requesting a code disables the request button
 * and starts a WorkThread. That thread lowers the time field once per second and posts START or
 * END messages to handler, which rewrites the button label on the UI thread and re-enables the
 * button at zero. Both requests show a loading dialog when they start and read a JSON reply whose
 * result field is "1" on success; any other reply shows its msg field.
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

public class ForgetPasswordActivity extends BaseActivity implements
		OnClickListener {
	private ImageView im_yanjing;
	private Button register_btn, get_code_bt;
	private EditText phone_num, valite_code, pass_word;
	private static final int START = 1;
	private static final int END = 2;
	/**
	 * True while a countdown may run; WorkThread checks it on every pass, and handler clears it on
	 * END.
	 */
	private boolean flag = false;
	/**
	 * Seconds left before another code can be requested; reset to 60 on each request and read by
	 * both the worker thread and the UI thread.
	 */
	private int time = 60;
	private Thread td;
	/**
	 * True while the password is masked; it starts false because init shows the password as plain
	 * text with the yanjing_liang icon.
	 */
	private boolean yanjing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_password);
		ExitApplication.getInstance().addAllActivity(this);
		init();
	}

	private void init() {
		im_yanjing = (ImageView) findViewById(R.id.im_yanjing);
		register_btn = (Button) findViewById(R.id.register_btn);
		get_code_bt = (Button) findViewById(R.id.get_code_bt);
		phone_num = (EditText) findViewById(R.id.phone_num);
		valite_code = (EditText) findViewById(R.id.valite_code);
		pass_word = (EditText) findViewById(R.id.pass_word);

		register_btn.setOnClickListener(this);
		get_code_bt.setOnClickListener(this);
		get_code_bt.setClickable(true);
		im_yanjing.setImageResource(R.drawable.yanjing_liang);
		pass_word.setTransformationMethod(HideReturnsTransformationMethod
				.getInstance());
		im_yanjing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// toggle password visibility
				if (!yanjing) {
					pass_word
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
					im_yanjing.setImageResource(R.drawable.yanjing_m);
					yanjing = true;
				} else {
					pass_word
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
					im_yanjing.setImageResource(R.drawable.yanjing_liang);
					yanjing = false;

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_code_bt:
			// Accepts only a trimmed number of exactly 11 characters that begins with 1; a
			// 10-digit entry, for example, shows the format toast and sends nothing.
			if (phone_num.getText().toString().trim().length() == 11
					&& phone_num.getText().toString().trim().startsWith("1")) {
				// The button stays unclickable until handler receives END, so a second WorkThread
				// cannot start while one is counting.
				get_code_bt.setClickable(false);
				flag = true;
				time = 60;
				td = new WorkThread();
				// The countdown starts before the server replies and keeps running whether the
				// request succeeds, is rejected or fails.
				td.start();
				// Sets the first label right away, because WorkThread posts its first update only
				// after a one-second sleep.
				get_code_bt.setText("重新发送(" + time + ")");
				RequestParams params = new RequestParams();
				params.put("mobile", phone_num.getText().toString().trim());
				HttpUtil.post(
						"http://www.api-host.example/api/login/passsend.jhtml",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
								showLoadDialog("正在获取验证码.....");

							}

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] arg2) {
								// A null body does nothing here; onFinish still closes the loading
								// dialog.
								if (arg2 != null) {
									String str = new String(arg2);
									JSONObject jsonObj;
									try {
										jsonObj = new JSONObject(str);
										if (jsonObj != null) {
											// optString returns an empty string for a missing key,
											// so any reply whose result is not exactly "1" takes
											// the error branch and shows msg, which may be empty.
											String result = jsonObj
													.optString("result");
											if (result != null
													&& "1".equals(result)) {
												Toast.makeText(
														ForgetPasswordActivity.this,
														"验证码发送成功！", Toast.LENGTH_SHORT)
														.show();
												closeLoadDialog();
											} else {
												String msg = jsonObj
														.optString("msg");
												closeLoadDialog();
												Toast.makeText(
														ForgetPasswordActivity.this,
														msg,
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									} catch (JSONException e) {
										// A body that is not a JSON object ends here with only a
										// stack trace and the dialog closed.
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
								// The async handler calls onFinish after onSuccess or onFailure,
								// so the dialog is closed on every path.
								closeLoadDialog();
							}

						});
			} else {
				Toast.makeText(this, "手机格式不正确，请检查后再输入", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.register_btn:
			// Checks the fields in order and reports only the first empty one; the code itself is
			// checked only for being non-empty.
			if ("".equals(phone_num.getText().toString().trim())) {
				Toast.makeText(this, "请输入手机号码", Toast.LENGTH_LONG).show();
			} else if ("".equals(valite_code.getText().toString().trim())) {
				Toast.makeText(this, "请填写验证码", Toast.LENGTH_LONG).show();

			} else if ("".equals(pass_word.getText().toString().trim())) {
				Toast.makeText(this, "请设置密码", Toast.LENGTH_LONG).show();
			} else {
				RequestParams commitParams = new RequestParams();
				commitParams.put("mobile", phone_num.getText().toString()
						.trim());
				commitParams.put("vainumber", valite_code.getText().toString()
						.trim());
				// The password is trimmed before sending, so leading or trailing spaces the user
				// typed are dropped.
				commitParams.put("pass", pass_word.getText().toString().trim());

				HttpUtil.post(
						"http://www.api-host.example/api/login/comitpass.jhtml",
						commitParams, new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
								showLoadDialog("正在修改密码.....");

							}

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] arg2) {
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
												// On success the login screen opens, but nothing
												// here calls finish, so this activity stays on the
												// back stack.
												startActivity(new Intent(
														ForgetPasswordActivity.this,
														LandingActivity.class));
												Toast.makeText(
														ForgetPasswordActivity.this,
														"修改成功！",
														Toast.LENGTH_SHORT)
														.show();
												closeLoadDialog();
											} else {
												String msg = jsonObj
														.optString("msg");
												Toast.makeText(
														ForgetPasswordActivity.this,
														msg,
														Toast.LENGTH_SHORT)
														.show();
												closeLoadDialog();
											}
										}
									} catch (JSONException e) {
										System.out.println("异常");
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
		}

	}

	/**
	 * Built on the main thread during construction, so handleMessage runs there and can update the
	 * button, which WorkThread does not touch directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == START) {

				// Shows the seconds left; one second after a request, for example, the label ends
				// in (59).
				get_code_bt.setText("重新发送(" + time + ")");
			}
			if (msg.what == END) {
				get_code_bt.setClickable(true);
				get_code_bt.setText("重试");
				// Clearing flag marks the countdown as over; the next code request sets it again.
				flag = false;
			}
		};
	};

	// counts down the resend timer once per second
	private class WorkThread extends Thread {
		@Override
		public void run() {
			// Stops when time reaches zero or flag turns false; starting from 60 it makes 60
			// passes and sends 59 START messages followed by one END.
			while (time > 0 && flag) {
				try {
					Thread.sleep(1000);
					time--;
					Message msg = new Message();
					if (time > 0) {
						msg.what = START;
					} else if (time == 0) {
						msg.what = END;
					}
					handler.sendMessage(msg);
				} catch (InterruptedException e) {
					// An interrupt is only logged; time is not lowered on that pass, and the loop
					// goes on to the next sleep.
					e.printStackTrace();
				}
			}
		}
	}
}
