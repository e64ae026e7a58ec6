/*
 * Language subclass whose getLocal returns the TRADITION Locale inherited from Language.
 */
package com.privatra.dny01.entity;

import java.util.Locale;

public class TraditionalChinese extends Language {
    @Override
    public Locale getLocal() {
        return TRADITION;
    }
}
