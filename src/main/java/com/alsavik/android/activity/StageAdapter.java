package com.alsavik.android.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsavik.android.AppUtils;
import com.alsavik.android.R;
import com.alsavik.android.entity.AdEntity;

import java.util.List;

/**
 * The stages of an ad's rule: day, time to use the app and profit. Stages before currentStage are
 * done, currentStage is the next one to run.
 */
final class StageAdapter extends BaseAdapter {
    private final Context context;
    private final List<AdEntity.RuleEntity.StageEntity> stages;
    private final int currentStage;

    StageAdapter(Context context, AdEntity adEntity) {
        this.context = context;
        this.stages = adEntity.getRule().getStage();
        this.currentStage = adEntity.getCurrentStage();
    }

    @Override
    public int getCount() {
        return stages.size();
    }

    @Override
    public Object getItem(int position) {
        return stages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_stage, parent, false);
        }
        AdEntity.RuleEntity.StageEntity stage = stages.get(position);
        TextView info = (TextView) convertView.findViewById(R.id.stage_info);
        TextView profit = (TextView) convertView.findViewById(R.id.stage_profit);
        info.setText(context.getString(R.string.stage_row, stage.getDayNum(), stage.getDuration()));
        profit.setText(context.getString(R.string.stage_profit, AppUtils.formatMoney(stage.getProfit())));
        int color = position + 1 < currentStage ? R.color.text_color_disabled
                : position + 1 == currentStage ? R.color.colorPrimary : R.color.text_color_downloaded;
        info.setTextColor(context.getResources().getColor(color));
        profit.setTextColor(context.getResources().getColor(color));
        return convertView;
    }
}
