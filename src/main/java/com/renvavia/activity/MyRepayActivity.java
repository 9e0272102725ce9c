package com.renvavia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import billing.Billing;

import com.example.viewpagerfragmentguide.R;
import com.renvavia.base.BaseActivity;
import com.renvavia.utils.ExitApplication;

/**
 * 支付: the membership fee (from the me tab: usernametype, feiyong) or a listing's top placement
 * (from the publish forms for request 55: ID, DATA days, money). Either way it closes after the
 * payment, so its caller goes on.
 */
public class MyRepayActivity extends BaseActivity {
	private String order, money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_repay);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		setNavigationTitle("支付");
		ExitApplication.getInstance().addAllActivity(this);
		String subject;
		if (getIntent().getStringExtra("ID") != null) {
			subject = "信息置顶" + getIntent().getStringExtra("DATA") + "天";
			order = subject + " " + getIntent().getStringExtra("ID");
			money = getIntent().getStringExtra("money");
		} else {
			subject = "会员年费";
			order = subject + " " + getIntent().getStringExtra("usernametype");
			money = getIntent().getStringExtra("feiyong");
		}
		((TextView) findViewById(R.id.tv_huiyuan)).setText(subject);
		((TextView) findViewById(R.id.personal_fee)).setText(money + "元");
		findViewById(R.id.repay_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Billing.pay(order, money)) {
					Toast.makeText(MyRepayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(MyRepayActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		});
	}
}
