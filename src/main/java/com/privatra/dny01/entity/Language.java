/*
 * Base for a language choice whose subclass supplies a Locale. It turns that Locale into a
 * language_country tag and checks it against SIMPLE.
 */
package com.privatra.dny01.entity;

import java.util.Locale;

public abstract class Language {

    public static final Locale SIMPLE = Locale.CHINA;
    public static final Locale TRADITION = Locale.TAIWAN;

    public String getTag(){
        // Calls getLocal twice, so it must return the same Locale each time. Locale.CHINA gives
        // zh_CN, and a null Locale throws NullPointerException.
        return getLocal().getLanguage()+"_"+getLocal().getCountry();
    }

    public abstract Locale getLocal();

    public boolean isSimple(){
        // A Locale with no country, such as Locale.CHINESE, yields zh_ and is therefore not
        // simple.
        String simpleTag = SIMPLE.getLanguage() + "_" + SIMPLE.getCountry();
        if(simpleTag.equals(getTag())){
            return true;
        }
        return false;
    }

}
