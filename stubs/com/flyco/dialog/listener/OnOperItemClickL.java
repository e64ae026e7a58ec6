package com.flyco.dialog.listener;

import android.widget.AdapterView;
import android.view.View;

/**
 * Stand-in for the FlycoDialog library's OnOperItemClickL: told which action-sheet entry was
 * picked, with the ListView's own item-click arguments.
 */
public interface OnOperItemClickL {

    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
