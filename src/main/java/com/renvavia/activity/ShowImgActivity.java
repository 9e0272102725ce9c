/*
 * Shows one image file full screen under a fixed title; the file path comes from the "url" extra,
 * and tapping the image closes the screen.
 */
package com.renvavia.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.renvavia.base.BaseActivity;
import com.renvavia.utils.ExitApplication;
import com.example.viewpagerfragmentguide.R;

public class ShowImgActivity extends BaseActivity implements OnClickListener {
	ImageView mImageView;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_itme);

		setNavigationTitle("大图预览");
		ExitApplication.getInstance().addAllActivity(this);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		url = getIntent().getStringExtra("url");
		mImageView = (ImageView) findViewById(R.id.myimage);
		mImageView.setOnClickListener(this);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at half the width and height, a quarter of the pixels: a 2000x1000 file becomes
		// 1000x500.
		options.inSampleSize = 2;
		// decodeFile returns null if the path cannot be read, and the ImageView is then left
		// empty.
		Bitmap bm = BitmapFactory.decodeFile(url, options);
		mImageView.setImageBitmap(bm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myimage:
			// Tapping the image is the only way out other than the back button.
			finish();

			break;

		default:
			break;
		}

	}

}
