/*
 * Supplies one ArticleListFragment per category to the ViewPager, passing each fragment its
 * category's page id and title as arguments, and uses the title as the tab label.
 */
package com.alsavik.android.ui.article;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alsavik.android.ui.article.entity.Article;

import java.util.List;

public final class CategoryPagerAdapter extends FragmentPagerAdapter {
    private List<Article.Category> categories;

    public CategoryPagerAdapter(FragmentManager fm, List<Article.Category> list) {
        super(fm);
        this.categories = list;
    }

    public final int getCount() {
        // The list is shared with ArticleActivity, and a null list gives no pages.
        return this.categories == null ? 0 : this.categories.size();
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
     * existing pages are reused rather than rebuilt.
     */
    public final Fragment getItem(int position) {
        Article.Category category = this.categories.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_page_id", category.getPageId());
        bundle.putString("extra_page_title", category.getTitle());
        return ArticleListFragment.newInstance(bundle);
    }

    public final CharSequence getPageTitle(int position) {
        return this.categories.get(position).getTitle();
    }
}
