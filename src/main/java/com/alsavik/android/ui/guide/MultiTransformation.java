/*
 * Glide transformation that runs a fixed list of transformations in order, passes each result to
 * the next, recycles intermediate resources, and builds its cache id from their ids. It also hosts
 * showGuide, which puts a GuideOverlayView over an activity's content once per tag. The overlay is
 * wired to a GuideDismissListener that removes it and records the tag when tapped.
 */
package com.alsavik.android.ui.guide;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.alsavik.android.manager.PrefsManager;

import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements Transformation<T> {
    private String cacheKey;

    private final Collection<? extends Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(Transformation<T>... transforms) {
        // A call with no transformations is rejected, so transform always has at least one step.
        if (transforms.length <= 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        }
        this.transformations = Arrays.asList(transforms);
    }

    public static void showGuide(Activity activity, String tag, View highlightView, String title, String subtitle, GuideTapListener listener) {
        PrefsManager prefsManager = PrefsManager.getInstance();
        // Nothing happens if PrefsManager already reports the tag as guided, or if the activity's
        // content view is not a FrameLayout.
        if (!prefsManager.hasGuided(tag)) {
            View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (content instanceof FrameLayout) {
                FrameLayout layout = (FrameLayout) content;
                android.widget.FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                GuideOverlayView overlay = new GuideOverlayView(activity);
                overlay.setLayoutParams(lp);
                // Highlight bounds are copied here, before addView triggers measuring, which
                // positions the icon from them.
                overlay.setHighlight(highlightView);
                overlay.setTitle(title);
                overlay.setSubtitle(subtitle);
                overlay.setVisibility(View.VISIBLE);
                overlay.setListener(new GuideDismissListener(layout, overlay, prefsManager, tag, listener));
                layout.addView(overlay);
            }
        }
    }

    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        // Starts from the caller's resource. With a single transformation, the loop returns that
        // transformation's result directly.
        Resource<T> previous = resource;

        for (Transformation<T> transformation : transformations) {
            Resource<T> transformed = transformation.transform(previous, outWidth, outHeight);
            // Calls recycle() only on intermediate results. It never does so on the caller's input or on
            // a result the next transformation returned unchanged.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }

        // Returns the last transformation's output, which may be the original resource if every
        // step returned it unchanged.
        return previous;
    }

    @Override
    public String getId() {
        // Built once and cached. It concatenates each getId() in list order, so reordering the
        // transformations changes the key.
        if (cacheKey == null) {
            StringBuilder sb = new StringBuilder();
            for (Transformation<T> transformation : transformations) {
                sb.append(transformation.getId());
            }
            cacheKey = sb.toString();
        }
        return cacheKey;
    }
}
