/*
 * Binds a list of popular game entries to grid cells and starts their downloads. getView reuses or
 * inflates a cell, loads the icon with a placeholder, and sets the title and description. It
 * labels the button with the text DownloadClickListener.stateText gives for the entry's package
 * and download info. The adapter itself is the one click listener for every button: each button's
 * tag holds its row position. onClick uses that position to look up the entry and hands it to
 * DownloadClickListener.download, together with the DownloadManager given at construction.
 */
package com.alsavik.android.ui.game;

import android.app.DownloadManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavik.android.R;
import com.alsavik.android.manager.AppManager;
import com.alsavik.android.ui.game.entity.Game.PopularItemEntity;

import java.util.ArrayList;

/**
 * Cells of the popular grid: icon, title, description and a button that follows the download.
 */
final class PopularAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<PopularItemEntity> items;
    /**
     * Not used while binding; only passed on to DownloadClickListener.download when a button is
     * clicked.
     */
    private DownloadManager downloadManager;

    PopularAdapter(Context context, ArrayList<PopularItemEntity> items, DownloadManager downloadManager) {
        this.context = context;
        this.items = items;
        this.downloadManager = downloadManager;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id names whatever entry sits at that position, not a fixed
        // game.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell still shows the last entry bound to it, so every field below is set
        // again on each call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_game_popular, parent, false);
        PopularItemEntity item = items.get(position);
        AppManager.loadImage(context, item.getIconUrl(), (ImageView) view.findViewById(R.id.game_icon),
                R.mipmap.default_place_holder);
        ((TextView) view.findViewById(R.id.game_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.game_desc)).setText(item.getDesc());
        TextView button = (TextView) view.findViewById(R.id.game_button);
        // The label is computed again on every bind, so a refreshed list shows each entry's
        // current download state.
        button.setText(DownloadClickListener.stateText(context, item.getPkgName(), item.getDownloadInfo()));
        // The tag tells onClick which game the button belongs to.
        button.setTag(position);
        button.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set in getView, so the lookup uses whatever the list holds at
        // that index when the click happens.
        PopularItemEntity item = items.get((Integer) v.getTag());
        DownloadClickListener.download(context, downloadManager, item.getPkgName(), item.getTitle(),
                item.getDownloadUrl(), item.getDownloadInfo());
    }
}
