/*
 * Loads the site table once, from a JSON array in the raw sites resource, into a map keyed by site
 * id; a repeated id keeps the last entry. Lookups never read the resource again.
 */
package com.solvanor.service;

import android.content.Context;

import com.google.gson.Gson;
import com.solvanor.R;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

public class SiteManager {
    private static SiteManager instance;
    private final HashMap<Integer, Site> sites = new HashMap<Integer, Site>();

    /**
     * Gson fills Site's private fields by name, and the context is used only here, not kept.
     */
    private SiteManager(Context context) {
        for (Site site : new Gson().fromJson(new InputStreamReader(context.getResources()
                .openRawResource(R.raw.sites), Charset.forName("UTF-8")), Site[].class)) {
            sites.put(site.id, site);
        }
    }

    public static synchronized SiteManager getInstance(Context context) {
        if (instance == null) {
            instance = new SiteManager(context);
        }
        return instance;
    }

    public Site getSite(int id) {
        return sites.get(id);
    }

    public boolean isSiteAvailable(int id) {
        // An unknown id counts as unavailable rather than raising an error.
        return sites.containsKey(id) && sites.get(id).available;
    }

    public static class Site {
        private int id;
        private String name;
        private boolean available;

        public String getSiteName() {
            return name;
        }
    }
}
