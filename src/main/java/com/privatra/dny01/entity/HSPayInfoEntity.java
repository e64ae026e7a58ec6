/*
 * Groups a status int with one list of PayTypeEntity and one list of PayEntity, behind plain
 * accessors.
 */
package com.privatra.dny01.entity;

import java.util.List;

public class HSPayInfoEntity{
    /**
     * Fields are package-private, so classes in this package can read or write them without using
     * the accessors.
     */
    int status;
    /**
     * Null until set. The getter returns this same list, not a copy.
     */
    List<PayTypeEntity> pay_sort;
    List<PayEntity> pay_money;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<PayTypeEntity> getPay_sort() {
        return pay_sort;
    }

    public void setPay_sort(List<PayTypeEntity> pay_sort) {
        this.pay_sort = pay_sort;
    }

    public List<PayEntity> getPay_money() {
        return pay_money;
    }

    public void setPay_money(List<PayEntity> pay_money) {
        this.pay_money = pay_money;
    }
}
