package com.alsavik.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of the onboarding guide. A page moves on only by posting NextGuideStepEvent, which the
 * accessibility page's button does once the service is on, so that page ends the guide.
 */
public final class GuidePagerAdapter extends FragmentPagerAdapter {

    public GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return AccessibilityFragment.newInstance(null);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
