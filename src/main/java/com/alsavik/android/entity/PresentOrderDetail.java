/*
 * Detail of one withdrawal order: a Result plus an OrderInfo holding the amount, creation time as
 * text, order id, order type, phone number, status, wx_nickname and one Timelines entry. The OTYPE
 * constants give the two otype strings and the POS constants give the pos numbers. The setters
 * accept any value, so nothing here keeps a field within those sets.
 */
package com.alsavik.android.entity;

/**
 * 提现订单详情
 */
public class PresentOrderDetail {
    private OrderInfo info;
    private Result result;

    public OrderInfo getInfo() {
        return info;
    }

    public Result getResult() {
        return result;
    }

    public void setInfo(OrderInfo info) {
        this.info = info;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be built without a PresentOrderDetail instance.
     */
    public static class OrderInfo {

        /**
         * These are String constants, so compare them with equals(), not ==. A null otype must be
         * checked first, or compared as OTYPE_TEL_CHARGE.equals(otype).
         */
        public static final String OTYPE_TEL_CHARGE = "charge";
        public static final String OTYPE_WEB_CHAT = "weixin";
        /**
         * The amount is an int in whatever unit the sender uses. create_time stays a string, so
         * any date parsing is left to callers.
         */
        private int amount;
        private String create_time;
        private String orderid;
        private String otype;
        private String phonenum;
        private int status;
        private String wx_nickname;
        /**
         * A single Timelines object, not a list, so one OrderInfo carries one timeline step.
         */
        private Timelines timelines;

        public int getAmount() {
            return amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getOtype() {
            return otype;
        }

        public String getPhonenum() {
            return phonenum;
        }

        public int getStatus() {
            return status;
        }

        public Timelines getTimelines() {
            return timelines;
        }

        public String getWx_nickname() {
            return wx_nickname;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setOtype(String otype) {
            this.otype = otype;
        }

        public void setPhonenum(String phonenum) {
            this.phonenum = phonenum;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTimelines(Timelines timelines) {
            this.timelines = timelines;
        }

        public void setWx_nickname(String wx_nickname) {
            this.wx_nickname = wx_nickname;
        }

        /**
         * One timeline step with text, meaning, a comment, a pos and a postStatus.
         */
        public static class Timelines {
            /**
             * Declared out of numeric order. The values run from 1 to 4, and pos defaults to 0,
             * which matches none of them.
             */
            public static final int POS_FOU = 4;
            public static final int POS_ONE = 1;
            public static final int POS_THR = 3;
            public static final int POS_TWO = 2;

            private String comment;
            private String mean;
            private int pos;
            /**
             * This is separate from OrderInfo.status; both are ints, and each is set through its
             * own setter.
             */
            private int postStatus;
            private String text;

            public String getComment() {
                return comment;
            }

            public String getMean() {
                return mean;
            }

            public int getPos() {
                return pos;
            }

            public int getPostStatus() {
                return postStatus;
            }

            public String getText() {
                return text;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setMean(String mean) {
                this.mean = mean;
            }

            public void setPos(int pos) {
                this.pos = pos;
            }

            public void setPostStatus(int postStatus) {
                this.postStatus = postStatus;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }
}
