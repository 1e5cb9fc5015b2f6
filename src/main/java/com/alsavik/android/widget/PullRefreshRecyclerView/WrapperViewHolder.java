/*
 * Bare holder around a header or footer view, with no state of its own.
 */
package com.alsavik.android.widget.PullRefreshRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class WrapperViewHolder extends RecyclerView.ViewHolder {

	public WrapperViewHolder(View v) {
		super(v);
	}
}
