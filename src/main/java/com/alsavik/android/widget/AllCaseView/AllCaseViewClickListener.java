/*
 * Click handler for the retry button: calls showError on the AllCaseView's callback, then
 * showRetry on its retry listener, and skips either one that is unset.
 */
package com.alsavik.android.widget.AllCaseView;

import android.view.View;

final class AllCaseViewClickListener implements View.OnClickListener {
    private AllCaseView owner;

    AllCaseViewClickListener(AllCaseView acv) {
        owner = acv;
    }

    @Override
    public final void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.showError();
        }
        if (owner.retryListener != null) {
            owner.retryListener.showRetry();
        }
    }
}
