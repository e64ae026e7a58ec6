/*
 * Mirrors a JSON reply holding a status, a message and a data object whose member names are digit
 * strings. Gson's @SerializedName binds each of eleven fixed keys to its own Country field. Gson
 * writes fields directly by reflection, so the get_$ and set_$ accessors only read or replace
 * those fields after parsing.
 */
package com.privatra.dny01.entity;

import com.google.gson.annotations.SerializedName;

public class CountryCodeResponse {


    /**
     * status : 1
     * message : success
     * data : {"1":{"name":"中国","code":"86"},"60":{"name":"马来西亚","code":"60"},"61":{"name":"澳大利亚","code":"60"},"63":{"name":"菲律宾","code":"63"},"65":{"name":"新加坡","code":"65"},"66":{"name":"泰国","code":"66"},"673":{"name":"文莱","code":"673"},"852":{"name":"香港","code":"852"},"853":{"name":"澳门","code":"853"},"856":{"name":"老挝","code":"856"},"886":{"name":"台湾","code":"886"}}
     */

    private int status;
    /**
     * Null if the reply has no message member. status, as an int, reads 0 in that case instead.
     */
    private String message;
    /**
     * Null when the reply lacks data, so callers must check it before calling any get_$ accessor.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * 1 : {"name":"中国","code":"86"}
         * 60 : {"name":"马来西亚","code":"60"}
         * 61 : {"name":"澳大利亚","code":"60"}
         * 63 : {"name":"菲律宾","code":"63"}
         * 65 : {"name":"新加坡","code":"65"}
         * 66 : {"name":"泰国","code":"66"}
         * 673 : {"name":"文莱","code":"673"}
         * 852 : {"name":"香港","code":"852"}
         * 853 : {"name":"澳门","code":"853"}
         * 856 : {"name":"老挝","code":"856"}
         * 886 : {"name":"台湾","code":"886"}
         */
        @SerializedName("1")
        private Country country1;
        /**
         * The annotation is needed because a Java field name cannot start with a digit; it maps
         * the JSON key 60 onto country60.
         */
        @SerializedName("60")
        private Country country60;
        @SerializedName("61")
        private Country country61;
        @SerializedName("63")
        private Country country63;
        @SerializedName("65")
        private Country country65;
        @SerializedName("66")
        private Country country66;
        @SerializedName("673")
        private Country country673;
        @SerializedName("852")
        private Country country852;
        @SerializedName("853")
        private Country country853;
        @SerializedName("856")
        private Country country856;
        @SerializedName("886")
        private Country country886;

        /**
         * Returns null when key 1 was absent. The key only chooses the slot, and the dialling
         * value is read from Country.getCode, which is not derived from the key.
         */
        public Country get_$1() {
            return country1;
        }

        public void set_$1(Country country1) {
            this.country1 = country1;
        }

        public Country get_$60() {
            return country60;
        }

        public void set_$60(Country country60) {
            this.country60 = country60;
        }

        public Country get_$61() {
            return country61;
        }

        public void set_$61(Country country61) {
            this.country61 = country61;
        }

        public Country get_$63() {
            return country63;
        }

        public void set_$63(Country country63) {
            this.country63 = country63;
        }

        public Country get_$65() {
            return country65;
        }

        public void set_$65(Country country65) {
            this.country65 = country65;
        }

        public Country get_$66() {
            return country66;
        }

        public void set_$66(Country country66) {
            this.country66 = country66;
        }

        public Country get_$673() {
            return country673;
        }

        public void set_$673(Country country673) {
            this.country673 = country673;
        }

        public Country get_$852() {
            return country852;
        }

        public void set_$852(Country country852) {
            this.country852 = country852;
        }

        public Country get_$853() {
            return country853;
        }

        public void set_$853(Country country853) {
            this.country853 = country853;
        }

        public Country get_$856() {
            return country856;
        }

        public void set_$856(Country country856) {
            this.country856 = country856;
        }

        public Country get_$886() {
            return country886;
        }

        public void set_$886(Country country886) {
            this.country886 = country886;
        }
    }

    /**
     * Both members are Strings, so a code such as 673 compares as text. Parse it before any
     * numeric use.
     */
    public static class Country {
        /**
         * name : 中国
         * code : 86
         */

        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
