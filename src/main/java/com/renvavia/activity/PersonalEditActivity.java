/*
 * Lets the logged-in member change one profile field (nickname, sex or age) or the password,
 * picking the mode from the "flag" intent extra. initView shows only that mode's widgets and wires
 * the confirm button. A click validates the input, builds RequestParams and posts them
 * asynchronously through HttpUtil. Profile edits send the full set of profile values, copying
 * unchanged ones from the member cached in MyApplication. On result "1" they write the new value
 * back into that member, set result 0 and finish, while the sex radio group feeds sexType through
 * the listener class that the click handler reads.
 */
package com.renvavia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.renvavia.applicaton.MyApplication;
import com.renvavia.base.BaseActivity;
import com.renvavia.utils.CustomDialog;
import com.renvavia.utils.ExitApplication;
import com.renvavia.utils.HttpUtil;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalEditActivity extends BaseActivity {
	/**
	 * Mode selector: "1" nickname, "2" sex, "3" age, "4" password; any other value shows no inputs
	 * and the confirm button then does nothing.
	 */
	private String flag;
	private Button edit_comfirm_btn; // 确定
	private EditText name_edit, old_password_edit, new_password_edit, comfirm_new_password_edit, name_edit3;

	private RadioButton publish_nan;
	private RadioButton publish_nv;
	private RadioGroup publish_sex;
	/**
	 * Set at click time from sexType and reused in the success callback to update the cached
	 * member, so the sent value and the stored value are the same string.
	 */
	private String sex;
	private MyApplication application;

	/**
	 * 0 means nothing chosen yet, 1 the first radio button, 2 the second; only the radio group
	 * listener changes it.
	 */
	private int sexType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before content is set, so this must stay ahead of
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_edit);
		// Read before initView because initView branches on it to pick the title and visible
		// fields.
		flag = getIntent().getStringExtra("flag");
		ExitApplication.getInstance().addAllActivity(this);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		initView();
	}

	private void initView() {
		application = (MyApplication) getApplication();
		edit_comfirm_btn = (Button) findViewById(R.id.edit_comfirm_btn);
		name_edit = (EditText) findViewById(R.id.name_edit);
		old_password_edit = (EditText) findViewById(R.id.old_password_edit);
		new_password_edit = (EditText) findViewById(R.id.new_password_edit);
		comfirm_new_password_edit = (EditText) findViewById(R.id.comfirm_new_password_edit);

		publish_sex = (RadioGroup) findViewById(R.id.publish_sex);
		publish_nan = (RadioButton) findViewById(R.id.publish_nan);
		publish_nv = (RadioButton) findViewById(R.id.publish_bt_nv);

		name_edit3 = (EditText) findViewById(R.id.name_edit3);

		// Attached before any mode check so sexType follows every selection change, whichever mode
		// is active.
		publish_sex.setOnCheckedChangeListener(new OnCheckedChangeListenerImp());
		// Modes 1 and 2 use separate ifs, but the flag values exclude each other, so at most one
		// block runs.
		if ("1".equals(flag)) {
			setNavigationTitle("修改昵称");
			name_edit.setVisibility(View.VISIBLE);
		}
		if ("2".equals(flag)) {
			setNavigationTitle("修改性别");
			publish_sex.setVisibility(View.VISIBLE);
		}
		if ("3".equals(flag)) {
			setNavigationTitle("修改年龄");
			name_edit3.setVisibility(View.VISIBLE);
		} else if ("4".equals(flag)) {
			setNavigationTitle("修改密码");
			old_password_edit.setVisibility(View.VISIBLE);
			new_password_edit.setVisibility(View.VISIBLE);
			comfirm_new_password_edit.setVisibility(View.VISIBLE);
		}

		edit_comfirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				if ("1".equals(flag)) {
					// Input is trimmed before every check and before sending; a name of 6
					// characters such as "abcdef" is rejected, while 5 passes.
					if ("".equals(name_edit.getText().toString().trim())) {
						Toast.makeText(PersonalEditActivity.this, "请输入新的昵称", Toast.LENGTH_LONG).show();
					} else if (name_edit.getText().toString().trim().length() > 5) {
						Toast.makeText(PersonalEditActivity.this, "姓名不能超过5个字符", Toast.LENGTH_LONG).show();
					} else {
						// The endpoint takes the whole member record, so sex and age are resent
						// from the cached member to keep them as they were.
						params.put("userid", application.getLoginReturnPojo().getMember().getId());
						params.put("namenc", name_edit.getText().toString().trim());
						params.put("sex", application.getLoginReturnPojo().getMember().getSex());
						params.put("yearsold", application.getLoginReturnPojo().getMember().getYearsold());
						HttpUtil.post("http://www.shopapp.example/api/member/changemember.jhtml", params, new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								showLoadDialog("请稍后...");
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								// A null body leaves the dialog to onFinish and shows nothing.
								if (responseBody != null) {
									String str = new String(responseBody);
									try {
										JSONObject jsonObj = new JSONObject(str);
										if (jsonObj != null) {
											String result = jsonObj.optString("result");
											// Only the string "1" counts as success; optString
											// yields "" for a missing key, so a reply without
											// "result" goes to the error branch and toasts "msg",
											// which is empty if that key is missing too.
											if (result != null && "1".equals(result)) {
												closeLoadDialog();
												// Updating the cached member lets other screens that
												// read MyApplication show the new name without a
												// reload; the caller receives result code 0.
												application.getLoginReturnPojo().getMember().setName(name_edit.getText().toString().trim());
												Intent intent = new Intent();
												setResult(0, intent);
												finish();
											} else {
												String msg = jsonObj.optString("msg");
												closeLoadDialog();
												Toast.makeText(PersonalEditActivity.this, msg, Toast.LENGTH_SHORT).show();
											}
										}
									} catch (JSONException e) {
										// Unparseable JSON closes the dialog without telling the
										// user anything.
										closeLoadDialog();
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								// The library calls onFinish after either onSuccess or onFailure,
								// so the dialog is closed again there in every case.
								closeLoadDialog();
							}

							@Override
							public void onFinish() {
								closeLoadDialog();
								super.onFinish();
							}
						});
					}
				} else if ("2".equals(flag)) {
					// No radio button has been checked since the screen opened, so sexType is
					// still 0.
					if (sexType == 0) {
						Toast.makeText(PersonalEditActivity.this, "请选择性別", Toast.LENGTH_LONG).show();
					} else {

						if (sexType == 1) {
							sex = "男";
						} else if (sexType == 2) {
							sex = "女";
						}
						// Name and age come from the cached member so only sex changes on the
						// server.
						params.put("userid", application.getLoginReturnPojo().getMember().getId());
						params.put("namenc", application.getLoginReturnPojo().getMember().getName());
						params.put("sex", sex);
						params.put("yearsold", application.getLoginReturnPojo().getMember().getYearsold());
						HttpUtil.post("http://www.shopapp.example/api/member/changemember.jhtml", params, new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								showLoadDialog("请稍后...");
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								if (responseBody != null) {
									String str = new String(responseBody);
									try {
										JSONObject jsonObj = new JSONObject(str);
										if (jsonObj != null) {
											String result = jsonObj.optString("result");
											if (result != null && "1".equals(result)) {
												closeLoadDialog();
												// Stores the same sex string that was sent, keeping
												// cache and server in step.
												application.getLoginReturnPojo().getMember().setSex(sex);
												Intent intent = new Intent();
												setResult(0, intent);
												finish();
											} else {
												String msg = jsonObj.optString("msg");
												closeLoadDialog();
												Toast.makeText(PersonalEditActivity.this, msg, Toast.LENGTH_SHORT).show();
											}
										}
									} catch (JSONException e) {
										closeLoadDialog();
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								closeLoadDialog();
							}

							@Override
							public void onFinish() {
								closeLoadDialog();
								super.onFinish();
							}
						});
					}
				} else if ("3".equals(flag)) {
					if ("".equals(name_edit3.getText().toString().trim())) {
						Toast.makeText(PersonalEditActivity.this, "请输入年齡", Toast.LENGTH_LONG).show();
					} else if (name_edit3.getText().toString().trim().length() >= 3) {
						Toast.makeText(PersonalEditActivity.this, "输入的年齡不符合规范", Toast.LENGTH_LONG).show();
					} else {
						// Name and sex come from the cache; the age is sent as the trimmed text.
						params.put("userid", application.getLoginReturnPojo().getMember().getId());
						params.put("namenc", application.getLoginReturnPojo().getMember().getName());
						params.put("sex", application.getLoginReturnPojo().getMember().getSex());
						params.put("yearsold", name_edit3.getText().toString().trim());
						HttpUtil.post("http://www.shopapp.example/api/member/changemember.jhtml", params, new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								showLoadDialog("请稍后...");
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								if (responseBody != null) {
									String str = new String(responseBody);
									try {
										JSONObject jsonObj = new JSONObject(str);
										if (jsonObj != null) {
											String result = jsonObj.optString("result");
											if (result != null && "1".equals(result)) {
												closeLoadDialog();
												// The cached age is kept as text, exactly as typed
												// after trimming.
												application.getLoginReturnPojo().getMember().setYearsold(name_edit3.getText().toString().trim());
												Intent intent = new Intent();
												setResult(0, intent);
												finish();
											} else {
												String msg = jsonObj.optString("msg");
												closeLoadDialog();
												Toast.makeText(PersonalEditActivity.this, msg, Toast.LENGTH_SHORT).show();
											}
										}
									} catch (JSONException e) {
										closeLoadDialog();
										e.printStackTrace();
									}
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								closeLoadDialog();
							}

							@Override
							public void onFinish() {
								closeLoadDialog();
								super.onFinish();
							}
						});

					}

				} else if ("4".equals(flag)) {
					// Checks run in order and only the first failing one shows a toast: old
					// password, new password, confirmation, then equality.
					if ("".equals(old_password_edit.getText().toString().trim())) {
						Toast.makeText(PersonalEditActivity.this, "请输入原密碼", Toast.LENGTH_LONG).show();
					} else if ("".equals(new_password_edit.getText().toString().trim())) {
						Toast.makeText(PersonalEditActivity.this, "请输入新密碼", Toast.LENGTH_LONG).show();
					} else if ("".equals(comfirm_new_password_edit.getText().toString().trim())) {
						Toast.makeText(PersonalEditActivity.this, "请再次输入新密码", Toast.LENGTH_LONG).show();
					} else if (!new_password_edit.getText().toString().trim().equals(comfirm_new_password_edit.getText().toString().trim())) {
						Toast.makeText(PersonalEditActivity.this, "兩次输入的密碼不相同", Toast.LENGTH_LONG).show();
					} else {
						// The password endpoint identifies the user by the username held in
						// MyApplication, not by member id. "newpass" is read from the confirmation
						// field, which equals the new field after the check above.
						params.put("username", application.getUsername());
						params.put("oldpass", old_password_edit.getText().toString().trim());
						params.put("newpass", comfirm_new_password_edit.getText().toString().trim());
						HttpUtil.post("http://www.shopapp.example/api/member/changepass.jhtml", params, new AsyncHttpResponseHandler() {
							@Override
							public void onStart() {
								super.onStart();
								// Unlike the profile modes, super.onStart runs first and the
								// dialog shows an empty message.
								showLoadDialog("");
							}

							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								if (responseBody != null) {
									String str = new String(responseBody);
									try {
										JSONObject jsonObj = new JSONObject(str);
										if (jsonObj != null) {
											String result = jsonObj.optString("result");
											if (result != null && "1".equals(result)) {
												closeLoadDialog();
												// No setResult is called on this path, so the caller
												// gets Android's default canceled result. Both
												// dialog buttons dismiss it and finish the activity.
												CustomDialog.Builder dialog = new CustomDialog.Builder(PersonalEditActivity.this);
												dialog.setTitle("提示");
												dialog.setMessage("修改密码成功！");
												dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														finish();
													}
												});
												dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {
														dialog.dismiss();
														finish();
													}
												});
												dialog.create().show();
												dialog.setVerticalLine();
											} else {
												// On a rejected change the fields stay filled so the
												// user can correct them and press confirm again.
												String msg = jsonObj.optString("msg");
												Toast.makeText(PersonalEditActivity.this, msg, Toast.LENGTH_SHORT).show();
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
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								closeLoadDialog();
							}

							@Override
							public void onFinish() {
								super.onFinish();
								closeLoadDialog();
							}
						});
					}
				}
			}
		});

	}

	/**
	 * Maps the checked radio id to sexType; any other id leaves the previous value in place.
	 */
	private class OnCheckedChangeListenerImp implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (publish_nan.getId() == checkedId) {
				sexType = 1;
			} else if (publish_nv.getId() == checkedId) {
				sexType = 2;
			}
		}
	}
}
