/*
 * Four public fields and no methods. lasttime is a String, not a Date.
 */
package com.privatra.dny01.entity;

public class popupWindowEntity {
    public int cycle;
    public String type;
    public String lasttime;
    public String title;
}
