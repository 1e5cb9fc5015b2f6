package com.alsavik.android;

import com.alsavik.android.entity.AdEntity;

/**
 * View that displays a single ad entity once it is loaded.
 */
public interface AdView extends BaseView {
    void showAd(AdEntity adEntity);
}
