package com.renvavia.activity;

import android.os.Bundle;
import android.view.Window;

import com.example.viewpagerfragmentguide.R;
import com.renvavia.base.BaseActivity;

/**
 * 支付
 */
public class MyRepayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_repay);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		setNavigationTitle("支付");
	}
}
