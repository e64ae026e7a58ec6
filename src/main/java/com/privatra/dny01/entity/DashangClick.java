package com.privatra.dny01.entity;

/**
 * Reply of /clientDaShang after a successful tip (parsed by hand).
 */
public class DashangClick {

    private String message;
    /**
     * Null when unset, so getMoneyinfo().getLastmoney() can throw.
     */
    private MoneyinfoBean moneyinfo;

    public String getMessage() {
        return message;
    }

    public MoneyinfoBean getMoneyinfo() {
        return moneyinfo;
    }

    /**
     * An unset lastmoney reads as 0.
     */
    public static class MoneyinfoBean {

        /**
         * Balance left after the tip.
         */
        private int lastmoney;

        public int getLastmoney() {
            return lastmoney;
        }
    }
}
