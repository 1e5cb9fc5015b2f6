/*
 * Wraps a list of AdUrlEntity items, each carrying an ad link, an icon, a title, a numeric type
 * and a reference to a NativeMediaADData object.
 */
package com.alsavik.android.entity;

import com.qq.e.ads.nativ.NativeMediaADData;

import java.io.Serializable;
import java.util.List;

public class AdUrl implements Serializable {
    private List<AdUrl.AdUrlEntity> data;

    public List<AdUrl.AdUrlEntity> getData() {
        return data;
    }

    public void setData(List<AdUrl.AdUrlEntity> data) {
        this.data = data;
    }

    public static class AdUrlEntity implements Serializable {
        private String adUrl;
        private String iconUrl;
        /**
         * Keeps a NativeMediaADData reference alongside the display strings; it is null unless
         * setRef is called.
         */
        private NativeMediaADData ref;
        private String title;
        /**
         * Uses the same numbers as AdEntity.TYPE_THIRD_AD_GDT (0) and TYPE_THIRD_AD_BAI (1). It is
         * a plain int with no check and defaults to 0.
         */
        private int type; // 推广类型，0 广点通 1 百度

        public String getAdUrl() {
            return adUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public NativeMediaADData getRef() {
            return ref;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setAdUrl(String adUrl) {
            this.adUrl = adUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setRef(NativeMediaADData ref) {
            this.ref = ref;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
