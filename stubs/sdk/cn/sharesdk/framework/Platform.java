// Stand-in for ShareSDK's Platform: shares as far as this device can. A platform with a client
// package hands the text and link to that app (ACTION_SEND) when it is installed and reports
// onComplete; when it is not installed it reports onError saying so. Subclasses name the client.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;

    /** Action code passed to the listener for a share. */
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    /** Package of the platform's client app. */
    protected abstract String getClientPackage();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        Context context = ShareSDK.context;
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(getClientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void share(ShareParams params) {
        if (ShareSDK.context == null) {
            fail(new IllegalStateException("ShareSDK.initSDK was not called"));
            return;
        }
        if (!isClientValid()) {
            fail(new IllegalStateException(getClass().getSimpleName() + ": client app "
                    + getClientPackage() + " is not installed"));
            return;
        }
        String text = params.getText() == null ? "" : params.getText();
        String link = params.getUrl() != null ? params.getUrl() : params.getTitleUrl();
        if (link != null && !text.contains(link)) {
            text = text.isEmpty() ? link : text + " " + link;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(getClientPackage());
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (params.getTitle() != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        start(intent);
    }

    /** Starts the intent and reports onComplete, or onError if nothing takes it. */
    protected final void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ShareSDK.context.startActivity(intent);
        } catch (RuntimeException e) {
            fail(e);
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    protected final void fail(Throwable error) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, error);
        }
    }

    /** The values set for one share. */
    public static class ShareParams {
        private int shareType;
        private String text, title, url, titleUrl, site, siteUrl, imageUrl;
        private Bitmap imageData;

        public void setShareType(int shareType) { this.shareType = shareType; }
        public void setText(String text) { this.text = text; }
        public void setTitle(String title) { this.title = title; }
        public void setUrl(String url) { this.url = url; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setSite(String site) { this.site = site; }
        public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setImageData(Bitmap imageData) { this.imageData = imageData; }

        public String getText() { return text; }
        public String getTitle() { return title; }
        public String getUrl() { return url; }
        public String getTitleUrl() { return titleUrl; }
    }
}
