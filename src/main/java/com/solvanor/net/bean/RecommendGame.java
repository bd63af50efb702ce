/*
 * Holds a Gson-mapped game list and header, reusing the nested Game and Header types from
 * TopGames.
 */
package com.solvanor.net.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class RecommendGame {
    @Expose
    public List<TopGames.Game> gameList;
    @Expose
    private TopGames.Header head;

    public List<TopGames.Game> getGameList() {
        return gameList;
    }

    public TopGames.Header getHead() {
        return head;
    }
}
