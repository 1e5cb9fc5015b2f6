/*
 * Pages a ViewPager through banner images, building a new ImageView for each page as it is shown
 * and removing it when the pager drops the page.
 */
package com.alsavik.android.ui.game;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsavik.android.R;
import com.alsavik.android.manager.AppManager;
import com.alsavik.android.ui.game.entity.Game.AdBannerEntity;

import java.util.ArrayList;

/**
 * One banner image per page.
 */
final class BannerAdapter extends PagerAdapter {
    private Context context;
    /**
     * The caller's list itself; changes to it show once the adapter is notified.
     */
    private ArrayList<AdBannerEntity> banners;

    BannerAdapter(Context context, ArrayList<AdBannerEntity> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppManager.loadImage(context, banners.get(position).getBannerUrl(), imageView, R.mipmap.default_place_holder);
        container.addView(imageView);
        // The ImageView itself is the page key, which is why isViewFromObject compares identity
        // and destroyItem casts it back to a View.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
