/*
 * Main screen: onCreate turns on the event bus, wires the view pager to the tab layout with
 * TabStateAdapter and the main_tab_titles, and starts a user info fetch. It then opens the user
 * guide if the guide has not been shown, and shows the network popup if there is no network.
 * showNetworkPopup builds the popup and its size and offset fields, then posts
 * MainActivityPopupRunnable to the tab layout. onNewIntent switches tabs, and onDestroy dismisses
 * any popup.
 */
package com.alsavik.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsavik.android.AppUtils;
import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;
import com.alsavik.android.TabStateAdapter;
import com.alsavik.android.manager.PrefsManager;
import com.alsavik.android.manager.UserInfoManager;
import com.alsavik.android.ui.guide.UserGuideActivity;

/**
 * 主界面: the four tabs of TabStateAdapter (home, withdraw/login, invite, more). Without a network
 * a popup over the tabs leads to the wireless settings. Until the guide has been shown, it opens
 * UserGuideActivity over the tabs.
 */
public class MainActivity extends BaseActivity {
    /**
     * Set in showNetworkPopup for the runnable posted there; anchorView is the tab layout, and
     * popupWindow stays null when the network was available.
     */
    View anchorView;
    PopupWindow popupWindow;
    int popupWidth;
    int popupYOffset;
    private ViewPager viewPager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it is set before BaseActivity's own onCreate runs.
        enableEventBus(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        viewPager.setAdapter(new TabStateAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.main_tab_titles)));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.main_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        anchorView = tabLayout;
        UserInfoManager.getInstance().fetchUserInfoAsync();
        if (!PrefsManager.getInstance().hasShownGuide()) {
            startActivity(new Intent(this, UserGuideActivity.class));
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            showNetworkPopup();
        }
    }

    private void showNetworkPopup() {
        TextView tip = (TextView) getLayoutInflater().inflate(R.layout.popup_network, null);
        tip.setOnClickListener(new WifiSettingsClickListener(this));
        // The width comes from popup_width and the vertical offset from popup_height.
        popupWidth = getResources().getDimensionPixelSize(R.dimen.popup_width);
        popupYOffset = getResources().getDimensionPixelSize(R.dimen.popup_height);
        popupWindow = new PopupWindow(tip, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Posted to the anchor's queue, so the popup is handled after onCreate has returned, not
        // while the layout is still being set up.
        anchorView.post(new MainActivityPopupRunnable(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // UserInitToastActivity returns here with the tab to show.
        viewPager.setCurrentItem(intent.getIntExtra("onNewIntent", viewPager.getCurrentItem()));
    }

    @Override
    protected void onDestroy() {
        // Dismissing the popup keeps its window from outliving the activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
