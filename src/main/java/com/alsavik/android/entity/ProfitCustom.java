package com.alsavik.android.entity;

import java.io.Serializable;

/**
 * 收益自定义实体
 */

public class ProfitCustom implements Serializable {
    /**
     * type holds one of these string codes. Compare with equals rather than ==, since a
     * deserialized value is its own String instance.
     */
    public static final String TYPE_EVERY_TIME = "0";//每日首次收益
    public static final String TYPE_ARTICLE = "1";//看文章收益
    public static final String TYPE_PLAY_GAME = "2";//玩小游戏收益

    private String type;
    private String event;
    private String title;
    private String actionUrl;
    /**
     * icon and iconUrl are stored side by side, and nothing in this class picks between them.
     */
    private int icon;
    private String iconUrl;
    private String subTitle;
    /**
     * titleColor is a plain int; no default is applied, so an unset value reads as 0.
     */
    private int titleColor;
    private String url;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getEvent() {
        return event;
    }

    public int getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getType() {
        return type;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setType(String type) {
        this.type = type;
    }
}
