/*
 * Passes the wrapped adapter's change events on to HeaderFooterAdapter, adding the header count to
 * each position so it points past the headers. Example: with 2 headers, 3 items inserted at 0
 * become an insertion at positions 2 to 4.
 */
package com.alsavik.android.widget.PullRefreshRecyclerView;

import android.support.v7.widget.RecyclerView;

final class WrapperDataObserver extends RecyclerView.AdapterDataObserver {
	private HeaderFooterAdapter wrapper;

	WrapperDataObserver(HeaderFooterAdapter wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public final void onChanged() {
		super.onChanged();
		wrapper.notifyDataSetChanged();
	}

	@Override
	public final void onItemRangeChanged(int positionStart, int itemCount) {
		super.onItemRangeChanged(positionStart, itemCount);
		wrapper.notifyItemRangeChanged(wrapper.getHeaderCount() + positionStart, itemCount);
	}

	@Override
	public final void onItemRangeInserted(int positionStart, int itemCount) {
		super.onItemRangeInserted(positionStart, itemCount);
		wrapper.notifyItemRangeInserted(wrapper.getHeaderCount() + positionStart, itemCount);
	}

	@Override
	public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
		super.onItemRangeMoved(fromPosition, toPosition, itemCount);
		int headerCount = wrapper.getHeaderCount();
		// RecyclerView reports moves one item at a time, so itemCount is 1 here and a single
		// notifyItemMoved carries the whole move.
		wrapper.notifyItemMoved(fromPosition + headerCount, toPosition + headerCount);
	}

	@Override
	public final void onItemRangeRemoved(int positionStart, int itemCount) {
		super.onItemRangeRemoved(positionStart, itemCount);
		wrapper.notifyItemRangeRemoved(wrapper.getHeaderCount() + positionStart, itemCount);
	}
}
