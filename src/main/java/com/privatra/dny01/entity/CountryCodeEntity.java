package com.privatra.dny01.entity;

/**
 * One dialing code for the country pickers, built from CountryCodeResponse (not parsed from JSON).
 */
public class CountryCodeEntity {

    /**
     * Kept from the server reply, but no getter exposes it.
     */
    private String key;
    private String name;
    /**
     * The dialing code without "+", e.g. "60".
     */
    private String number;

    /**
     * @param key    the key the country had in the server reply
     * @param name   the country name
     * @param number the dialing code
     */
    public CountryCodeEntity(String key, String name, String number) {
        // Values are stored as given, with no check for null or empty.
        this.key = key;
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
