/*
 * Feeds an expandable list with ads split into groups, each group a list of AdEntity. Children of
 * group 0 render as staged ads, showing a stage line and an install status; children of any other
 * group render as running ads with a description. Each child's action button gets a new listener
 * holding this adapter, and those listeners and the guide runnable read its context field to start
 * screens. enableGuide must be set before binding for the delayed guide to show over the first
 * running ad.
 */
package com.alsavik.android;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alsavik.android.entity.AdEntity;
import com.alsavik.android.manager.AppManager;

import java.util.List;

public final class AdExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Read during every bind of the first child of group 1; while true, each such bind posts the
     * guide.
     */
    private boolean guideEnabled = false;
    private List<List<AdEntity>> groups;
    /**
     * Package-private so the click listeners and GuideShowRunnable can start screens from it.
     */
    Context context;

    public AdExpandableAdapter(List<List<AdEntity>> list, Context context) {
        this.groups = list;
        this.context = context;
    }

    public final void enableGuide(boolean enabled) {
        guideEnabled = enabled;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final int getChildType(int groupPosition, int childPosition) {
        // The group position is the view type, so only groups 0 and 1 fit the two types declared
        // below; the list then recycles each child only into a view of its own layout.
        return groupPosition;
    }

    @Override
    public final int getChildTypeCount() {
        return 2;
    }

    @Override
    public final View getChildView(final int groupPosition, final int childPosition, final boolean
            isLastChild, View convertView, ViewGroup parent) {

        final AdEntity entity = groups.get(groupPosition).get(childPosition);
        // The tag cast below relies on convertView coming from the same child type, which
        // getChildType guarantees.
        if (getChildType(groupPosition, childPosition) == 0) {
            AdStageHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_ad_stages, null);
                holder = new AdStageHolder(this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (AdStageHolder) convertView.getTag();
            }

            // Shows one less than the current stage, but keeps 0 at 0: current stage 3 shows 2,
            // current 1 shows 0, current 0 shows 0.
            int stage = entity.getCurrentStage() == 0 ? entity.getCurrentStage() : entity
                    .getCurrentStage() - 1;

            // The total is the size of the rule's stage list; the stage string takes the shown
            // stage and then this total, and is rendered as HTML below.
            int maxStage = entity.getRule().getStage().size();
            String stageStr = context.getResources().getString(R.string.stage_info);
            stageStr = String.format(stageStr, stage, maxStage);

            String actionBtn = context.getString(R.string.get_profit);
            actionBtn = String.format(actionBtn, AppUtils.formatMoney
                    (entity.getProfit
                            ()));
            holder.actionButton.setText(actionBtn);
            // A new listener on each bind ties the button to this row's entity, since a recycled
            // view may have shown another ad.
            holder.actionButton.setOnClickListener(new AdClickListener(this, entity));

            AppManager.loadImage(context, entity.getIconUrl(), holder.icon, R.drawable
                    .default_ad_icon);
            holder.stageInfo.setText(Html.fromHtml(stageStr));

            holder.title.setText(entity.getTitle());

            // The last child of a group hides its divider and the others show it; both cases are
            // set because recycled views keep the old visibility.
            if (childPosition == groups.get(groupPosition).size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            // getPackageInfo throws when the package is not installed, so a normal return shows
            // received and any exception shows to-do.
            try {
                context.getPackageManager().getPackageInfo(entity.getPkgName(), 0);
                holder.statusText.setText(R.string.status_received);
            } catch (Exception e) {
                holder.statusText.setText(R.string.status_todo);
            }
        } else {
            AdHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_code_running, null);
                holder = new AdHolder(this, convertView);
                convertView.setTag(holder);
            } else {
                holder = (AdHolder) convertView.getTag();
            }

            // Show the guide on the first item of the second group
            if (guideEnabled) {
                // Posts the guide 500 ms after this bind, anchored on this row's view.
                if (1 == groupPosition && childPosition == 0) {
                    convertView.postDelayed(new GuideShowRunnable(this, convertView, entity), 500L);
                }
            }

            String actionBtn = context.getString(R.string.get_profit);
            actionBtn = String.format(actionBtn, AppUtils.formatMoney
                    (entity.getProfit
                            ()));
            holder.actionButton.setText(actionBtn);
            // Running ads use AdItemClickListener, which applies the same download and install
            // check as the staged rows.
            holder.actionButton.setOnClickListener(new AdItemClickListener(this, entity));
            AppManager.loadImage(context, entity.getIconUrl(), holder.icon, R.drawable
                    .default_ad_icon);
            holder.desc.setText(entity.getDesc());
            holder.title.setText(entity.getTitle());

            if (childPosition == groups.get(groupPosition).size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                   ViewGroup parent) {
        int childSize = getChildrenCount(groupPosition);
        View view;
        // An empty group gets a placeholder instead of a header. Otherwise the header text is the
        // ads_status entry at the group's index, so that array needs an entry for each group
        // position. convertView is ignored, and a new view is inflated on every call.
        if (childSize == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.item_ad_empty, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_ad_header, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_item_ad_header);
            String[] res = context.getResources().getStringArray(R.array.ads_status);
            textView.setText(res[groupPosition]);
        }
        return view;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids are plain positions, so they do not follow an item when the data changes.
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
