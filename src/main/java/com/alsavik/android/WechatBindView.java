/*
 * View for WechatPresenter: it supplies the typed amount and is told when a withdrawal succeeds.
 */
package com.alsavik.android;

public interface WechatBindView extends BaseView {
    CharSequence getInputAmount();

    void onWithdrawSuccess();
}
