package com.alsavik.android.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsavik.android.R;
import com.alsavik.android.manager.AppManager;

import java.util.List;

/**
 * One image per screenshot URL.
 */
final class ScreenshotAdapter extends RecyclerView.Adapter<ScreenshotAdapter.Holder> {
    private final Context context;
    private final List<String> screenshots;

    ScreenshotAdapter(Context context, List<String> screenshots) {
        this.context = context;
        this.screenshots = screenshots;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppManager.loadImage(context, screenshots.get(position), holder.image, R.mipmap.default_place_holder);
    }

    @Override
    public int getItemCount() {
        return screenshots.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.screenshot_image);
        }
    }
}
