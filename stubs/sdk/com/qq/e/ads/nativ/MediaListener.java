// Stand-in for GDT's video ad playback callbacks (called by a NativeMediaADData such as VideoADData).
package com.qq.e.ads.nativ;

public interface MediaListener {

    void onVideoReady();

    void onVideoStart();

    void onVideoStop();

    void onVideoComplete();

    void onVideoError();

    void onADClicked();

    void onVideoReplay();
}
