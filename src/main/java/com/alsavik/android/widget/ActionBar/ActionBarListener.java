/*
 * Callback through which ActionBar reports which child was tapped, as one FLAG_ value.
 */
package com.alsavik.android.widget.ActionBar;

public interface ActionBarListener {

    /**
     * ActionBar按钮的点击回调，用来处理ActionBar的按钮点击事件
     *
     * @param type 按下了ActionBar的哪个按钮，之后就返回哪个标记
     */
    boolean onActionClick(int type);
}
