/*
 * Holds one reply: the result, the category list with read and total counts and total profit, and
 * one page of articles. It has getters only, apart from setIsViewed, so its values come from
 * whatever parses the reply; keys absent from a reply leave lists null and numbers 0.
 */
package com.alsavik.android.ui.article.entity;

import com.alsavik.android.entity.Result;

import java.util.List;

/**
 * Reply of /api/v1/get_ads for articles: pageId 1001 gives the categories and read counts,
 * a category's pageId gives one page of its articles in data.
 */
public class Article {
    private Result result;
    private List<Category> category;
    private int viewedCount;
    private int totalCount;
    private int totalProfit;
    private List<ArticleEntity> data;

    public Result getResult() {
        return result;
    }

    public List<Category> getCategory() {
        return category;
    }

    public int getViewedCount() {
        return viewedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalProfit() {
        return totalProfit;
    }

    public List<ArticleEntity> getData() {
        return data;
    }

    public static class Category {
        private int pageId;
        private String title;

        public int getPageId() {
            return pageId;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One article. type 1 shows one big image, 2 three images (iconUrl); isViewed 1 once read.
     */
    public static class ArticleEntity {
        private String adId;
        private String tid;
        private int type;
        private String title;
        private List<String> iconUrl;
        private String tags;
        private String date;
        private int isViewed;
        private String articleUrl;

        public String getAdId() {
            return adId;
        }

        public String getTid() {
            return tid;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getIconUrl() {
            return iconUrl;
        }

        public String getTags() {
            return tags;
        }

        public String getDate() {
            return date;
        }

        public int getIsViewed() {
            return isViewed;
        }

        /**
         * The only setter: lets the caller mark the article read (1) in the loaded list without a
         * new request.
         */
        public void setIsViewed(int isViewed) {
            this.isViewed = isViewed;
        }

        public String getArticleUrl() {
            return articleUrl;
        }
    }
}
