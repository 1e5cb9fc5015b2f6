package com.alsavik.android.widget;

/**
 * Told which slot's banner of a DownLoadImageView was tapped.
 */
public interface DownloadClickListener {

    void onDownloadClick(int position);
}
