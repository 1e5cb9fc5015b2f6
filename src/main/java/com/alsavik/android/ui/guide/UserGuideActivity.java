package com.alsavik.android.ui.guide;

import android.os.Bundle;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.GuideClosedEvent;
import com.alsavik.android.GuidePagerAdapter;
import com.alsavik.android.NextGuideStepEvent;
import com.alsavik.android.R;
import com.alsavik.android.manager.PrefsManager;
import com.alsavik.android.widget.CanDisScrollViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Onboarding pager. Back is ignored, so the only way out is stepping through the pages by
 * NextGuideStepEvent events.
 */
public class UserGuideActivity extends BaseActivity {
    private CanDisScrollViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_guide);
        viewPager = (CanDisScrollViewPager) this.findViewById(R.id.guide_pager);
        viewPager.setScrollEnabled(false);
        // Keeps up to five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Needed so onNextGuideStepEvent receives posted NextGuideStepEvent events.
        enableEventBus(true);
    }

    @Override
    public void onBackPressed() {
    }

    @Subscribe
    public void onNextGuideStepEvent(NextGuideStepEvent e) {
        // On the last step, closes, records that the guide was shown and asks the home tab for its
        // guide. Otherwise it advances one page.
        if (viewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
            finish();
            PrefsManager.getInstance().markNotFirstSign();
            PrefsManager.getInstance().setHasShownGuide();
            EventBus.getDefault().postSticky(new GuideClosedEvent());
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }
}
