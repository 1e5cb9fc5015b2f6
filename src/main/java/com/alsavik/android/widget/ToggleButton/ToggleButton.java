/*
 * A two-state switch view drawn as a rounded track with a round thumb, animated by a Rebound
 * spring whose value runs from 0 (off) to 1 (on). Clicks call toggle, which flips checked, drives
 * the spring and notifies the ToggleListener. SpringListener feeds each spring update back into
 * applyProgress, which sets the thumb position, blends the track and thumb colours and requests a
 * redraw. onLayout derives the geometry from the current size, so applyProgress and draw rely on
 * it having run. Spring updates reach the view only while it is attached to a window.
 */
package com.alsavik.android.widget.ToggleButton;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.alsavik.android.AppUtils;
import com.alsavik.android.R;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

public class ToggleButton extends View {
    private int onColor = Color.parseColor("#fec500");
    private int offColor = Color.parseColor("#dedede");
    private int borderColor = Color.parseColor("#dadbda");

    private int onThumbColor = Color.parseColor("#fec500");
    private int offThumbColor = Color.parseColor("#dedede");

    private float radius;
    private float thumbRadius;
    private float thumbCenterY;
    private float thumbX;
    private float thumbMinX;
    private float thumbMaxX;

    /**
     * Colours that draw paints with; applyProgress overwrites both this and thumbColor on every
     * spring step.
     */
    private int trackColor = offColor;
    private int thumbColor;
    private int fullHeight;
    private boolean checked = false;

    private int borderWidth = 2;

    private Paint paint;
    private RectF trackRect = new RectF();

    private ToggleListener listener;
    /**
     * Thumb centre x at spring values 0 and 1, set in onLayout and inset by borderWidth from the
     * thumb's own limits.
     */
    private float startPos;
    private float endPos;

    /**
     * Package access so ClickHandler can choose whether a click animates; set from the animate
     * attribute.
     */
    boolean animateOnClick = true;
    private boolean initialChecked = false;


    private ToggleButton(Context context) {
        super(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    /**
     * Also builds the paint and spring and installs the click handler, so every constructor that
     * draws must call it; XML attributes override the field defaults, which stay as fallbacks.
     */
    private void readAttributes(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);

        springSystem = SpringSystem.create();
        spring = springSystem.createSpring();
        // A spring can overshoot its end value, so applyProgress may see values a little outside
        // 0..1, which is why it clamps each colour channel.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(50, 7));
        this.setOnClickListener(new ClickHandler(this));

        TypedArray typedArray =
            getContext().obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        offColor = typedArray.getColor(R.styleable.ToggleButton_offColor, offColor);
        onColor = typedArray.getColor(R.styleable.ToggleButton_onColor, onColor);
        onThumbColor = typedArray.getColor(R.styleable.ToggleButton_onThumbColor, onThumbColor);
        offThumbColor = typedArray.getColor(R.styleable.ToggleButton_offThumbColor, offThumbColor);
        borderColor = typedArray.getColor(R.styleable.ToggleButton_borderColor, borderColor);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.ToggleButton_borderWidth, borderWidth);

        animateOnClick = typedArray.getBoolean(R.styleable.ToggleButton_animate, animateOnClick);
        initialChecked = typedArray.getBoolean(R.styleable.ToggleButton_checked, initialChecked);
        typedArray.recycle();

        // Resets the track to the off colour read from attributes, not the field default.
        trackColor = offColor;

        // Sets the starting state from the checked attribute; onLayout later places thumbX at the
        // matching end.
        if (initialChecked) {
            turnOn();
            if (listener != null) {
                this.listener.onToggled(this.checked);
            }
        } else {
            turnOff();
            if (listener != null) {
                this.listener.onToggled(this.checked);
            }
        }
    }

    /**
     * Bounds a channel to 0..255, since colour mapping on an overshooting spring value can fall
     * outside it.
     */
    private static int clampColor(int color, int min, int max) {
        return Math.min(Math.max(color, 0), 0xff);
    }

    // Package access for SpringListener, which forwards spring updates here.
    static void onSpringProgress(ToggleButton button, double value) {
        button.applyProgress(value);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = getWidth();
        final int height = getHeight();
        // Example: a 150×90 view gives thumbRadius 45 and track half-height 22.5, thumb limits 45
        // and 105, and with borderWidth 2 a travel from startPos 47 to endPos 103.
        thumbRadius = Math.min(width, height) * 0.5f;
        radius = Math.min(width, height) * 0.25f;
        thumbCenterY = thumbRadius;
        thumbMinX = thumbRadius;
        thumbMaxX = width - thumbRadius;
        startPos = thumbMinX + borderWidth;
        endPos = thumbMaxX - borderWidth;
        fullHeight = height - borderWidth * 4;
        // Snaps the thumb to the end matching checked, since a new size moves the ends after the
        // last spring update.
        thumbX = checked ? endPos : startPos;
    }

    private void applyProgress(double value) {
        // Spring value 0 asks for startPos and 1 for endPos; with the example above, 0.5 asks for
        // the middle of 47..103.
        thumbX = (float) AppUtils.mapRange(value, 0, 1, startPos, endPos);

        int startBlue = Color.blue(onColor);
        int startRed = Color.red(onColor);
        int startGreen = Color.green(onColor);

        int endBlue = Color.blue(offColor);
        int endRed = Color.red(offColor);
        int endGreen = Color.green(offColor);

        // The colour ranges are fed 1 - value, so value 1 asks for the start of each range (the on
        // colour) and value 0 for the end (the off colour).
        int b = (int) AppUtils.mapRange(1.0 - value, 0, 1, startBlue, endBlue);
        int r = (int) AppUtils.mapRange(1.0 - value, 0, 1, startRed, endRed);
        int g = (int) AppUtils.mapRange(1.0 - value, 0, 1, startGreen, endGreen);

        r = clampColor(r, 0, 0xff);
        g = clampColor(g, 0, 0xff);
        b = clampColor(b, 0, 0xff);

        // The track is drawn partly transparent, while the thumb colour below is opaque.
        trackColor = Color.argb(0x7D, r, g, b);

        int startThumbBlue = Color.blue(onThumbColor);
        int startThumbRed = Color.red(onThumbColor);
        int startThumbGreen = Color.green(onThumbColor);

        int endThumbBlue = Color.blue(offThumbColor);
        int endThumbRed = Color.red(offThumbColor);
        int endThumbGreen = Color.green(offThumbColor);

        int thumbB = (int) AppUtils.mapRange(1.0 - value, 0, 1, startThumbBlue, endThumbBlue);
        int thumbR = (int) AppUtils.mapRange(1.0 - value, 0, 1, startThumbRed, endThumbRed);
        int thumbG = (int) AppUtils.mapRange(1.0 - value, 0, 1, startThumbGreen, endThumbGreen);

        thumbR = clampColor(thumbR, 0, 0xff);
        thumbG = clampColor(thumbG, 0, 0xff);
        thumbB = clampColor(thumbB, 0, 0xff);

        thumbColor = Color.rgb(thumbR, thumbG, thumbB);

        // postInvalidate lets the redraw request be made from any thread, not only the UI thread.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int desiredWidth, desiredHeight;
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);

        Resources r = Resources.getSystem();

        // Without an exact size from the parent, the view takes 50 by 30 dp, converted with the
        // system display metrics, and passes an EXACTLY spec to the default measuring.
        if (widthMode == MeasureSpec.UNSPECIFIED
            || widthMode == MeasureSpec.AT_MOST) {
            desiredWidth = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    r.getDisplayMetrics());
            widthSpec = MeasureSpec.makeMeasureSpec(desiredWidth,
                MeasureSpec.EXACTLY);
        }

        if (heightMode == MeasureSpec.UNSPECIFIED
            || heightMode == MeasureSpec.AT_MOST) {
            desiredHeight = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                    r.getDisplayMetrics());
            heightSpec = MeasureSpec.makeMeasureSpec(desiredHeight,
                MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Track: full width, 2 × radius tall, centred vertically, with corners rounded by radius
        // so its ends are semicircles.
        trackRect.set(0, getHeight() / 2 - radius, getWidth(), getHeight() / 2 + radius);
        paint.setColor(trackColor);
        canvas.drawRoundRect(trackRect, radius, radius, paint);

        // Thumb: a square of side 2 × thumbRadius around thumbX, widened slightly on each side and
        // rounded by thumbRadius so it draws as a circle.
        trackRect.set(thumbX - 1 - thumbRadius, thumbCenterY - thumbRadius,
            thumbX + 1.1f + thumbRadius, thumbCenterY + thumbRadius);
        paint.setColor(thumbColor);

        canvas.drawRoundRect(trackRect, thumbRadius, thumbRadius, paint);
    }


    private SpringSystem springSystem;
    private Spring spring;

    /**
     * The listener is added here and removed on detach, so spring updates never touch a detached
     * view.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        spring.addListener(springListener);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        spring.removeListener(springListener);
    }

    /**
     * With animation the spring travels to the new end and applyProgress runs on each update;
     * without it the spring jumps there and applyProgress is called directly, so the view updates
     * even when no listener is attached.
     */
    private void animateTo(boolean animate) {
        if (animate) {
            spring.setEndValue(this.checked ? 1 : 0);
        } else {
            spring.setCurrentValue(this.checked ? 1 : 0);
            applyProgress(this.checked ? 1 : 0);
        }
    }


    /**
     * The only state change that notifies the listener, right after the animation starts, with the
     * new state.
     */
    public final void toggle(boolean animate) {
        this.checked = !this.checked;
        animateTo(animate);
        if (listener != null) {
            this.listener.onToggled(this.checked);
        }
    }

    /**
     * Neither turnOn nor turnOff notifies the listener, and both animate.
     */
    public final void turnOn() {
        this.checked = true;
        this.thumbColor = onThumbColor;
        animateTo(true);
    }

    public final void turnOff() {
        this.checked = false;
        this.thumbColor = offThumbColor;
        animateTo(true);
    }

    public final void setListener(ToggleListener listener) {
        this.listener = listener;
    }

    /**
     * A field initializer, so it exists before any constructor body runs readAttributes and before
     * the first attach.
     */
    private SimpleSpringListener springListener = new SpringListener(this);
}
