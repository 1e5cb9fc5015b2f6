/*
 * Positive-button handler of MoreFragment's logout confirmation dialog; it calls logout on the
 * fragment's package-private accountHelper, so confirming the dialog is what logs the user out.
 */
package com.alsavik.android;

import android.content.DialogInterface;

final class LogoutConfirmListener implements DialogInterface.OnClickListener {

    LogoutConfirmListener(MoreFragment theMoreFragment) {

        this.moreFragment = theMoreFragment;
    }

    private MoreFragment moreFragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        moreFragment.accountHelper.logout();
    }
}
