/*
 * A FrameLayout that inflates a game card with banner, icon, title and placeholder images, fills
 * it from a game entity, and reports banner taps with the card's position. Both constructors
 * inflate and attach the layout first, so bind, showPlaceholder and the listener setter can be
 * called right after construction. bind stores the position that onClick later passes to the
 * DownloadClickListener, so a tap before bind reports position 0.
 */
package com.alsavik.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsavik.android.R;
import com.alsavik.android.manager.AppManager;
import com.alsavik.android.ui.game.entity.Game.OtherEntity;

public class DownLoadImageView extends FrameLayout implements View.OnClickListener {
    private ImageView bannerView;
    private TextView titleView;
    private ImageView iconView;
    private ImageView placeholderView;
    private int position;
    private View rootView;
    private DownloadClickListener clickListener;

    public DownLoadImageView(Context context) {
        super(context);
        initViews(context);
        addView(rootView);
    }

    public DownLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        addView(rootView);
    }

    private void initViews(Context context) {
        // With a null parent the layout root's XML layout attributes are not applied, and the
        // addView call in each constructor then gives it this FrameLayout's default params.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.view_new_game, null);

        bannerView = (ImageView) rootView.findViewById(R.id.image);
        iconView = (ImageView) rootView.findViewById(R.id.app_icon);
        titleView = (TextView) rootView.findViewById(R.id.text_app_name);
        placeholderView = (ImageView) rootView.findViewById(R.id.game_cover_icon_place_holder);

        // Only the banner gets this listener, so taps on the icon or title are not reported by
        // this view.
        bannerView.setOnClickListener(this);
    }

    public final void showPlaceholder() {
        placeholderView.setImageResource(R.mipmap.ic_game_cover_placeholder);
    }

    public final void bind(OtherEntity entity, int position) {
        this.position = position;
        AppManager.loadImage(getContext(), entity.getBannerUrl(), bannerView, R.mipmap.default_place_holder);
        AppManager.loadImage(getContext(), entity.getIconUrl(), iconView, R.mipmap.default_place_holder);
        titleView.setText(entity.getTitle());
    }

    public final void setOnDownloadClickListener(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Only R.id.image is matched, and a click with no listener set is dropped.
        switch (v.getId()) {
            case R.id.image:
                if(clickListener != null) {
                    clickListener.onDownloadClick(position);
                }
        }
    }
}
