package com.solvanor.net.bean;

import java.io.Serializable;
import java.util.List;

/** A site that publishes rank lists; equal by id. toString gives the name the lists show. */
public class RankSite implements Serializable {
    private int id;
    private String name;
    private boolean isDefault;
    private List<Rank> categories;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public List<Rank> getCategories() {
        return categories;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RankSite && ((RankSite) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
