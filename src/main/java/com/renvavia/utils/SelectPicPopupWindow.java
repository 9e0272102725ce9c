/*
 * Popup holding three photo buttons and a cancel button, all wired in the constructor: the three
 * share the caller's listener, while cancel only dismisses. It spans the screen width, wraps its
 * height and animates with the selectPicPopupAnimation style.
 */
package com.renvavia.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.viewpagerfragmentguide.R;

/**
 * The photo menu that slides up from the bottom: take a photo, pick one, pick several, cancel.
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.select_pic_dialog, null);
		menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_pick_ph).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and having a background drawable lets the popup take the back key and
		// close when touched outside.
		setFocusable(true);
		setAnimationStyle(R.style.selectPicPopupAnimation);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
	}
}
