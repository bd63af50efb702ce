package com.solvanor.net.bean;

import com.google.gson.a.a_2;

import java.util.List;

/**
 * Shares the Game and Header types with TopGames, so both beans hold the same shape.
 */
public class RecommendGame {
    @a_2
    public List<TopGames.Game> gameList;
    @a_2
    private TopGames.Header head;

    public List<TopGames.Game> getGameList() {
        return gameList;
    }

    public TopGames.Header getHead() {
        return head;
    }
}
