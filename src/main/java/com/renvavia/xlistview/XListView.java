/*
 * Pull-to-refresh list: touch events measure how far a finger moves between down and up, and a
 * pull of more than 60 pixels at the top starts a refresh, while one at the bottom starts a load
 * more, as does a tap on the footer. Two flags keep each action from starting twice until the
 * caller ends it with stopRefresh or stopLoadMore, which also reset the header or footer text. The
 * listener is told of each start.
 */
package com.renvavia.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.viewpagerfragmentguide.R;

/**
 * A list with one header row that refreshes when pulled down, and a footer that loads more when
 * tapped or pulled up. Neither row is selectable, so data rows start at position 1.
 */
public class XListView extends ListView {
	/** How far (in pixels) a pull must go before it counts. */
	private static final int PULL_DISTANCE = 60;

	/**
	 * Callbacks for the two actions, each called once per start on the main thread that delivered
	 * the touch or click.
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final View headerContent;
	private final TextView headerHint;
	private final TextView headerTime;
	private final ProgressBar headerProgress;
	private final View footerView;
	private final TextView footerHint;
	private final ProgressBar footerProgress;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = true;
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * -1 marks that no down event was seen, so a move or up without one counts as no pull.
	 */
	private float downY = -1;
	private boolean footerAdded;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		addHeaderView(header, null, false);
		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.xlistview_footer_progressbar);
		footerView.findViewById(R.id.xlistview_footer_content).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer goes in once, after the data rows.
		if (!footerAdded) {
			// Guarded by footerAdded so a second setAdapter call does not add a second footer row.
			addFooterView(footerView, null, false);
			footerAdded = true;
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * Turns loading more on or off; on also readies the footer for the next load.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		loadingMore = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
		// Only the footer's content is hidden, not the footer row itself, so the row stays in the
		// list.
		footerView.findViewById(R.id.xlistview_footer_content).setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerProgress.setVisibility(View.GONE);
		headerHint.setText(R.string.xlistview_header_hint_normal);
	}

	public void stopLoadMore() {
		loadingMore = false;
		footerProgress.setVisibility(View.GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	private void startRefresh() {
		// Repeat pulls while a refresh runs, or with refresh turned off, are ignored; only
		// stopRefresh clears the flag.
		if (refreshing || !pullRefreshEnable) {
			return;
		}
		refreshing = true;
		headerProgress.setVisibility(View.VISIBLE);
		headerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (loadingMore || !pullLoadEnable) {
			return;
		}
		loadingMore = true;
		footerProgress.setVisibility(View.VISIBLE);
		footerHint.setText(R.string.xlistview_header_hint_loading);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move only updates the hint text; nothing starts until the finger lifts.
			if (downY >= 0 && getFirstVisiblePosition() == 0 && pullRefreshEnable && !refreshing) {
				headerHint.setText(ev.getRawY() - downY > PULL_DISTANCE
						? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Example: down at y 100 and up at y 180 gives dy 80, above 60, so a refresh starts if
			// the top row shows; down at 300 and up at 200 gives -100, so a load more starts if
			// the last row, the footer once an adapter is set, is visible.
			float dy = downY < 0 ? 0 : ev.getRawY() - downY;
			downY = -1;
			if (dy > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
				startRefresh();
			} else if (dy < -PULL_DISTANCE && getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
			break;
		default:
			break;
		}
		// The event always goes on to ListView, so normal scrolling still happens alongside these
		// checks.
		return super.onTouchEvent(ev);
	}
}
