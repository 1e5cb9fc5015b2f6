/*
 * Four-step progress timeline for an order, inflated from a layout of icons, connector lines and
 * texts. bindOrder reads the order's type and timeline and styles each step as done, pending or
 * idle through three static helpers. A "weixin" order shows all four steps. A "charge" order hides
 * the third step and reports its last step in the fourth slot. Each bind resets what it styles, so
 * an adapter can reuse the view.
 */
package com.alsavik.android.widget;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsavik.android.R;
import com.alsavik.android.entity.PresentOrderDetail;

public class OrderStateView extends FrameLayout {
    private TextView stepText1;
    private TextView stepText2;
    private TextView stepText3;
    private TextView stepText4;
    private View stepIcon1;
    private View stepIcon2;
    private View stepIcon3;
    private View stepLine4;
    private View stepLine1;
    private View stepLine2;
    private View stepLine3;
    private View stepIcon4;

    public OrderStateView(Context context) {
        this(context, null);
    }

    public OrderStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_order_state, this);
        stepText1 = findViewById(R.id.step_text_1);
        stepText2 = findViewById(R.id.step_text_2);
        stepText3 = findViewById(R.id.step_text_3);
        stepText4 = findViewById(R.id.step_text_4);
        stepIcon1 = findViewById(R.id.step_icon_1);
        stepIcon2 = findViewById(R.id.step_icon_2);
        stepIcon3 = findViewById(R.id.step_icon_3);
        // Field names do not follow the ids: stepLine4 holds step_line_3, stepLine3 holds
        // step_line_2_1, and stepIcon4 is tv_step_4.
        stepLine4 = findViewById(R.id.step_line_3);
        stepLine1 = findViewById(R.id.step_line_1);
        stepLine2 = findViewById(R.id.step_line_2);
        stepLine3 = findViewById(R.id.step_line_2_1);
        stepIcon4 = findViewById(R.id.tv_step_4);
    }

    /**
     * Reached step: check icon and solid connector line.
     */
    private static void setDoneStyle(View view, View line) {
        view.setBackgroundResource(R.drawable.ic_state_check);
        line.setBackgroundResource(R.drawable.line_normal);
    }

    /**
     * Current step still waiting: loading icon and dashed connector line.
     */
    private static void setPendingStyle(View view, View line) {
        view.setBackgroundResource(R.drawable.order_state_loading);
        line.setBackgroundResource(R.drawable.line_dash);
    }

    /**
     * Not reached yet: the layout's plain icon and line, so a view bound again drops the steps of
     * the order it showed before.
     */
    private static void setIdleStyle(View view, View line) {
        view.setBackgroundResource(R.drawable.line_normal_random);
        line.setBackgroundResource(R.drawable.line_normal_random);
    }

    /**
     * The timeline's pos marks the current step. Earlier steps are marked done, later ones idle.
     * The step at pos shows the timeline text and is done when postStatus is 0, otherwise pending.
     * Any other otype leaves the view unchanged.
     */
    public final void bindOrder(PresentOrderDetail.OrderInfo orderInfo) {
        // otype is compared with equals on a literal, so a null type falls through and leaves the
        // view unchanged.
        String otype = orderInfo.getOtype();
        PresentOrderDetail.OrderInfo.Timelines timelines = orderInfo.getTimelines();

        // "weixin" restores the third step that an earlier "charge" bind may have hidden, then
        // styles all four steps.
        if ("weixin".equals(otype)) {        // 微信提现

            // 默认状态，注意适配器缓存机制
            stepLine3.setVisibility(View.VISIBLE);
            stepIcon3.setVisibility(View.VISIBLE);
            stepText3.setVisibility(View.VISIBLE);
            stepLine4.setVisibility(View.VISIBLE);

            // Needs non-null timelines. pos is the current step, and the HTML timeline text shows
            // only at that step.
            int pos = timelines.getPos();
            Spanned text = Html.fromHtml(timelines.getText());
            int postStatus = timelines.getPostStatus();

            // Step 1 is done once pos passes it; it is never shown as pending.
            if (1 < pos) {
                stepText1.setText(R.string.order_state_apply);
                setDoneStyle(stepIcon1, stepLine1);
            } else {
                setIdleStyle(stepIcon1, stepLine1);
            }

            if (2 <= pos) {
                // The timeline text is written first and replaced by the fixed label when pos is
                // past step 2.
                stepText2.setText(text);
                if (2 == pos) {
                    if (postStatus == 0) {
                        setDoneStyle(stepIcon2, stepLine2);
                    } else {
                        setPendingStyle(stepIcon2, stepLine2);
                    }
                } else {
                    stepText2.setText(R.string.order_state_post_via_merchant);
                    setDoneStyle(stepIcon2, stepLine2);
                }
            } else {
                stepText2.setText(R.string.order_state_post_via_merchant);
                setIdleStyle(stepIcon2, stepLine2);
            }

            // Worked case pos 3, postStatus 1: steps 1 and 2 are done with fixed labels, step 3
            // shows the timeline text as pending, and step 4 stays idle with its fixed label.
            if (3 <= pos) {
                stepText3.setText(text);
                if (3 == pos) {
                    if (postStatus == 0) {
                        setDoneStyle(stepIcon3, stepLine3);
                    } else {
                        setPendingStyle(stepIcon3, stepLine3);
                    }
                } else {
                    stepText3.setText(R.string.order_state_arrived_with_purse);
                    setDoneStyle(stepIcon3, stepLine3);
                }
            } else {
                stepText3.setText(R.string.order_state_arrived_with_purse);
                setIdleStyle(stepIcon3, stepLine3);
            }

            // Step 4 has no line of its own; its icon slot gets the solid background when done and
            // the idle one otherwise, with no pending look.
            if (4 == pos) {
                stepText4.setText(text);
                if (postStatus == 0) {
                    stepIcon4.setBackgroundResource(R.drawable.line_normal);
                } else {
                    stepIcon4.setBackgroundResource(R.drawable.line_normal_random);
                }
            } else {
                stepText4.setText(R.string.order_state_arrived_with_account);
                stepIcon4.setBackgroundResource(R.drawable.line_normal_random);
            }
        } else if ("charge".equals(otype)) {  // 充值

            // 默认状态，注意适配器缓存机制
            stepLine3.setVisibility(View.GONE);
            // "charge" has three steps: the third step's views are hidden, so a recycled "weixin"
            // view shows no step 3, and the final step, pos 3, is drawn in the fourth slot.
            stepIcon3.setVisibility(View.GONE);
            stepText3.setVisibility(View.GONE);
            stepLine4.setVisibility(View.GONE);

            int pos = timelines.getPos();
            Spanned text = Html.fromHtml(timelines.getText());
            int postStatus = timelines.getPostStatus();

            if (1 < pos) {
                stepText1.setText(R.string.order_state_apply);
                setDoneStyle(stepIcon1, stepLine1);
            } else {
                setIdleStyle(stepIcon1, stepLine1);
            }

            // Same rules as step 2 of a "weixin" order; a pos above 2 marks it done.
            if (2 <= pos) {
                stepText2.setText(text);
                if (2 == pos) {
                    if (postStatus == 0) {
                        setDoneStyle(stepIcon2, stepLine2);
                    } else {
                        setPendingStyle(stepIcon2, stepLine2);
                    }
                } else {
                    stepText2.setText(R.string.order_state_post_via_merchant);
                    setDoneStyle(stepIcon2, stepLine2);
                }
            } else {
                stepText2.setText(R.string.order_state_post_via_merchant);
                setIdleStyle(stepIcon2, stepLine2);
            }

            // Worked case pos 3, postStatus 0: steps 1 and 2 are done, and the fourth slot shows
            // the timeline text on a solid background.
            if (3 == pos) {
                stepText4.setText(text);
                if (postStatus == 0) {
                    stepIcon4.setBackgroundResource(R.drawable.line_normal);
                } else {
                    stepIcon4.setBackgroundResource(R.drawable.line_normal_random);
                }
            } else {
                stepText4.setText(R.string.order_state_arrived_with_account);
                stepIcon4.setBackgroundResource(R.drawable.line_normal_random);
            }
        }
    }
}
