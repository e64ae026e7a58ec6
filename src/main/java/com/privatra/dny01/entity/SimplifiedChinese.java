/*
 * Language subclass whose getLocal returns the SIMPLE Locale inherited from Language.
 */
package com.privatra.dny01.entity;

import java.util.Locale;

public class SimplifiedChinese extends Language {
    @Override
    public Locale getLocal() {
        return SIMPLE;
    }
}
