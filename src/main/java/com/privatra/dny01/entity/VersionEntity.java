/*
 * Public-field data holder with no methods. Unset ints read 0 and unset Strings read null.
 */
package com.privatra.dny01.entity;

public class VersionEntity {
    public int status;
    public String message;
    public String url;
    public String version;
    public int VersionCode;
    public int versioninside;
    public String VersionInfo;
    public int forceupdate;
}
