/*
 * Settings screen that shows account state, three switches for float window, push messages and
 * notification bar, and entries for help, about, login and logout. onViewCreated binds views and
 * applies stored preferences to the switches. Only then does it attach the listener classes, which
 * write preferences back as the user toggles. A sticky user-info event switches the layout between
 * registered account and visitor. Logout goes through a confirmation dialog whose OK reaches
 * accountHelper, and that helper's loaders are destroyed with the fragment.
 */
package com.alsavik.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsavik.android.activity.AboutActivity;
import com.alsavik.android.activity.HelpActivity;
import com.alsavik.android.activity.RegisterLoginActivity;
import com.alsavik.android.entity.UserInfo;
import com.alsavik.android.manager.PrefsManager;
import com.alsavik.android.widget.ActionBar.ActionBar;
import com.alsavik.android.widget.ToggleButton.ToggleButton;
import com.alsavik.android.widget.ToggleButton.ToggleListener;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class MoreFragment extends BaseFragment
        implements View.OnClickListener, RefreshView {

    // View
    private ActionBar actionBar;
    private TextView phoneTextView, loginTextView;
    /**
     * Package-private so FloatWindowToggleListener can force it back off.
     */
    ToggleButton floatWindowToggle;
    private ToggleButton messageToggle, notificationToggle;
    private LinearLayout helpLayout, aboutLayout;
    private View firstExtraView, secondExtraView;
    private Button logoutButton;

    // 开关监听
    private ToggleListener floatWindowListener = new FloatWindowToggleListener(this);
    private ToggleListener messageListener = new MessageToggleListener(this);
    private ToggleListener notificationListener = new NotificationToggleListener(this);
    /**
     * Package-private so LogoutConfirmListener can reach it; it also serves the login click and
     * the loader cleanup in onDestroy.
     */
    LogoutLoaderCallback accountHelper = new LogoutLoaderCallback(this);

    /**
     * The event bus is enabled at construction for the sticky user-info subscriber below.
     */
    public MoreFragment() {

        enableEventBus(true);
    }

    public static MoreFragment newInstance(Bundle bundle) {

        return new MoreFragment();
    }

    // RefreshView
    @Override
    public final void showLoading() {

    }

    @Override
    public final void hideLoading() {

    }

    @Override
    public final void showError() {

    }

    /**
     * Refresh opens RegisterLoginActivity instead of reloading data.
     */
    @Override
    public final void refreshData() {

        RegisterLoginActivity.start(getActivity(), 2);
    }

    @Override
    public final void onClick(View v) {

        switch (v.getId()) {

            // A click on the login prompt is routed to the helper's onLogoutDone.
            case R.id.show_account_info:

                Analytics.onEvent("event_visitor_click_more_login");
                accountHelper.onLogoutDone();
                break;

            case R.id.action_help:

                Analytics.onEvent("event_more_click_help");
                HelpActivity.start(getActivity());
                break;

            // Logout first asks for confirmation; OK goes to LogoutConfirmListener, and cancel,
            // having a null listener, just dismisses the dialog.
            case R.id.logout_button:

                Analytics.onEvent("event_more_click_logout");

                Dialog logoutDialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.confirm_logout)
                        .setPositiveButton(R.string.ok, new LogoutConfirmListener(this))
                        .setNegativeButton(R.string.cancel, null)
                        .create();
                logoutDialog.show();
                break;

            case R.id.action_about:

                Analytics.onEvent("event_more_click_about");
                AboutActivity.start(getActivity());
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_more, container, false);
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // ActionBar
        actionBar = (ActionBar) view.findViewById(R.id.more_action_bar);
        // A long press on the action bar shows CPU info through ActionBarLongClickListener.
        actionBar.setOnLongClickListener(new ActionBarLongClickListener(this));

        // 手机号码
        phoneTextView = (TextView) view.findViewById(R.id.more_phone_number_text_view);

        // 登陆 or 注册用户
        loginTextView = (TextView) view.findViewById(R.id.show_account_info);
        loginTextView.setOnClickListener(this);

        // 开关
        floatWindowToggle = (ToggleButton) view.findViewById(R.id.action_float_window_tip);
        messageToggle = (ToggleButton) view.findViewById(R.id.action_show_notification_msg);
        notificationToggle = (ToggleButton) view.findViewById(R.id.action_show_notification_bar);
        view.findViewById(R.id.indicator_layout);
        view.findViewById(R.id.button_layout);
        view.findViewById(R.id.action_feedback);

        // Logout
        logoutButton = (Button) view.findViewById(R.id.logout_button);
        logoutButton.setOnClickListener(this);
        // These extra rows are shown or hidden together with the logout button by
        // onUpdateUserInfoEvent.
        firstExtraView = view.findViewById(R.id.phone_number_layout_extra);
        secondExtraView = view.findViewById(R.id.break_layout);

        aboutLayout = (LinearLayout) view.findViewById(R.id.action_about);
        aboutLayout.setOnClickListener(this);

        helpLayout = (LinearLayout) view.findViewById(R.id.action_help);
        helpLayout.setOnClickListener(this);

        // Push is turned on or off here to match the stored preference each time the view is
        // created, not only when the switch is toggled.
        if (PrefsManager.getInstance().isShowNoticeMsg()) {

            PushManager.getInstance().turnOnPush(getContext());
            messageToggle.turnOn();
        } else {

            PushManager.getInstance().turnOffPush(getContext());
            messageToggle.turnOff();
        }

        if (PrefsManager.getInstance().isShowNotificationBar()) {

            notificationToggle.turnOn();
        } else {

            notificationToggle.turnOff();
        }

        if (PrefsManager.getInstance().isShowFloatWindow()) {

            floatWindowToggle.turnOn();
        } else {

            floatWindowToggle.turnOff();
        }

        // Attached last, after the stored states are applied, so those initial turnOn and turnOff
        // calls cannot reach these listeners and do not write prefs, push or service state.
        floatWindowToggle.setListener(floatWindowListener);
        messageToggle.setListener(messageListener);
        notificationToggle.setListener(notificationListener);
    }

    @Override
    public final void onDestroy() {

        super.onDestroy();

        // Loaders 5 and 6 of the helper's loader manager are torn down together with the fragment.
        accountHelper.getLoaderManager().destroyLoader(5);
        accountHelper.getLoaderManager().destroyLoader(6);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onUpdateUserInfoEvent(final UserInfo.UserInfoEntity entity) {

        // A null entity leaves the layout unchanged.
        if (null == entity) {

            return;
        }

        final String phone = entity.getPhone();

        // Type 1 shows the phone number, the logout button and both extra rows and hides the login
        // prompt. Any other type, for example 0, shows only the login prompt and leaves the phone
        // text as it was.
        if (1 == entity.getType()) {

            phoneTextView.setText(phone);
            loginTextView.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
            firstExtraView.setVisibility(View.VISIBLE);
            secondExtraView.setVisibility(View.VISIBLE);
        } else {

            loginTextView.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
            firstExtraView.setVisibility(View.GONE);
            secondExtraView.setVisibility(View.GONE);
        }
    }
}
