/*
 * Holds the application's custom permission names as string constants; each of the three values
 * contains the package name com.privatra.dny01.
 */
package com.privatra.dny01;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.privatra.dny01.permission.C2D_MESSAGE";

    public static final String MIPUSH_RECEIVE =
        "com.privatra.dny01.permission.MIPUSH_RECEIVE";

    public static final String dny01 =
        "getui.permission.GetuiService.com.privatra.dny01";
  }
}
