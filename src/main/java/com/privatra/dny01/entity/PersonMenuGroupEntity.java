/*
 * Holds a menu group: the same five item_ string fields as PersonMenuEntity plus a sub list of
 * PersonMenuEntity children, giving a two-level structure. Every accessor reads or writes one
 * field.
 */
package com.privatra.dny01.entity;

import java.util.List;

public class PersonMenuGroupEntity {
    /**
     * Package-private like PersonMenuEntity's fields, so code in the same package can access them
     * directly.
     */
    String item_icon;
    String item_id;
    String item_target;
    String item_title;
    String item_type;
    /**
     * getSub returns this same list, or null when it was never set, so callers should check for
     * null before iterating.
     */
    List<PersonMenuEntity> sub;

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

    public List<PersonMenuEntity> getSub() {
        return sub;
    }

    public void setSub(List<PersonMenuEntity> sub) {
        this.sub = sub;
    }
}
