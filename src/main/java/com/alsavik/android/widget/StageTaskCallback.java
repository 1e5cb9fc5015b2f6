/*
 * Finishes the reward flow after an opened ad app's stage task ends. When a saved record exists
 * for the button's ad, it sends the stage to ProfitManager, posts a sticky TaskCompleteEvent and
 * tracks activation. The first time only, it also opens the guide toast with the first stage's
 * profit.
 */
package com.alsavik.android.widget;

import android.os.Bundle;

import com.alsavik.android.Analytics;
import com.alsavik.android.AdRepository;
import com.alsavik.android.TaskCompleteEvent;
import com.alsavik.android.CpaAdRecord;
import com.alsavik.android.StageTaskListener;
import com.alsavik.android.app.App;
import com.alsavik.android.manager.PrefsManager;
import com.alsavik.android.manager.ProfitManager;
import com.alsavik.android.ui.toast.ToastActivity;

import org.greenrobot.eventbus.EventBus;

final class StageTaskCallback implements StageTaskListener {
    private DownloadProgressButton button;

    StageTaskCallback(DownloadProgressButton button) {
        this.button = button;
    }

    @Override
    public final void onStageFinished() {
        CpaAdRecord record = AdRepository.findByAdId(button.adEntity.getAdId());
        if (record != null) {
            ProfitManager.getInstance().sendAdTask(record, 4,
                    button.adEntity.getCurrentStage());
            //更新状态
            TaskCompleteEvent event = new TaskCompleteEvent(record);
            // Sticky, so subscribers that register later still receive the last event.
            EventBus.getDefault().postSticky(event);
            Analytics.trackAdEvent(Analytics.ACTIVATED, record.getAdid(), record.getTid(), null);

            // Uses the profit at stage index 0, whatever the current stage.
            int profit = button.adEntity.getRule().getStage().get(0).getProfit();
            if (!PrefsManager.getInstance().isGuideComplete()) {
                Bundle b = new Bundle();
                b.putInt("IndexToast", 0);
                b.putInt("profit", profit);
                ToastActivity.start(App.getContext(), b);
                PrefsManager.getInstance().setGuideComplete();
            }
        }
        // Set even when no record exists, so the next bind shows the done state and drops clicks.
        button.downloadDone = true;
    }
}
