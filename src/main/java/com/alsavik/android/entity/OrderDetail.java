package com.alsavik.android.entity;

/**
 * 订单详情
 */
public class OrderDetail {
}
