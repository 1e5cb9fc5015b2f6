package com.alsavik.android.receiver;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.alsavik.android.SmsCodeEvent;
import com.alsavik.android.app.App;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store. On a change it reads the newest message of the inbox and posts the
 * verification code in it (4 to 6 digits standing alone) as a SmsCodeEvent.
 */
public class SmsCodeObserver extends ContentObserver {
    public static final Uri SMS_URI = Uri.parse("content://sms/");
    private static final Uri INBOX_URI = Uri.parse("content://sms/inbox");
    private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    public SmsCodeObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor;
        try {
            cursor = App.getContext().getContentResolver().query(INBOX_URI,
                    new String[]{"body"}, null, null, "date desc");
        } catch (SecurityException e) {
            // READ_SMS not granted: the code is typed by hand.
            return;
        }
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                Matcher matcher = CODE.matcher(cursor.getString(0));
                if (matcher.find()) {
                    EventBus.getDefault().post(new SmsCodeEvent(matcher.group()));
                }
            }
        } finally {
            cursor.close();
        }
    }
}
