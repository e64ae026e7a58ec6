package com.flyco.dialog.entity;

/**
 * Stand-in for the FlycoDialog library's DialogMenuItem: one action-sheet entry, its text and an
 * optional icon resource (0 for none).
 */
public class DialogMenuItem {

    public String operName;
    public int resId;

    public DialogMenuItem(String operName, int resId) {
        this.operName = operName;
        this.resId = resId;
    }
}
