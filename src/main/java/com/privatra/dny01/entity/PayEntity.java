/*
 * Holds one payment option as string amounts and settings plus a selection flag; each accessor
 * reads or writes one field with no parsing or checks.
 */
package com.privatra.dny01.entity;

public class PayEntity {

    /**
     * All amounts are strings, so any arithmetic or comparison needs parsing by the caller, and a
     * missing value stays null.
     */
    private String money;
    private String zsmoney;
    private String conf;
    private String isshouchong;
    private String getemoney;

    public String getReal_money() {
        return real_money;
    }

    public void setReal_money(String real_money) {
        this.real_money = real_money;
    }

    private String real_money;

    /**
     * Named getGetemoney because the field itself is called getemoney.
     */
    public String getGetemoney() {
        return getemoney;
    }

    public void setGetemoney(String getemoney) {
        this.getemoney = getemoney;
    }

    public String getIsshouchong() {
        return isshouchong;
    }

    public void setIsshouchong(String isshouchong) {
        this.isshouchong = isshouchong;
    }

    public String getConf() {
        return conf;
    }

    public void setConf(String conf) {
        this.conf = conf;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Starts false and changes only through setSelect.
     */
    private boolean isSelect;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getZsmoney() {
        return zsmoney;
    }

    public void setZsmoney(String zsmoney) {
        this.zsmoney = zsmoney;
    }
}
