/*
 * Shows, in a single grid, every image from all the album buckets that AlbumHelper reports, and
 * lets the user toggle a selection while the static SY counts the slots left. Each ImageItem's A
 * value marks it as selected ("1") or unselected ("0"), and the adapter draws a check overlay from
 * it. The chosen image paths collect in locationDrr in the order they were picked. The right
 * navigation button clears the marks, returns the paths to the caller under the key "list" and
 * finishes.
 */
package com.renvavia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.renvavia.base.BaseActivity;
import com.renvavia.inage.util.AlbumHelper;
import com.renvavia.inage.util.ImageBucket;
import com.renvavia.inage.util.ImageItem;
import com.example.viewpagerfragmentguide.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImagesActivity extends BaseActivity implements Serializable {
	private ArrayList<ImageItem> dataList;
	public static List<ImageBucket> contentList;
	private AlbumHelper helper;
	private GridView images_gv;
	private GridViewAadapter adapter;
	private static final int REQUEST_CODE_PICK_IMAGES = 5;
	private ArrayList<String> locationDrr = new ArrayList<String>();
	public static int SY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_images);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);

		setNavigationRightBtnGone("保存");
		// init runs before SY is converted, but clicks arrive only after onCreate returns, so
		// every click sees the remaining-slot count; a caller that leaves SY at 3, for example,
		// gets 5 free slots.
		init();
		// number of images that may still be selected, out of 8
		SY = 8 - SY;

	}

	private void init() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		contentList = helper.getImagesBucketList(false);

		dataList = new ArrayList<ImageItem>();
		// Flattens the buckets in list order, so a grid position indexes dataList directly.
		for (int i = 0; i < contentList.size(); i++) {
			dataList.addAll(contentList.get(i).imageList);
		}

		images_gv = (GridView) findViewById(R.id.images_gv);
		adapter = new GridViewAadapter(this, dataList);
		images_gv.setAdapter(adapter);

		images_gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With no slots left, only an unselected image is refused; a selected one can
				// still be cleared, and that frees a slot.
				if (SY == 0 && "0".equals(dataList.get(position).getA())) {
					Toast.makeText(ImagesActivity.this, "选择图片已经上线！",
							Toast.LENGTH_SHORT).show();
				} else {
					if ("0".equals(dataList.get(position).getA())) {
						dataList.get(position).setA("1");
						locationDrr
								.add(dataList.get(position).getImagePath());
						SY--;
					} else {
						dataList.get(position).setA("0");
						// Removes the first path equal to this one, which matches the single add
						// made when the image was selected.
						locationDrr.remove(dataList.get(position).getImagePath());
						SY++;
					}
				}
				adapter.notifyDataSetChanged();

			}
		});

	}

	@Override
	public void rightButtonOnClick() {
		super.rightButtonOnClick();
		for (int i = 0; i < dataList.size(); i++) {
			// The marks are cleared before returning; what the caller receives is the path list
			// already gathered in locationDrr.
			if ("1".equals(dataList.get(i).getA())) {
				dataList.get(i).setA("0");
				adapter.notifyDataSetChanged();
			}
		}
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putStringArrayList("list", locationDrr);
		intent.putExtras(mBundle);
		// The first argument is the result code, so the caller sees 5 as resultCode alongside the
		// list.
		ImagesActivity.this.setResult(REQUEST_CODE_PICK_IMAGES, intent);
		finish();
	}

	class GridViewAadapter extends BaseAdapter {

		Context context;

		ArrayList<ImageItem> dataList;

		public GridViewAadapter(Context context, ArrayList<ImageItem> dataList) {
			this.context = context;
			this.dataList = dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public ImageItem getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			carMainHolder mViewHould;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.images, null);
				mViewHould = new carMainHolder();
				mViewHould.mImageView = (ImageView) convertView
						.findViewById(R.id.item_image);
				mViewHould.imageButton1 = (ImageView) convertView
						.findViewById(R.id.imageButton1);
				convertView.setTag(mViewHould);
			} else {
				mViewHould = (carMainHolder) convertView.getTag();
			}

			// Both branches must set the overlay, or a recycled view would keep the previous
			// item's mark.
			if ("1".equals(dataList.get(position).getA())) {
				mViewHould.imageButton1.setVisibility(View.VISIBLE);

			} else {
				mViewHould.imageButton1.setVisibility(View.GONE);

			}

			try {

				// If getBitmap throws, the exception is only logged and a recycled view keeps the
				// image it showed before.
				mViewHould.mImageView.setImageBitmap(dataList.get(position)
						.getBitmap());

			} catch (Exception e) {
				e.printStackTrace();
			}

			return convertView;
		}

		class carMainHolder {
			private ImageView mImageView;
			private ImageView imageButton1;
		}
	}
}
