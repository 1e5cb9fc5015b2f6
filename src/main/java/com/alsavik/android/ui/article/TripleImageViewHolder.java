/*
 * Holds the title, three images, tags and date views of a three-image article row. They are found
 * once in the inflated item_three_image layout so ArticleAdapter can fill them on each bind
 * without repeated lookups. The first, second and third image views take the entry's icon urls 0,
 * 1 and 2, in that order.
 */
package com.alsavik.android.ui.article;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavik.android.R;

public final class TripleImageViewHolder extends RecyclerView.ViewHolder {
    public TextView dateView;

    public ImageView firstImage;

    public ImageView secondImage;

    public TextView tagsView;

    public ImageView thirdImage;

    public TextView titleView;

    public TripleImageViewHolder(ArticleAdapter adapter, View view) {
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.title_textView);
        this.firstImage = (ImageView) view.findViewById(R.id.pick1_imageView);
        this.secondImage = (ImageView) view.findViewById(R.id.pick2_imageView);
        this.thirdImage = (ImageView) view.findViewById(R.id.pick3_imageView);
        this.tagsView = (TextView) view.findViewById(R.id.tag_textView);
        this.dateView = (TextView) view.findViewById(R.id.date_textView);
    }

}
