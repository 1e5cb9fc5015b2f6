/*
 * Binds a list of article entries to RecyclerView rows, choosing a one-image or three-image layout
 * from each entry's type. getItemViewType returns the entry's own type, onCreateViewHolder
 * inflates item_big_image for 1 and item_three_image for 2, and onBindViewHolder fills the title,
 * tags, date and images and switches the title colour for entries already viewed. The list is held
 * by reference, so the owner's changes show once the owner notifies the adapter.
 */
package com.alsavik.android.ui.article;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsavik.android.R;
import com.alsavik.android.manager.AppManager;
import com.alsavik.android.ui.article.entity.Article;

import java.util.List;

public final class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Package-private so ArticleClickListener can start the detail screen from it.
     */
    Context context;
    private LayoutInflater inflater;
    private List<Article.ArticleEntity> entities;

    public ArticleAdapter(Context context, List<Article.ArticleEntity> entities) {
        this.context = context;
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
    }

    public final int getItemCount() {
        // A null list counts as empty.
        return entities == null ? 0 : entities.size();
    }

    public final int getItemViewType(int position) {
        // The entry's type is used directly as the view type, so only types 1 and 2 have layouts
        // below.
        return entities.get(position).getType();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final Article.ArticleEntity entity = entities.get(position);
        // A new listener on each bind captures the entry at this position, so a recycled row opens
        // its current article.
        viewHolder.itemView.setOnClickListener(new ArticleClickListener(this, entity));

        // Resource ids, resolved to colours below: isViewed equal to 1 picks the _read colour, and
        // any other value picks the normal one.
        int color_text = R.color.color_style_text_dark;
        int color_text_read = R.color.color_style_text_dark_read;

        // Any holder that is not single-image is treated as three-image, which reads icon urls 0,
        // 1 and 2.
        if (viewHolder instanceof SingleImageViewHolder) {
            ((SingleImageViewHolder) viewHolder).titleView.setText(entity.getTitle());
            AppManager.loadImage(context, entity.getIconUrl().get(0), ((SingleImageViewHolder) viewHolder).imageView, R.mipmap.default_place_holder);
            ((SingleImageViewHolder) viewHolder).tagsView.setText(entity.getTags());
            ((SingleImageViewHolder) viewHolder).dateView.setText(entity.getDate());
            ((SingleImageViewHolder) viewHolder).titleView.setTextColor(context.getResources().getColor(entity.getIsViewed() == 1 ? color_text_read : color_text));
        } else {
            ((TripleImageViewHolder) viewHolder).titleView.setText(entity.getTitle());
            AppManager.loadImage(context, entity.getIconUrl().get(0), ((TripleImageViewHolder) viewHolder).firstImage, R.mipmap.default_place_holder);
            AppManager.loadImage(context, entity.getIconUrl().get(1), ((TripleImageViewHolder) viewHolder).secondImage, R.mipmap.default_place_holder);
            AppManager.loadImage(context, entity.getIconUrl().get(2), ((TripleImageViewHolder) viewHolder).thirdImage, R.mipmap.default_place_holder);
            ((TripleImageViewHolder) viewHolder).tagsView.setText(entity.getTags());
            ((TripleImageViewHolder) viewHolder).dateView.setText(entity.getDate());
            ((TripleImageViewHolder) viewHolder).titleView.setTextColor(context.getResources().getColor(entity.getIsViewed() == 1 ? color_text_read : color_text));
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeOfView) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView = null;
        // Type 1 gets the big-image row, 2 the three-image row, and any other value leaves the
        // holder null.
        if (typeOfView == 1) {
            itemView = inflater.inflate(R.layout.item_big_image, parent, false);
            viewHolder = new SingleImageViewHolder(this, itemView);
        } else {
            if (typeOfView == 2) {
                itemView = inflater.inflate(R.layout.item_three_image, parent, false);
                viewHolder = new TripleImageViewHolder(this, itemView);
            }
        }
        return viewHolder;
    }

}
