/*
 * Gson-mapped pair of download and introduction URLs; each stays null when its key is absent.
 */
package com.solvanor.net.bean;

import com.google.gson.annotations.Expose;

public class RecommendRankUrl {
    @Expose
    public String downloadUrl;
    @Expose
    public String introductionUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getIntroductionUrl() {
        return introductionUrl;
    }
}
