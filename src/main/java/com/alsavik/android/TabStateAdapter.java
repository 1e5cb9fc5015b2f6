/*
 * Supplies the four main tabs of a ViewPager, with the page count and the titles taken from the
 * given array.
 */
package com.alsavik.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public final class TabStateAdapter extends FragmentStatePagerAdapter {
    private String[] titles;

    public TabStateAdapter(FragmentManager fragmentManager, String[] titles) {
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
        // Positions 0 to 3 map to the home, login, invite and more fragments; any other position
        // returns null. FragmentStatePagerAdapter may destroy off-screen fragments and calls this
        // again to build a fresh one when the page returns.
        switch (position) {
            case 0:
                f = HomeFragment.newInstance(null);
                break;
            case 1:
                f = LoginFragment.newInstance(null);
                break;
            case 2:
                f = InviteFragment.newInstance(null);
                break;
            case 3:
                f = MoreFragment.newInstance(null);
                break;
        }
        return f;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
