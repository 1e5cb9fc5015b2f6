/*
 * Frame that lays one of three layouts from case_view over a page and starts hidden. showState
 * makes the frame visible and, for the codes it knows, shows exactly one of the layouts. Taps on
 * the retry button go through AllCaseViewClickListener, which reads the two listener fields set
 * here.
 */
package com.alsavik.android.widget.AllCaseView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavik.android.AdDetailView;
import com.alsavik.android.BaseView;
import com.alsavik.android.LoadStateView;
import com.alsavik.android.R;

/**
 * this class represent the page have different state
 */

public class AllCaseView extends FrameLayout{

    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    private LinearLayout loadingLayout;

    public AllCaseView(Context context) {
        this(context, null);
    }
    public AllCaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.case_view, this);
        // Stays gone until the first showState call.
        setVisibility(FrameLayout.GONE);
        // case_view must declare these three views as LinearLayouts, or the casts throw
        // ClassCastException.
        emptyLayout = (LinearLayout) findViewById(R.id.ll_notice_first);
        errorLayout = (LinearLayout) findViewById(R.id.rl_notice_second);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_notice_third);
        // Only tv_third_button (in the error layout of case_view) is wired. It asks the callback to
        // showError, or the retry listener to showRetry.
        findViewById(R.id.tv_third_button).setOnClickListener(new AllCaseViewClickListener(this));
    }
    /**
     * Package-private so AllCaseViewClickListener can reach it; null until setCallback is called.
     */
    BaseView listener;

    public final void setCallback(BaseView l) {
        listener = l;
    }

    /**
     * Package-private for AllCaseViewClickListener; null until setOnRetryListener is called.
     */
    AdDetailView retryListener;

    public final void setOnRetryListener(AdDetailView l) {
        retryListener = l;
    }

    /**
     * LoadStateView has no retry method, so the view has nothing to tell it and does not keep it.
     */
    public final void setStateListener(LoadStateView l) {
    }

    /**
     * 4 and 16 both show emptyLayout, 2 shows errorLayout and 8 shows loadingLayout, each hiding
     * the other two; any other value only makes the frame visible and leaves the layouts as they
     * were.
     */
    public final void showState(int state) {
        // Only GONE is checked, so a frame set to INVISIBLE stays invisible after this call.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
        switch (state) {
            case 4:
                emptyLayout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                break;
            case 2:
                emptyLayout.setVisibility(GONE);
                errorLayout.setVisibility(VISIBLE);
                loadingLayout.setVisibility(GONE);
                break;
            case 8:
                emptyLayout.setVisibility(GONE);
                errorLayout.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                break;
            case 16:
                emptyLayout.setVisibility(VISIBLE);
                errorLayout.setVisibility(GONE);
                loadingLayout.setVisibility(GONE);
                break;
        }
    }
}
