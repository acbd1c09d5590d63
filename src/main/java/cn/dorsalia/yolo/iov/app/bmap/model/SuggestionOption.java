package cn.dorsalia.yolo.iov.app.bmap.model;

/**
 * A place-suggestion request: the typed keyword and the city to look in (empty for anywhere).
 */
public class SuggestionOption {

    private String mCity;
    private String mKeyword;

    public void setCity(String city) {
        mCity = city;
    }

    public String getCity() {
        return mCity;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getKeyword() {
        return mKeyword;
    }
}
