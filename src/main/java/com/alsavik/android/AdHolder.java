/*
 * Caches the views of one running ad row, from the item_code_running layout, so a recycled row is
 * rebound without new findViewById lookups. The adapter stores it as the row view's tag.
 */
package com.alsavik.android;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class AdHolder {

    ImageView icon;
    TextView title;
    TextView desc;
    Button actionButton;
    View divider;

    public AdHolder(AdExpandableAdapter adapter, View contentView) {
        icon = (ImageView) contentView.findViewById(R.id.iv_item_ad_icon);
        title = (TextView) contentView.findViewById(R.id.tv_item_ad_title);
        desc = (TextView) contentView.findViewById(R.id.tv_item_ad_desc);
        actionButton = (Button) contentView.findViewById(R.id.btn_item_ad_action);
        divider = contentView.findViewById(R.id.item_ad_divider);
    }
}
