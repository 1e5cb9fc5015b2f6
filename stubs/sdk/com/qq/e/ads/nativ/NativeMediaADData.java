// Stand-in for GDT's native (video) ad: the members the app calls on one loaded ad.
// Durations and positions are in milliseconds.
package com.qq.e.ads.nativ;

import android.view.View;

public interface NativeMediaADData {

    String getImgUrl();

    boolean isVideoAD();

    void onExposured(View view);

    void onClicked(View view);

    void bindView(MediaView view, boolean autoPlay);

    void setMediaListener(MediaListener listener);

    void play();

    void stop();

    void release();

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();
}
