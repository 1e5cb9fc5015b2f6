/*
 * Full-screen dimming overlay that leaves a horizontal band clear over one highlighted view, draws
 * a hand icon just above that band, and draws centered title and subtitle text above the icon. The
 * band comes from setHighlight, which copies the view's top and bottom. onMeasure then places the
 * icon relative to highlightTop, so setHighlight has to run before the view is measured. onDraw
 * reads the band, icon position and optional texts on each pass. onTouch fires the listener for a
 * release inside the band and swallows every other touch.
 */
package com.alsavik.android.ui.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.alsavik.android.R;

public final class GuideOverlayView extends View implements View.OnTouchListener {
    private int highlightTop = 0;
    private int highlightBottom = this.height;

    private Paint backgroundPaint = new Paint();
    private TextPaint titlePaint;
    private TextPaint subtitlePaint;
    private Bitmap icon;

    private int height;
    private int width;

    private int iconCenterX;
    private int iconTop;

    private float titleSize;
    private float subtitleSize;

    private String title;
    private String subtitle;
    private GuideTapListener listener;

    public GuideOverlayView(Context context) {
        super(context);
        backgroundPaint.setColor(Color.parseColor("#88000000"));

        titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        titlePaint.setTextSize(titleSize);

        subtitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setColor(Color.WHITE);
        subtitlePaint.setTextAlign(Paint.Align.CENTER);
        subtitleSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        subtitlePaint.setTextSize(subtitleSize);

        icon = BitmapFactory.decodeResource(getResources(), R.drawable.guide_hand);

        setOnTouchListener(this);
    }

    public final void setHighlight(View view) {
        highlightTop = view.getTop();
        highlightBottom = view.getBottom();
    }

    public final void setListener(GuideTapListener listener) {
        this.listener = listener;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Two rectangles dim everything above highlightTop and below highlightBottom. The band
        // between them is left undrawn, so the highlighted view shows through.
        canvas.drawRect(0, 0, width, highlightTop, backgroundPaint);
        canvas.drawRect(0, highlightBottom, width, height, backgroundPaint);

        // The icon is centered on iconCenterX, and its bottom edge sits at iconTop, 15 px above
        // the band.
        canvas.drawBitmap(icon, iconCenterX - (icon.getWidth() / 2), iconTop - icon.getHeight(), null);

        int halfWidth = canvas.getWidth() / 2;
        // Title top offset: for highlightTop 800, icon height 100, titleSize 48 and subtitleSize
        // 36, this is 800 - 100 - (48 + 36 + 160) = 456, which is above the subtitle at 800 - 100
        // - (36 + 32) = 632.
        int titleY = highlightTop - icon.getHeight() - (int) (titleSize + subtitleSize + 160);
        int contentWidth = canvas.getWidth() - 80;
        if (title != null) {
            StaticLayout titleLayout = new StaticLayout(title, titlePaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
            // The canvas is shifted to the horizontal center and the text row, the text is drawn,
            // then the canvas is shifted back so later drawing uses the original origin.
            canvas.translate(halfWidth, titleY);
            titleLayout.draw(canvas);
            canvas.translate(-halfWidth, -titleY);
        }

        if (subtitle != null) {
            int subtitleY = highlightTop - icon.getHeight() - (int) (subtitleSize + 32);
            StaticLayout subLayout = new StaticLayout(subtitle, subtitlePaint, contentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            canvas.translate(halfWidth, subtitleY);
            subLayout.draw(canvas);
            canvas.translate(-halfWidth, -subtitleY);
        }

        // Requests another draw, so onDraw runs again after every frame.
        invalidate();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        Log.i("fzy", "onMeasure() width:" + width + " height:" + height);
        int horizontalPadding = this.getPaddingLeft() + this.getPaddingRight();
        this.width = width - horizontalPadding;
        int verticalPadding = this.getPaddingTop() + this.getPaddingBottom();
        this.height = height - verticalPadding;
        // Padding larger than the spec size would give a negative size, so both values are clamped
        // to 0.
        this.width = Math.max(this.width, 0);
        this.height = Math.max(this.height, 0);
        this.setMeasuredDimension(this.width, this.height);

        iconCenterX = this.width / 2;
        iconTop = highlightTop - 15;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The inclusive range check is on y only. Because x is not tested, a release anywhere
        // across the band's full width counts.
        if (event.getY() >= highlightTop && event.getY() <= highlightBottom) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (listener != null) {
                    listener.onTap();
                }
            }
        }
        // Returning true consumes every touch, so views under the overlay receive none while it is
        // shown.
        return true;
    }
}
