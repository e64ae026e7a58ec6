/*
 * Describes one menu entry: string fields item_icon, item_id, item_target, item_title, item_type
 * and item_subTitle, an int leftIcon and a boolean isShowRedPoint. The accessors read or write one
 * field each, and toString prints all eight.
 */
package com.privatra.dny01.entity;

public class PersonMenuEntity {

    /**
     * These fields have no access modifier, so classes in this package can read and write them
     * directly without going through the setters.
     */
    String item_icon;
    String item_id;
    String item_target;
    String item_title;
    String item_type;
    String item_subTitle;
    /**
     * Defaults to false; its accessors are isShowRedPoint and setShowRedPoint.
     */
    boolean isShowRedPoint;

    /**
     * Strings are quoted while leftIcon and isShowRedPoint are not, so a null title prints as
     * item_title='null'.
     */
    @Override
    public String toString() {
        return "PersonMenuEntity{" +
                "item_icon='" + item_icon + '\'' +
                ", item_id='" + item_id + '\'' +
                ", item_target='" + item_target + '\'' +
                ", item_title='" + item_title + '\'' +
                ", item_type='" + item_type + '\'' +
                ", item_subTitle='" + item_subTitle + '\'' +
                ", isShowRedPoint=" + isShowRedPoint +
                ", leftIcon=" + leftIcon +
                '}';
    }

    /**
     * An int that reads 0 until set; it is separate from the string field item_icon.
     */
    int leftIcon;

    public int getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(int leftIcon) {
        this.leftIcon = leftIcon;
    }

    public String getItem_icon() {
        return item_icon;
    }

    public void setItem_icon(String item_icon) {
        this.item_icon = item_icon;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_target() {
        return item_target;
    }

    public void setItem_target(String item_target) {
        this.item_target = item_target;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public String getItem_subTitle() {
        return item_subTitle;
    }

    public void setItem_subTitle(String item_subTitle) {
        this.item_subTitle = item_subTitle;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }
}
