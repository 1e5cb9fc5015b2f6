/*
 * A group click listener that returns true, so it consumes every group click and the
 * always-expanded home list sections cannot be collapsed.
 */
package com.alsavik.android;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 禁止展开/关闭列表.
 */
final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    GroupClickBlocker(HomeFragment fragment) {

    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
