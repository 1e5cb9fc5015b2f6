/*
 * Top-level ad list payload: a Result, a page id, a list of cpcApps strings, and an AdMainData
 * holding separate adverts and tasks lists of AdEntity.
 */
package com.alsavik.android.entity;

import java.util.List;

/**
 * 广告实体
 */
public class AdMain {
    private List<String> cpcApps;
    private AdMainData data;
    private int pageId;
    private Result result;

    public List<String> getCpcApps() {
        return cpcApps;
    }

    public AdMainData getData() {
        return data;
    }

    public int getPageId() {
        return pageId;
    }

    public Result getResult() {
        return result;
    }

    public void setCpcApps(List<String> cpcApps) {
        this.cpcApps = cpcApps;
    }

    public void setData(AdMainData data) {
        this.data = data;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to an AdMain object and must
     * be built with outerInstance.new AdMainData() rather than a plain new.
     */
    public class AdMainData {
        private List<AdEntity> adverts;
        private List<AdEntity> tasks;

        public List<AdEntity> getAdverts() {
            return adverts;
        }

        public List<AdEntity> getTasks() {
            return tasks;
        }

        public void setAdverts(List<AdEntity> adverts) {
            this.adverts = adverts;
        }

        public void setTasks(List<AdEntity> tasks) {
            this.tasks = tasks;
        }
    }
}
