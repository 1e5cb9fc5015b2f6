package com.alsavik.android.entity;

import java.util.List;

/**
 * Reply of /api/v1/get_user_info, also nested in the login and visitor replies.
 */
public class UserInfo {
    private Result result;
    private UserInfoEntity userInfo;
    private PolicyEntity policy;

    public Result getResult() {
        return result;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public PolicyEntity getPolicy() {
        return policy;
    }

    /**
     * The signed-in user. Amounts are in hundredths of a yuan. type 1 is a phone user, 2 a visitor;
     * bindType 1 means WeChat is bound; subscribe 1 means the official account is followed.
     */
    public static class UserInfoEntity {
        private String uid;
        private int type;
        private String phone;
        private String wxNickname;
        private String wxHeadImgUrl;
        private String inviteCode;
        private String inviteUrl;
        private int inviteCount;
        private int totalProfit;
        private int accumulatedProfit;
        private int todayProfit;
        private int balance;
        private int chance;
        private int subscribe;
        private int bindType;
        private int totalShareProfit;
        private int todayShareProfit;
        private List<HongBao> hongbaos;

        public String getUid() {
            return uid;
        }

        public int getType() {
            return type;
        }

        public String getPhone() {
            return phone;
        }

        public String getWxNickname() {
            return wxNickname;
        }

        public String getWxHeadImgUrl() {
            return wxHeadImgUrl;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getInviteUrl() {
            return inviteUrl;
        }

        public int getInviteCount() {
            return inviteCount;
        }

        public int getTotalProfit() {
            return totalProfit;
        }

        public int getAccumulatedProfit() {
            return accumulatedProfit;
        }

        public int getTodayProfit() {
            return todayProfit;
        }

        public int getBalance() {
            return balance;
        }

        public int getChance() {
            return chance;
        }

        public int getSubscribe() {
            return subscribe;
        }

        public int getBindType() {
            return bindType;
        }

        public int getTotalShareProfit() {
            return totalShareProfit;
        }

        public int getTodayShareProfit() {
            return todayShareProfit;
        }

        public List<HongBao> getHongbaos() {
            return hongbaos;
        }
    }

    /**
     * A withdrawal that is submitted and not yet paid out.
     */
    public static class HongBao {
        private String orderId;
        private int amount;
    }

    public static class PolicyEntity {
        private CpcIdEntity cpc_id;

        public CpcIdEntity getCpc_id() {
            return cpc_id;
        }
    }

    /**
     * The click-paid (CPC) ad slot ids the server assigns to this user.
     */
    public static class CpcIdEntity {
    }
}
