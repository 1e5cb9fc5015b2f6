package com.alsavik.android.entity;

import java.io.Serializable;

/**
 * The three flags are independent. Nothing here keeps isShow and isUnShow exclusive, so callers
 * must set each one.
 */
public class BaiduAdEntity implements Serializable {

    /**
     * 百度广告实体类
     */
    private boolean isClicked; //广告是否点击
    private boolean isShow; //广告是否展示
    private boolean isUnShow; //广告是否未展示

    public BaiduAdEntity() {
    }

    public BaiduAdEntity(boolean isClicked, boolean isShow, boolean isUnShow) {
        this.isClicked = isClicked;
        this.isShow = isShow;
        this.isUnShow = isUnShow;
    }

    
    public boolean isClicked() {
        return isClicked;
    }

    public boolean isShow() {
        return isShow;
    }
    
    public boolean isUnShow() {
        return isUnShow;
    }

    
    public void setIsClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }
    
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public void setIsUnShow(boolean isUnShow) {
        this.isUnShow = isUnShow;
    }
}
