/*
 * Stand-in for AMap's InputtipsQuery (com.amap.api.services.help.InputtipsQuery): the typed keyword
 * and the city to suggest places in (empty for anywhere).
 */
package com.amap.api.services.help;

public class InputtipsQuery {

    private final String mKeyword;
    private final String mCity;

    public InputtipsQuery(String keyword, String city) {
        mKeyword = keyword;
        mCity = city;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public String getCity() {
        return mCity;
    }
}
