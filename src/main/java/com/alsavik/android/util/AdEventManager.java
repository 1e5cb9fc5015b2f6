/*
 * Reports ad analytics events and posts work to the main thread through static helpers, and also
 * chains several Glide image transformations into one. trackAdEvent joins its four enum arguments
 * into an event name, sends it through TCAgent with a channel and hour-of-day map, and writes the
 * same name to the app log. Each instance holds a list of transformations fixed at construction:
 * transform runs them in order, each on the previous output, and getId joins their ids into a
 * cache key built once. The static helpers and the instance side share no state.
 */
package com.alsavik.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.alsavik.android.AppUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class AdEventManager<T> implements Transformation<T> {
   // Event name is built as "<from>_<type>_<action>[_native]"; unknown values skip reporting
   public static void trackAdEvent(Context context, AdEventManager.FROM from, AdEventManager.TYPE type, AdEventManager.ACTION action, AdEventManager.EXTRA extra, HashMap<String, String> params) {
      // For example, BD, BANNER, CLICK, NATIVE builds "bd_banner_click_native", while SELF, OPEN,
      // SHOW, NONE builds "self_open_show".
      StringBuilder builder = new StringBuilder();
      switch (from) {
         case BD:
            builder.append("bd");
            break;
         case GDT:
            builder.append("gdt");
            break;
         case SELF:
            builder.append("self");
            break;
         default:
            return;
      }

      switch (type) {
         case BANNER:
            builder.append("_banner");
            break;
         case AUTO:
            builder.append("_auto");
            break;
         case DIALOG:
            builder.append("_dialog");
            break;
         case INTERS:
            builder.append("_inters");
            break;
         case NOTIF:
            builder.append("_notif");
            break;
         case OPEN:
            builder.append("_open");
            break;
         default:
            return;
      }

      switch (action) {
         case ADDED:
            builder.append("_added");
            break;
         case CLICK:
            builder.append("_click");
            break;
         case FAIL:
            builder.append("_fail");
            break;
         case SHOW:
            builder.append("_show");
            break;
         default:
            return;
      }

      switch (extra) {
         case NATIVE:
            // NATIVE has no break, so after adding the suffix it falls through into the NONE
            // branch and both values reach the same reporting code.
            builder.append("_native");
         case NONE:
         default:
            HashMap eventData = new HashMap();
            eventData.put("channel", "H0");
            // The hour comes from the device's default calendar, 0 to 23, and is sent as a string.
            eventData.put("hourOfDay", "" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
            TCAgent.onEvent(context, builder.toString(), "H0", eventData);
            AppUtils.log("<打点统计>%s %s", builder.toString(), eventData.toString());
      }
   }

    private final Collection<? extends Transformation<T>> transformations;
    private String cacheKey;

    /**
     * Posts the log to the main thread, from whatever thread it is called on.
     */
    public static void logOnMainThread(final String log) {
        // Each call makes a new Handler on the main Looper, and post only queues the runnable, so
        // it runs later rather than inline, even when called on the main thread.
        new Handler(Looper.getMainLooper()).post(new LogRunnable(log));
    }

    public static void postOnMainThread(int resId) {
        // ToastRunnable is queued the same way, and the resource id is handed to it unchanged.
        new Handler(Looper.getMainLooper()).post(new ToastRunnable(resId));
    }

    @SafeVarargs
    public AdEventManager(Transformation<T>... transformations) {
        // Arrays.asList gives a fixed-size list over the varargs array, and transform applies the
        // transformations in the order given here.
        if (transformations.length <= 0) {
            throw new IllegalArgumentException("MultiTransformation must contain at least one Transformation");
        } else {
            this.transformations = Arrays.asList(transformations);
        }
    }

    @Override
    public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
        Resource<T> previous = resource;
        Resource<T> transformed;
        // Each transformation is applied to the previous result; intermediate results are recycled
        for(Iterator<? extends Transformation<T>> iterator = this.transformations.iterator(); iterator.hasNext(); previous = transformed) {
            Transformation<T> transformation = iterator.next();
            transformed = transformation.transform(previous, outWidth, outHeight);
            // The original input is left to the caller, and a result is kept when a transformation
            // returned its own input unchanged.
            if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
                previous.recycle();
            }
        }

        return previous;
    }

    @Override
    public String getId() {
        // The key is built only on the first call. The list cannot change after construction, so
        // the stored key stays valid; ids "A" and "B" give "AB".
        if (this.cacheKey == null) {
            StringBuilder sb = new StringBuilder();
            Iterator<? extends Transformation<T>> iterator = this.transformations.iterator();

            while(iterator.hasNext()) {
                Transformation<T> transformation = iterator.next();
                sb.append(transformation.getId());
            }

            this.cacheKey = sb.toString();
        }

        return this.cacheKey;
    }

    public enum TYPE {
        BANNER,
        INTERS,
        OPEN,
        /**
         * CLOSE has no case in trackAdEvent, so passing it makes that method return without
         * reporting.
         */
        CLOSE,
        DIALOG,
        NOTIF,
        AUTO
    }

    public enum FROM {
        BD,
        GDT,
        SELF
    }

    public enum EXTRA {
        NATIVE,
        NONE
    }

    public enum ACTION {
        SHOW,
        CLICK,
        FAIL,
        ADDED
    }
}
