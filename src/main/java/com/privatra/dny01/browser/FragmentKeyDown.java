/*
 * Lets a hosted fragment claim key presses; returning true marks the key as handled.
 */
package com.privatra.dny01.browser;

import android.view.KeyEvent;

public interface FragmentKeyDown {
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
