// Stand-in for ShareSDK's SMS platform: opens the system SMS composer with the share text
// (ACTION_SENDTO "smsto:", extra sms_body) and reports onComplete, or onError if none opens.
package cn.sharesdk.system.text;

import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    @Override
    protected String getClientPackage() {
        return null;
    }

    /** The system composer needs no client app of its own. */
    @Override
    public boolean isClientValid() {
        return true;
    }

    @Override
    public void share(Platform.ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", params.getText());
        start(intent);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
