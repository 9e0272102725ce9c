package com.renvavia.adapter;

import android.content.Context;

/**
 * Lists the strings of the pop picker, as PublishDetails does.
 */
public class PopAdapter extends PublishDetails {

	public PopAdapter(Context context, String[] items) {
		super(context, items);
	}
}
