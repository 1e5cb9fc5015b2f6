/*
 * Caches the views of one staged ad row, from the item_ad_stages layout, so a recycled row is
 * rebound without new findViewById lookups. The adapter creates one holder per inflated row and
 * keeps it as the view's tag.
 */
package com.alsavik.android;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class AdStageHolder {

    ImageView icon;
    TextView title;
    TextView stageInfo;
    Button actionButton;
    View divider;
    TextView statusText;

    public AdStageHolder(AdExpandableAdapter adapter, View contentView) {
        icon = (ImageView) contentView.findViewById(R.id.iv_item_ad_stage_icon);
        title = (TextView) contentView.findViewById(R.id.tv_item_ad_stage_title);
        stageInfo = (TextView) contentView.findViewById(R.id.tv_item_ad_stage);
        actionButton = (Button) contentView.findViewById(R.id.btn_item_ad_stage_action);
        divider = contentView.findViewById(R.id.item_ad_divider);
        // The adapter sets this to received or to-do, depending on whether the ad's package is
        // installed.
        statusText = (TextView) contentView.findViewById(R.id.tv_item_ad_status);
    }
}
