package com.privatra.dny01.entity.db;

/**
 * 谷歌商店订单: a Google Play purchase kept until the server has confirmed it.
 * recp, the purchase receipt, is the row key, so saving the same receipt again replaces the row.
 */
public class GoogleOrderEntity {
    private String recp;
    private String payid;
    private String productid;
    private String orderid;
    private String packageName;

    /**
     * Stores the arguments as given, with no null or format checks. All five are Strings in field
     * order, so swapping two arguments still compiles but fills the wrong fields.
     */
    public GoogleOrderEntity(String recp, String payid, String productid, String orderid, String packageName) {
        this.recp = recp;
        this.payid = payid;
        this.productid = productid;
        this.orderid = orderid;
        this.packageName = packageName;
    }

    public GoogleOrderEntity() {
    }

    public String getRecp() {
        return recp;
    }

    /**
     * Because recp is the row key, changing it on a saved object makes the next save target a
     * different row.
     */
    public void setRecp(String recp) {
        this.recp = recp;
    }

    public String getPayid() {
        return payid;
    }

    public void setPayid(String payid) {
        this.payid = payid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
