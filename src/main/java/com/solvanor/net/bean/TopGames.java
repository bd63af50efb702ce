/*
 * Models a game listing that Gson deserializes into a list of Game entries and one Header, and
 * RecommendGame reuses both nested types. By default Gson fills each field from the key with the
 * same name, and the getters only read those values back.
 */
package com.solvanor.net.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TopGames {
    @Expose
    public List<Game> gameList;
    @Expose
    public Header head;

    /**
     * One listed game; every field is a string and stays null if its key is missing.
     */
    public static class Game {
        @Expose
        public String name;
        @Expose
        public String iconUrl;
        @Expose
        public String downloadUrl;
        @Expose
        public String description;
        @Expose
        public String introductionUrl;
        @Expose
        public String packageName;

        public String getDescription() {
            return description;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getIntroductionUrl() {
            return introductionUrl;
        }

        public String getName() {
            return name;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    /**
     * The download flag is kept as the raw string the server sends and is turned into a boolean
     * only by isDownload().
     */
    public static class Header {
        @Expose
        public String introductionUrl;
        @Expose
        public String downloadUrl;
        @Expose
        public String imageUrl;
        @Expose
        public String packageName;
        @Expose
        public String isDownload;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getIntroductionUrl() {
            return introductionUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        // The server sends "1" when the download is offered
        public boolean isDownload() {
            // Checking null first avoids a NullPointerException when the key is missing; any value
            // but "1", such as "0" or "true", gives false.
            return isDownload != null && isDownload.equals("1");
        }
    }

}
