/*
 * Builds a title bar from up to six children (a title, left and right text buttons, and left,
 * right and center icons) and reports taps on them by flag. The constructor creates every child,
 * reads the barFlags attribute and adds to the layout only the children whose FLAG_ bit is set,
 * then fills texts and drawables from the other attributes. onClick maps the tapped child back to
 * its flag and, when the bar holds that flag, passes it to the ActionBarListener. A tap on the
 * left icon also finishes the hosting Activity. ActionBarButton reads normalTextColor and
 * pressedTextColor for its pressed look.
 */
package com.alsavik.android.widget.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavik.android.AppUtils;
import com.alsavik.android.R;

public class ActionBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives the flag of each tapped child; until setActionListener is called it stays null and
     * onClick skips the callback.
     */
    private ActionBarListener listener;

    public ActionBar(Context context) {
        this(context, null, 0);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private ImageView backIcon;
    private TextView leftButton;
    private TextView titleView;
    private TextView rightButton;
    private ImageView rightIcon;
    private ImageView centerIcon;

    /**
     * Sizes in sp, applied in the constructor to the title (18) and to both text buttons (14).
     */
    private int titleTextSize = 18;
    private int buttonTextSize = 14;

    /**
     * Package-private so ActionBarButton can switch between the two on touch down and up; every
     * text child starts in normalTextColor.
     */
    int normalTextColor = Color.parseColor("#ffffff");
    int pressedTextColor = Color.parseColor("#dedede");

    public ActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        centerIcon = new ImageView(context);
        centerIcon.setOnClickListener(this);

        backIcon = new ImageView(context);
        backIcon.setScaleType(ImageView.ScaleType.CENTER);
        // 14dp of padding on each side makes the left icon's view, and so its tap area, larger
        // than its drawable.
        int padding = AppUtils.dip2px(getContext(), 14.0F);
        backIcon.setPadding(padding, padding, padding, padding);
        backIcon.setOnClickListener(this);

        rightIcon = new ImageView(context);
        rightIcon.setScaleType(ImageView.ScaleType.CENTER);
        rightIcon.setOnClickListener(this);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setTextColor(normalTextColor);
        titleView.setGravity(Gravity.CENTER);
        titleView.setOnClickListener(this);

        leftButton = new ActionBarButton(this, context);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
        leftButton.setTextColor(normalTextColor);
        leftButton.setGravity(Gravity.CENTER);
        leftButton.setOnClickListener(this);

        rightButton = new ActionBarButton(this, context);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, buttonTextSize);
        rightButton.setTextColor(normalTextColor);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setOnClickListener(this);

        // Makes the bar itself clickable; a tap that hits no child reaches onClick with the bar as
        // v, matches no flag and does nothing.
        setOnClickListener(this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ActionBar);
        Drawable background = ta.getDrawable(R.styleable.ActionBar_background);
        // Falls back to a solid fill of R.color.primaryColor when the layout gives no background.
        if (background == null) {
            background = new ColorDrawable(getResources().getColor(R.color.primaryColor));
        }
        setBackground(background);

        // flags is still 0 here, so an absent attribute or a value of 0 leaves the bar with no
        // children. Example: barFlags 5 is FLAG_BUTTON_LEFT | FLAG_TITLE, which adds only the
        // title and the left button.
        int newFlags = ta.getInt(R.styleable.ActionBar_barFlags, flags);
        if (flags != newFlags) {
            flags = newFlags;
            removeAllViews();
            if (hasFlag(FLAG_TITLE)) {
                // The title fills the bar's height and sits in the middle; the center icon uses
                // the same centering rule, so with both flags set they share the middle.
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                lp.addRule(CENTER_IN_PARENT, TRUE);
                addView(titleView, lp);
            }
            if (hasFlag(FLAG_BUTTON_LEFT)) {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                lp.addRule(ALIGN_PARENT_LEFT, TRUE);
                lp.leftMargin = AppUtils.dip2px(context, 10.0F);
                addView(leftButton, lp);
            }
            if (hasFlag(FLAG_BUTTON_RIGHT)) {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                lp.rightMargin = AppUtils.dip2px(context, 10.0F);
                lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
                addView(rightButton, lp);
            }
            if (hasFlag(FLAG_ICON_CENTER)) {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(CENTER_IN_PARENT, TRUE);
                addView(centerIcon, lp);
            }
            if (hasFlag(FLAG_ICON_LEFT)) {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(ALIGN_PARENT_LEFT, TRUE);
                lp.addRule(CENTER_VERTICAL, TRUE);
                addView(backIcon, lp);
            }
            if (hasFlag(FLAG_ICON_RIGHT)) {
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
                lp.addRule(CENTER_VERTICAL, TRUE);
                addView(rightIcon, lp);
            }
        }

        // Texts and drawables go to every child, whether or not it was added, and an attribute
        // left out yields null, which leaves that child empty.
        setTitle(ta.getString(R.styleable.ActionBar_title));
        leftButton.setText(ta.getString(R.styleable.ActionBar_leftText));
        rightButton.setText(ta.getString(R.styleable.ActionBar_rightText));
        backIcon.setImageDrawable(ta.getDrawable(R.styleable.ActionBar_backIcon));
        rightIcon.setImageDrawable(ta.getDrawable(R.styleable.ActionBar_rightIcon));
        centerIcon.setImageDrawable(ta.getDrawable(R.styleable.ActionBar_centerIcon));
        // Returns the TypedArray to the system, so ta must not be read after this.
        ta.recycle();
    }

    /**
     * One bit per child; barFlags combines them with |, and onActionClick receives a single one.
     */
    public static final int FLAG_BUTTON_LEFT = 1 << 0;
    public static final int FLAG_BUTTON_RIGHT = 1 << 1;
    public static final int FLAG_TITLE = 1 << 2;
    public static final int FLAG_ICON_LEFT = 1 << 3;
    public static final int FLAG_ICON_RIGHT = 1 << 4;
    public static final int FLAG_ICON_CENTER = 1 << 5;

    private int flags = 0x0;

    // 判断是否含有指定标记对应的按钮
    private boolean hasFlag(int flag) {
        // True only when every bit of flag is set in flags; for -1 that means all bits, a case
        // onClick rules out with its own test.
        return (flags & flag) == flag;
    }

    /**
     *
     * @param l 设置ActionBarListener，处理ActionBar的点击事件
     */
    public final void setActionListener(ActionBarListener l) {
        listener = l;
    }

    /**
     * 设置标题的文字
     *
     * @param title 要设置的文字
     */
    public final void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        // -1 marks a view that is none of the six children, such as the bar itself.
        int flag = -1;
        if (v == backIcon) flag = FLAG_ICON_LEFT;
        else if (v == leftButton) flag = FLAG_BUTTON_LEFT;
        else if (v == rightIcon) flag = FLAG_ICON_RIGHT;
        else if (v == rightButton) flag = FLAG_BUTTON_RIGHT;
        else if (v == centerIcon) flag = FLAG_ICON_CENTER;
        else if (v == titleView) flag = FLAG_TITLE;

        // A flag is reported only when the constructor added its child.
        if (hasFlag(flag) && flag != -1) {
            if (listener != null) {
                listener.onActionClick(flag);
            }
            // 左侧图标关闭当前Activity
            if (flag == FLAG_ICON_LEFT) {
                // Runs after the listener, so the listener sees FLAG_ICON_LEFT before the Activity
                // finishes, whatever it returns; when the context is not an Activity, nothing
                // closes.
                Context context = getContext();
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        }
    }

    @Override
    public void setBackground(Drawable background) {
        // Routes through setBackgroundDrawable, so the constructor's setBackground call and
        // outside callers take the same path.
        super.setBackgroundDrawable(background);
    }
}
