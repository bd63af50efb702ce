/*
 * One rank in a RankSite's categories, Serializable along with it.
 */
package com.solvanor.net.bean;

import java.io.Serializable;

public class Rank implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
