/*
 * Submits an invitation code through loader 0 on a dialog view and closes the dialog once the
 * loader returns. An empty code closes the dialog at once with no request.
 */
package com.alsavik.android;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

public final class InviteCodeLoaderCallback implements FailureAwareLoaderCallbacks {
    private DialogView invitationView;
    private ResultLoaderCallbacks callback;

    public InviteCodeLoaderCallback(DialogView dialogView) {
        this.invitationView = dialogView;
        this.callback = new ResultLoaderCallbacks(this);
    }

    public final LoaderManager getLoaderManager() {
        return this.invitationView.getSupportLoaderManager();
    }

    public final void checkInvitationCode(CharSequence code) {
        if (TextUtils.isEmpty(code)) {
            invitationView.dismissDialog();
        } else {
            Bundle args = new Bundle();
            // The key is spelled the same way in onCreateLoader; both must match or the loader
            // gets a null code.
            args.putString("invatationCode", code.toString());
            // restartLoader replaces any pending check under id 0.
            getLoaderManager().restartLoader(0, args, this.callback);
        }
    }

    /**
     * Nothing happens on failure, so the dialog stays open.
     */
    @Override
    public final void onLoadFailed() {
    }


    @Override
    public final Loader<String> onCreateLoader(int id, Bundle args) {
        Loader<String> loader = null;
        switch (id) {
            case 0:
                String code = args.getString("invatationCode");
                loader = new AccountVisitLoader(this.invitationView.getContext(), code);
                break;
            default:
                break;
        }

        return loader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object result) {
        switch (loader.getId()) {
            case 0:
                // The dialog closes on any result for id 0; the JSON reply is not inspected.
                this.invitationView.dismissDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {

    }
}
