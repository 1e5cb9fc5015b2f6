/*
 * Supplies the two withdraw tabs of a ViewPager, with the page count and the titles taken from the
 * given array.
 */
package com.alsavik.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;

    public TabPagerAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public final int getCount() {
        // A null titles array yields no pages.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public final Fragment getItem(int position) {
        BaseFragment f = null;
        // Only positions 0 and 1 have fragments; any other position returns null.
        // FragmentPagerAdapter calls this only the first time a page is needed.
        switch (position) {
            case 0:
                f = WithdrawFragment.newInstance(null);
                break;
            case 1:
                f = WechatWithdrawFragment.newInstance(null);
                break;
        }
        return f;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
