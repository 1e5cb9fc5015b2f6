/*
 * Footer row with a spinner and a status text that also drives the load-more switch of
 * LoadRecyclerView. showLoading re-arms loading and shows the spinner, while showLoadComplete
 * stops further loads and hides it. Both need setOnLoadMoreListener to have been called on the
 * list first.
 */
package com.alsavik.android.widget.PullRefreshRecyclerView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsavik.android.R;

public final class LoadMoreFooter {
	private LoadRecyclerView recyclerView;
	private View rootView;
	private ProgressBar progressBar;
	private TextView textView;

	public LoadMoreFooter(Context context, LoadRecyclerView recyclerView) {
		this.recyclerView = recyclerView;
		// Inflated against the list to get its layout params but not attached; getView hands it to
		// the caller.
		rootView = LayoutInflater.from(context).inflate(R.layout.layout_footer_progress, recyclerView, false);
		progressBar = (ProgressBar) rootView.findViewById(R.id.footer_progress);
		textView = (TextView) rootView.findViewById(R.id.tv_footer_progress);
	}

	public final void showLoadComplete() {
		recyclerView.finishLoadMore();
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
		textView.setText(R.string.load_complete);
	}

	public final void showLoading() {
		recyclerView.startLoadMore();
		if (View.GONE == progressBar.getVisibility()) {
			progressBar.setVisibility(View.VISIBLE);
		}
		textView.setText(R.string.loading);
	}

	public final View getView() {
		return rootView;
	}
}
