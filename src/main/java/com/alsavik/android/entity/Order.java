package com.alsavik.android.entity;

import java.util.List;

/**
 * Reply of /api/v1/get_orders: one page of the user's orders or income records.
 */
public class Order {
    private Result result;
    private List<OrdersEntity> orders;

    public Result getResult() {
        return result;
    }

    public List<OrdersEntity> getOrders() {
        return orders;
    }

    /**
     * One row; listStatusDesc is HTML.
     */
    public static class OrdersEntity {
        private String orderId;
        private String title;
        private String appName;
        private String time;
        private String listStatusDesc;

        public String getOrderId() {
            return orderId;
        }

        public String getTitle() {
            return title;
        }

        public String getAppName() {
            return appName;
        }

        public String getTime() {
            return time;
        }

        public String getListStatusDesc() {
            return listStatusDesc;
        }
    }
}
