/*
 * Holds the title, single image, tags and date views of a one-image article row. They are looked
 * up once in the inflated item so ArticleAdapter can fill them on each bind, and the ids must
 * exist in item_big_image.
 */
package com.alsavik.android.ui.article;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavik.android.R;

public final class SingleImageViewHolder extends RecyclerView.ViewHolder {

    public TextView dateView;

    public ImageView imageView;

    public TextView tagsView;

    public TextView titleView;

    public SingleImageViewHolder(ArticleAdapter adapter, View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.title_textView);
        this.imageView = (ImageView) view.findViewById(R.id.pick_imageView);
        this.tagsView = (TextView) view.findViewById(R.id.tag_textView);
        this.dateView = (TextView) view.findViewById(R.id.date_textView);
    }
}
