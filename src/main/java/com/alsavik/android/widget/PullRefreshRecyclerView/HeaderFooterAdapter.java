/*
 * RecyclerView adapter that puts header views before another adapter's items and footer views
 * after them, mapping positions and view types between the two. Each view type falls in its own
 * band of the int range, so onCreateViewHolder can tell which part a type belongs to. Wrapped
 * items go to the inner adapter once the header count and type offset are removed. A
 * WrapperDataObserver registered on the inner adapter passes on its change events, shifted past
 * the headers.
 */
package com.alsavik.android.widget.PullRefreshRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private RecyclerView.AdapterDataObserver dataObserver;
	private List<View> headerViews;
	private List<View> footerViews;
	private RecyclerView.Adapter wrappedAdapter;
	private Map<Class, Integer> viewTypeOffsets;

	public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
		dataObserver = new WrapperDataObserver(this);
		headerViews = new ArrayList<>();
		footerViews = new ArrayList<>();
		viewTypeOffsets = new HashMap<>();
		if (wrappedAdapter != null) {
			wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
		}

		wrappedAdapter = adapter;
		Class cls = wrappedAdapter.getClass();
		// viewTypeOffsets is empty at this point, so the wrapped adapter's offset is
		// Integer.MIN_VALUE + 20.
		if (!viewTypeOffsets.containsKey(cls))
			viewTypeOffsets.put(cls, Integer.MIN_VALUE + 20 + viewTypeOffsets.size() * 100);

		wrappedAdapter.registerAdapterDataObserver(dataObserver);
	}

	/**
	 * Headers take types from Integer.MIN_VALUE, footers from MIN_VALUE + 10 and wrapped items
	 * from MIN_VALUE + 20 upward; the bands stay apart with at most 10 headers, at most 10 footers
	 * and non-negative inner view types.
	 */
	private static final int HEADERS = Integer.MIN_VALUE;
	private static final int FOOTERS = Integer.MIN_VALUE + 10;

	public final int getHeaderCount() {
		return headerViews.size();
	}

	public final void addFooterView(View footerView) {
		footerViews.add(footerView);
	}

	private int getFooterCount() {
		return footerViews.size();
	}

	private int getViewTypeOffset() {
		return viewTypeOffsets.get(wrappedAdapter.getClass());
	}

	@Override
	public final int getItemCount() {
		// [header views] [list items] [footer views]
		return getHeaderCount() + getFooterCount() + wrappedAdapter.getItemCount();
	}

	@Override
	public final int getItemViewType(int position) {
		int viewType;

		// Example with 1 header, 3 items and 2 footers: position 0 is MIN_VALUE, position 2 is the
		// inner type of item 1 plus MIN_VALUE + 20, and position 5 is footer 1, MIN_VALUE + 11.
		int headerCount = getHeaderCount();
		// check header has item
		if (position < headerCount) {
			viewType = HEADERS + position;
		} else {
			// check footer has item
			int actualItemCount = wrappedAdapter.getItemCount();
			// now can check viewType is item;
			if (position < headerCount + actualItemCount)
				viewType = getViewTypeOffset() + wrappedAdapter.getItemViewType(position - headerCount);
			else
				viewType = FOOTERS + position - headerCount - actualItemCount;
		}

		return viewType;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int headerCount = getHeaderCount();
		// check header has item
		if (position < headerCount) {
		} else {
			// Header and footer holders wrap ready-made views and get no binding, so only inner
			// positions reach the wrapped adapter, shifted back: with 2 headers, position 5 binds
			// inner item 3.
			int actualItemCount = wrappedAdapter.getItemCount();
			// bind only the wrapped adapter's items
			if (position < headerCount + actualItemCount) {
				wrappedAdapter.onBindViewHolder(holder, position - headerCount);
			}
			// if is footer do nothing
		}
	}

	/**
	 * The header test runs first because header types sit below the footer band; any type beyond
	 * both bands is an inner type and goes back to the wrapped adapter once its offset is
	 * subtracted.
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// for header holder
		if (viewType < HEADERS + getHeaderCount()) {
			return new WrapperViewHolder(headerViews.get(viewType - HEADERS));
		}

		// for footer holder
		if (viewType < FOOTERS + getFooterCount()) {
			return new WrapperViewHolder(footerViews.get(viewType - FOOTERS));
		} else {
			// for item holder
			return wrappedAdapter.onCreateViewHolder(parent, viewType - getViewTypeOffset());
		}
	}
}
