package com.privatra.dny01.entity;

/**
 * One payment method of /getRechargeInfo (HSPayInfoEntity.pay_sort). select is list state kept by
 * the screen, not sent by the server.
 */
public class PayTypeEntity {

    private String title;
    /**
     * The path part of /Sdk/{paytype}.do for this method.
     */
    private String third;
    private String logo;
    /**
     * The only field with a setter, false until set; title, third and logo have none.
     */
    private boolean select;

    public String getTitle() {
        return title;
    }

    /**
     * Null when unset.
     */
    public String getThird() {
        return third;
    }

    public String getLogo() {
        return logo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
