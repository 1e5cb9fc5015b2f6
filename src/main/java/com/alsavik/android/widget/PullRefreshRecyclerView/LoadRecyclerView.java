/*
 * RecyclerView that asks for more pages as the user scrolls to the end, through a
 * LoadMoreScrollListener it creates on demand. setOnLoadMoreListener must run after
 * setLayoutManager; after that, finishLoadMore and startLoadMore switch requests off and on.
 */
package com.alsavik.android.widget.PullRefreshRecyclerView;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LoadRecyclerView extends RecyclerView {
	private LoadMoreScrollListener scrollListener;

	public LoadRecyclerView(Context context) {
		this(context, null);
	}

	public LoadRecyclerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void finishLoadMore() {
		scrollListener.setLoadEnabled(false);
	}

	/**
	 * A null listener is ignored. With no layout manager this throws NullPointerException, and a
	 * manager that is neither a LinearLayoutManager nor a GridLayoutManager throws
	 * RuntimeException; the scroll listener is created only on the first call.
	 */
	public final void setOnLoadMoreListener(OnLoadMoreListener listener) {
		if (listener != null) {
			LayoutManager lm = getLayoutManager();
			if (lm == null) {
				throw new NullPointerException("请您先调用 {@link RecyclerView#setLayoutManager(LayoutManager layout)} 方法");
			} else {
				if (scrollListener == null) {
					if (lm instanceof LinearLayoutManager) {
						scrollListener = new LoadMoreScrollListener((LinearLayoutManager) lm);
					} else if (lm instanceof GridLayoutManager) {
						scrollListener = new LoadMoreScrollListener((GridLayoutManager) lm);
					} else {
						throw new RuntimeException("LoadRecyclerView目前只支持LinearLayoutManager和GridLayoutManager");
					}
				}

				addOnScrollListener(scrollListener);
				scrollListener.setLoadListener(listener);
			}
		}
	}

	public final void startLoadMore() {
		// The reset puts the page back to 1 and clears the item counts before loads are enabled
		// again.
		scrollListener.reset();
		scrollListener.setLoadEnabled(true);
	}
}
