package com.renvavia.adapter;

import android.content.Context;

import com.renvavia.pojo.Category;

import java.util.List;

/**
 * Lists the category filter's entries, as ConditionAdapter lists the condition filter's.
 */
public class CategoryAdapter extends ConditionAdapter {

	public CategoryAdapter(Context context, List<Category> categories) {
		super(context, categories);
	}
}
