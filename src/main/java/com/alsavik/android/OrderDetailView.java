/*
 * BaseView extension that receives one PresentOrderDetail.OrderInfo through showOrderDetail.
 */
package com.alsavik.android;

import com.alsavik.android.entity.PresentOrderDetail;

public interface OrderDetailView extends BaseView {
    void showOrderDetail(PresentOrderDetail.OrderInfo orderInfo);
}
