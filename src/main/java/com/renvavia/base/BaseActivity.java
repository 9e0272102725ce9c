package com.renvavia.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.R;

/**
 * Base of the app's screens: the title bar of common_header (title, a back image on the left, a
 * text button on the right) and the loading dialog. The bar is looked up after the subclass sets
 * its content; screens without it are left alone.
 */
public class BaseActivity extends Activity {
	private TextView titleView;
	private ImageButton leftImgBtn;
	private Button rightBtn;
	private Dialog loadDialog;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		titleView = (TextView) findViewById(R.id.navigation_title);
		leftImgBtn = (ImageButton) findViewById(R.id.navigationLeftImageBtn);
		rightBtn = (Button) findViewById(R.id.navigationRightBtn);
		if (leftImgBtn != null) {
			leftImgBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if (rightBtn != null) {
			rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rightButtonOnClick();
				}
			});
		}
	}

	public void setNavigationTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setNavigationLeftBtnImage(int drawableId) {
		if (leftImgBtn != null) {
			leftImgBtn.setImageResource(drawableId);
			leftImgBtn.setVisibility(View.VISIBLE);
		}
	}

	public void setNavigationRightBtnText(String text) {
		if (rightBtn != null) {
			rightBtn.setText(text);
			rightBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the right button with this text, as setNavigationRightBtnText does.
	 */
	public void setNavigationRightBtnGone(String text) {
		setNavigationRightBtnText(text);
	}

	public void rightButtonOnClick() {
	}

	public void showLoadDialog(String msg) {
		if (loadDialog == null) {
			loadDialog = new Dialog(this, R.style.CustomProgressDialog);
			loadDialog.setContentView(R.layout.szzc_progress_dialog_customprogressdialog);
		}
		((TextView) loadDialog.findViewById(R.id.id_tv_loadingmsg)).setText(msg);
		if (!loadDialog.isShowing() && !isFinishing()) {
			loadDialog.show();
		}
	}

	public void closeLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
}
