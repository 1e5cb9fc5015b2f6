/*
 * Dialog button handler that asks AppUtils to open the float-window permission screen for the
 * activity hosting the given MoreFragment; FloatWindowToggleListener uses it as the positive
 * action of its permission dialog.
 */
package com.alsavik.android;

import android.content.DialogInterface;

final class FloatWindowPermissionListener implements DialogInterface.OnClickListener {

    FloatWindowPermissionListener(MoreFragment theMoreFragment) {

        this.moreFragment = theMoreFragment;
    }

    private MoreFragment moreFragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        AppUtils.openFloatWindowPermission(moreFragment.getActivity());
    }
}
