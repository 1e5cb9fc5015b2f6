/*
 * Shows one category's articles in pages of 20, with pull-to-refresh, load-more on scroll and a
 * state view for loading, failure and empty results. The category comes from the "extra_page_id"
 * argument, and every request goes through loader 90 with the page number in "index". The
 * refreshing flag decides how onLoadFinished merges a page: true replaces the list (refresh or
 * retry), false appends (first load or load more). The first load waits until the page is both
 * visible and attached. A sticky viewed event marks the matching entry as read and redraws.
 */
package com.alsavik.android.ui.article;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavik.android.ActionLoader;
import com.alsavik.android.AppUtils;
import com.alsavik.android.ArticleViewedEvent;
import com.alsavik.android.BaseFragment;
import com.alsavik.android.BaseView;
import com.alsavik.android.R;
import com.alsavik.android.ui.article.entity.Article;
import com.alsavik.android.widget.AllCaseView.AllCaseView;
import com.alsavik.android.widget.PullRefreshRecyclerView.HeaderFooterAdapter;
import com.alsavik.android.widget.PullRefreshRecyclerView.LoadMoreFooter;
import com.alsavik.android.widget.PullRefreshRecyclerView.LoadRecyclerView;
import com.alsavik.android.widget.PullRefreshRecyclerView.OnLoadMoreListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class ArticleListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<String>, SwipeRefreshLayout.OnRefreshListener,
        BaseView, OnLoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private LoadRecyclerView recyclerView;
    private List<Article.ArticleEntity> entities;
    private AllCaseView allCaseView;
    private HeaderFooterAdapter wrapperAdapter;
    private LoadMoreFooter loadMoreFooter;
    /**
     * Set just before each loadPage; true makes the next result replace the list instead of
     * extending it.
     */
    private boolean refreshing;

    /**
     * The loader and the log read extra_page_id from the arguments, so callers pass a bundle
     * carrying it.
     */
    public static ArticleListFragment newInstance(Bundle bundle) {
        ArticleListFragment fragment = new ArticleListFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * A new Bundle carries the page number, and restartLoader replaces any request still running
     * for loader 90.
     */
    private void loadPage(int page) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", page);
        getSupportLoaderManager().restartLoader(90, bundle, this);
    }

    public final void showLoading() {
        this.allCaseView.showState(8);
    }

    /**
     * Load more appends, so refreshing is cleared before the page number the recycler view asks
     * for is requested.
     */
    public final void onLoadMore(int page) {
        this.refreshing = false;
        loadPage(page);
    }

    public final void hideLoading() {
        this.allCaseView.setVisibility(View.GONE);
    }

    public final void showError() {
        // Page 1 comes again in place of the rows, also after a further page failed.
        this.refreshing = true;
        showLoading();
        loadPage(1);
    }

    public final void showLoadFailed() {
        super.showLoadFailed();
        this.allCaseView.showState(2);
    }

    @Override
    public final void showNoData() {
        super.showNoData();
        this.allCaseView.showState(4);
    }

    /**
     * Sticky, so an event posted while this fragment was not subscribed arrives on subscription,
     * on the main thread. The ad id is compared case-insensitively, the loop stops at the first
     * match, and only a match removes the sticky event, so other pages can still receive it. The
     * list is redrawn even when nothing matched.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onArticleViewed(ArticleViewedEvent event) {
        String adId = event.getValue();
        for (Article.ArticleEntity entity : entities) {
            if (entity.getAdId().equalsIgnoreCase(adId)) {
                entity.setIsViewed(1);
                AppUtils.log(String.valueOf(EventBus.getDefault().removeStickyEvent(ArticleViewedEvent.class)));
                break;
            }
        }
        this.wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * Set at the start of the first onLoadFinished, even when the parse then fails; once true, the
     * visibility hooks stop loading page 1.
     */
    private boolean loaded = false;

    public final Loader<String> onCreateLoader(int id, Bundle args) {

        // Defaults to 0 if "index" is absent, though loadPage always puts it.
        int pageIndex = args.getInt("index", 0);
        // -1 is passed when the arguments lack extra_page_id.
        return new ActionLoader(getActivity(), getArguments().getInt("extra_page_id", -1), pageIndex);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_category, container, false);
        enableEventBus(true);
        this.allCaseView = (AllCaseView) view.findViewById(R.id.view_case);
        this.allCaseView.setCallback(this);

        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        this.refreshLayout.setColorSchemeResources(R.color.swipe_color);
        this.refreshLayout.setOnRefreshListener(this);

        this.recyclerView = (LoadRecyclerView) view.findViewById(R.id.recycler_view);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.recyclerView.setOnLoadMoreListener(this);
        // A fresh list per view creation; the adapter holds this same list, so the clear and
        // addAll calls in onLoadFinished show after notifyDataSetChanged.
        entities = new ArrayList<>();
        ArticleAdapter adapter = new ArticleAdapter(getActivity(), entities);
        this.wrapperAdapter = new HeaderFooterAdapter(adapter);
        this.loadMoreFooter = new LoadMoreFooter(getActivity(), this.recyclerView);
        // The load-more footer is the only footer the wrapper shows.
        this.wrapperAdapter.addFooterView(this.loadMoreFooter.getView());
        this.recyclerView.setAdapter(this.wrapperAdapter);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // the pager sets the hint before the fragment is added; the first load waits until here
        if (getUserVisibleHint() && !loaded) {
            this.refreshing = false;
            this.loadPage(1);
        }
    }

    @Override
    public final void onLoadFinished(Loader<String> loader, String result) {
        loaded = true;
        hideLoading();
        // This local shadows the field; the field is reached as this.entities below.
        List<Article.ArticleEntity> entities = new ArrayList<Article.ArticleEntity>();
        try {
            Gson gson = new Gson();
            // A null result makes fromJson return null and getData throw, so that case also ends
            // in showLoadFailed.
            Article article = gson.fromJson(result, Article.class);
            entities = article.getData();
        } catch (Exception e) {
            showLoadFailed();
            return;
        }
        AppUtils.log("pageId = %d, 已加载: %d条", getArguments().getInt("extra_page_id", -1), entities.size());

        // E.g. a refresh that returns 20 rows clears the list, stops the spinner and re-arms the
        // footer; one that returns 7 clears the list and the check below marks the footer
        // complete.
        if (this.refreshing) {
            this.entities.clear();
            this.refreshLayout.setRefreshing(false);
            if (20 == entities.size()) {
                this.loadMoreFooter.showLoading();
            }
        }

        // Fewer than 20 rows means the last page; exactly 20 leaves the footer as it was, so
        // another load-more can follow.
        if (20 > entities.size()) {
            this.loadMoreFooter.showLoadComplete();
        }

        this.entities.addAll(entities);
        this.wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onLoaderReset(Loader<String> loader) {

    }

    @Override
    public final void onRefresh() {
        // Pull-to-refresh reloads page 1 in replace mode.
        this.refreshing = true;
        this.loadPage(1);
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Covers a page that becomes visible after it is attached, such as on a swipe; refreshing
        // is false because the list is still empty.
        if (isVisibleToUser && !loaded && isAdded()) {
            this.refreshing = false;
            this.loadPage(1);
        }
    }
}
