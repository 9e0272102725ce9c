package com.renvavia.adapter;

import android.content.Context;

import com.renvavia.pojo.children;

import java.util.List;

/**
 * Fills a group's grid with its third-level categories, one cell per child, as ChildrenAdaptr
 * lists them.
 */
public class PublishThreeAadapter extends ChildrenAdaptr {

	public PublishThreeAadapter(Context context, List<children> children) {
		super(context, children);
	}
}
