/*
 * Told to fetch a page; after each reset the page count starts again from 2.
 */
package com.alsavik.android.widget.PullRefreshRecyclerView;

public interface OnLoadMoreListener {
	void onLoadMore(int page);
}
