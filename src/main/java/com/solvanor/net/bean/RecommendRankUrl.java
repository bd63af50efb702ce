package com.solvanor.net.bean;

import com.google.gson.a.a_2;

/**
 * Both fields are public, so the getters add no checks, and either may be null.
 */
public class RecommendRankUrl {
    @a_2
    public String downloadUrl;
    @a_2
    public String introductionUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIntroductionUrl() {
        return introductionUrl;
    }
}
