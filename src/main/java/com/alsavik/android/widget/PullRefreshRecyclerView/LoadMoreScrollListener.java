package com.alsavik.android.widget.PullRefreshRecyclerView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when a scroll down makes the last item completely visible and the item count has
 * grown since the previous request.
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

	private LinearLayoutManager layoutManager;

	// 是否上拉加载数据
	private boolean loadEnabled = true;

	// 上次记录的条目总数
	private int previousItemCount = 0;
	// 检测是否加载数据
	private boolean loading = true;
	/**
	 * Incremented before each request, so the first request asks for page 2.
	 */
	private int page = 1;

	// 总条目，加载子条目，最后可见子条目
	private int itemCount, childCount, lastVisiblePosition;

	public LoadMoreScrollListener() {
	}

	public LoadMoreScrollListener(LinearLayoutManager lm) {
		layoutManager = lm;
	}

	/**
	 * Sets everything back to its start values, including page 1.
	 */
	public final void reset() {
		page = 1;
		previousItemCount = 0;
		loading = true;
		lastVisiblePosition = 0;
		childCount = 0;
		itemCount = 0;
	}

	private OnLoadMoreListener loadListener;

	public final void setLoadListener(OnLoadMoreListener l) {
		loadListener = l;
	}

	public final void setLoadEnabled(boolean enable) {
		loadEnabled = enable;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);

		childCount = recyclerView.getChildCount();
		itemCount = layoutManager.getItemCount();
		// 最后一次完全可见的条目
		lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
		// loading clears only when the item count exceeds the count recorded earlier. A request
		// that adds no items blocks further requests until reset.
		if (loading && itemCount > previousItemCount) {
			loading = false;
			previousItemCount = itemCount;
		}
		// A request needs a scroll down (a layout pass reports dy 0, also while the list holds only
		// its footer), the last item completely visible and a listener to be set.
		if (!loading && dy > 0 && childCount > 0 && lastVisiblePosition >= itemCount - 1 && loadListener != null) {
			if (loadEnabled) {
				page++;
				loadListener.onLoadMore(page);
				loading = true;
			}
		}
	}
}
