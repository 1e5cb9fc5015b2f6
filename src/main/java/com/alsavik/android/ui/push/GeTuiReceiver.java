/*
 * Broadcast receiver that switches on the integer "action" extra. Code 10001 reads a task id, a
 * message id and a byte payload, code 10002 reads a client id, and other codes are ignored.
 */
package com.alsavik.android.ui.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class GeTuiReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                byte[] payload = bundle.getByteArray("payload");
                String data = null;
                if (payload != null) {
                    // Decoded with the platform default charset. A missing payload leaves data
                    // null.
                    data = new String(payload);
                }
                break;

            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                break;

            default:
                break;
        }
    }

}
