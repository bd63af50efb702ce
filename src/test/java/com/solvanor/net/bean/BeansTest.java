/*
 * Unit tests for Gson parsing of the game list beans, and for the rule that the header's
 * isDownload flag is on only for the exact string "1".
 */
package com.solvanor.net.bean;

import com.google.gson.Gson;

import org.junit.Test;

import static org.junit.Assert.*;

public class BeansTest {
    private final Gson gson = new Gson();

    @Test
    public void parseFromServerJson() {
        // TopGames' list and header are read directly as fields; the other beans are read through
        // getters.
        TopGames games = gson.fromJson("{\"gameList\":[{\"name\":\"G\",\"packageName\":\"p.g\"}],"
                + "\"head\":{\"imageUrl\":\"i\",\"isDownload\":\"1\"}}", TopGames.class);
        assertEquals("p.g", games.gameList.get(0).getPackageName());
        assertTrue(games.head.isDownload());
        RecommendGame recommend = gson.fromJson("{\"gameList\":[{\"name\":\"R\"}],\"head\":{\"isDownload\":\"0\"}}",
                RecommendGame.class);
        assertEquals("R", recommend.getGameList().get(0).getName());
        assertFalse(recommend.getHead().isDownload());
        assertEquals("d", gson.fromJson("{\"downloadUrl\":\"d\"}", RecommendRankUrl.class).getDownloadUrl());
    }

    @Test
    public void onlyExactlyOneMeansDownload() {
        TopGames.Header header = new TopGames.Header();
        // A null, a word, a leading zero and a leading space are each rejected; the value also
        // serves as the assertion message.
        for (String notOne : new String[]{null, "true", "01", " 1"}) {
            header.isDownload = notOne;
            assertFalse(notOne, header.isDownload());
        }
    }
}
