// Stand-in for GDT's native video ad loader. No ad service is rebuilt and no ad is invented:
// loadAD delivers, on the main looper, up to count ads from INVENTORY, which only a caller outside
// the app fills (a test or the launcher adds e.g. VideoADData items); with none it calls onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

import java.util.ArrayList;
import java.util.List;

public class NativeMediaAD {

    /** The ads available to loadAD; filled only from outside the app (tests, launcher). */
    public static final List<NativeMediaADData> INVENTORY = new ArrayList<NativeMediaADData>();

    /** Error code passed to onNoAD when the inventory is empty. */
    public static final int ERROR_NO_AD = 501;

    private final NativeMediaADListener listener;
    private BrowserType browserType;
    private DownAPPConfirmPolicy downAPPConfirmPolicy;

    public NativeMediaAD(Context context, String appId, String positionId, NativeMediaADListener listener) {
        this.listener = listener;
    }

    public void setBrowserType(BrowserType browserType) {
        this.browserType = browserType;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        this.downAPPConfirmPolicy = policy;
    }

    public void loadAD(int count) {
        final List<NativeMediaADData> ads = new ArrayList<NativeMediaADData>(
                INVENTORY.subList(0, Math.max(0, Math.min(count, INVENTORY.size()))));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) {
                    listener.onNoAD(ERROR_NO_AD);
                } else {
                    listener.onADLoaded(ads);
                }
            }
        });
    }

    public interface NativeMediaADListener {

        void onADLoaded(List<NativeMediaADData> ads);

        void onNoAD(int errorCode);

        void onADStatusChanged(NativeMediaADData ad);
    }
}
