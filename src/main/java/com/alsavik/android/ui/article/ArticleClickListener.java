/*
 * Opens the detail screen for the one entry it was built with, starting it from the adapter's
 * context.
 */
package com.alsavik.android.ui.article;

import android.view.View;

import com.alsavik.android.ui.article.entity.Article;

final class ArticleClickListener implements View.OnClickListener {

    private ArticleAdapter adapter;
    private Article.ArticleEntity entity;

    ArticleClickListener(ArticleAdapter adapter, Article.ArticleEntity article) {
        this.adapter = adapter;
        this.entity = article;
    }

    public final void onClick(View v) {
        ArticleDetailActivity.start(adapter.context, this.entity);
    }
}
