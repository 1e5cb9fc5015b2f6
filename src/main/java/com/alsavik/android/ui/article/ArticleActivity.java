/*
 * Loads the article screen's categories and reading totals as one JSON string through a loader,
 * then builds a tab and a page for each category and fills the bottom bar. reload puts allCaseView
 * into its loading state and restarts loader 0. onLoadFinished either shows state 2 or parses the
 * result into article and categories, wires the ViewPager to the TabLayout, sets the viewed and
 * coin labels and slides the bottom bar in. A receiver, registered in onCreate and unregistered in
 * onDestroy, rewrites the same two labels, which are looked up only in onLoadFinished.
 */
package com.alsavik.android.ui.article;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavik.android.ActionLoader;
import com.alsavik.android.AppUtils;
import com.alsavik.android.BaseActivity;
import com.alsavik.android.BaseView;
import com.alsavik.android.R;
import com.alsavik.android.ui.article.entity.Article;
import com.alsavik.android.widget.AllCaseView.AllCaseView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ArticleActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<String>, BaseView {


    /**
     * Starts the screen with no extras; everything it shows comes from the loader.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ArticleActivity.class);
        context.startActivity(intent);
    }

    /**
     * Package-private so ArticleViewedReceiver can update them; assigned only after a result
     * parses.
     */
    TextView viewedCountView;
    TextView totalProfitView;
    private LinearLayout bottomBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CategoryPagerAdapter pagerAdapter;
    /**
     * The same list object is handed to CategoryPagerAdapter, and it is cleared and refilled on
     * each successful parse.
     */
    private List<Article.Category> categories = new ArrayList<>();
    private AllCaseView allCaseView;
    private Article article;

    /**
     * Built with this activity so it can reach the two label fields.
     */
    private BroadcastReceiver viewedReceiver = new ArticleViewedReceiver(this);

    /**
     * restartLoader rather than initLoader, so a retry drops the previous result and fetches
     * again.
     */
    private void reload() {
        showLoading();
        getSupportLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public final void showLoading() {
        allCaseView.setVisibility(View.VISIBLE);
        allCaseView.showState(8);
    }

    @Override
    public final void hideLoading() {
        allCaseView.setVisibility(View.GONE);
    }

    /**
     * The state view's error callback retries by reloading instead of leaving a message on screen.
     */
    @Override
    public final void showError() {
        reload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        enableEventBus(true);
        allCaseView = (AllCaseView) findViewById(R.id.view_case);
        allCaseView.setCallback(this);
        // The matching unregisterReceiver is in onDestroy; the action string must be the one the
        // broadcaster sends.
        registerReceiver(viewedReceiver, new IntentFilter("com.alsavik.android.action.article.viewed"));

        reload();
    }

    @Override
    public Loader<String> onCreateLoader(int loaderId, Bundle args) {
        // The id and args are ignored, so every load builds the same ActionLoader with fixed
        // arguments.
        return new ActionLoader(this, 1001, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(viewedReceiver);
    }

    @Override
    public void onLoadFinished(Loader<String> loader, String result) {
        // A null or empty result keeps the state view visible in state 2 and skips all view
        // wiring.
        if (TextUtils.isEmpty(result)) {
            allCaseView.showState(2);
        } else {
            hideLoading();
            // A parse failure or a missing category list also ends in state 2 and returns before
            // the pager is touched.
            try {
                Gson gson = new Gson();
                article = gson.fromJson(result, Article.class);
                categories.clear();
                categories.addAll(article.getCategory());
            } catch (Exception e) {
                allCaseView.showState(2);
                return;
            }

            pagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager(), categories);
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            viewPager = (ViewPager) findViewById(R.id.view_pager);
            viewPager.setAdapter(pagerAdapter);
            // The limit equals the page count, so every category fragment stays alive and keeps
            // its loaded list when swiped away.
            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setupWithViewPager(viewPager);


            viewedCountView = (TextView) findViewById(R.id.txt_lbl_viewed);
            // The format takes the viewed count, then the total count, and is rendered as HTML,
            // e.g. 3 and 10 fill the two slots in that order.
            viewedCountView.setText(Html.fromHtml(String.format(getResources().getString(R.string.read_count_profit),
                    article.getViewedCount(), article.getTotalCount())));
            totalProfitView = (TextView) findViewById(R.id.txt_lbl_total_profit);
            totalProfitView.setText(String.format(getResources().getString(R.string.total_coins), AppUtils.formatMoney(article.getTotalProfit())));


            this.bottomBar = (LinearLayout) findViewById(R.id.layout_bottom);
            //start animotion
            ObjectAnimator bottomBarShowAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getMeasuredHeight(), 0);
            bottomBarShowAnimator.setDuration(300);
            bottomBarShowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            // The listener makes the bar visible as the slide begins.
            bottomBarShowAnimator.addListener(new ShowAnimatorListener(this, bottomBar));
            bottomBarShowAnimator.start();

        }
    }

    @Override
    public void onLoaderReset(Loader<String> loader) {

    }

}
