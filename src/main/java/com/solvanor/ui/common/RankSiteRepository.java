package com.solvanor.ui.common;

import android.content.Context;

import com.google.gson.Gson;
import com.solvanor.net.ApiClient;
import com.solvanor.net.bean.RankSite;
import com.solvanor.net.bean.Result;

import java.util.ArrayList;
import java.util.Arrays;

/** The rank sites from the book server, kept in SharedPreferences for when it can't be reached. */
class RankSiteRepository {
    private static final Gson GSON = new Gson();

    /** Asks the book server for the sites and keeps them; the kept ones stay when it can't be reached. */
    static void refresh(Context context) {
        Result<ArrayList<RankSite>> result = ApiClient.getInstance(context).getRankSites();
        if (result.getCode() == 200) {
            context.getSharedPreferences("rankSites", Context.MODE_PRIVATE).edit()
                    .putString("sites", GSON.toJson(result.getData())).commit();
        }
    }

    static ArrayList<RankSite> getRankSites(Context context) {
        return new ArrayList<RankSite>(Arrays.asList(kept(context)));
    }

    static RankSite find(Context context, int id) {
        for (RankSite site : kept(context)) {
            if (site.getId() == id) {
                return site;
            }
        }
        return null;
    }

    private static RankSite[] kept(Context context) {
        return GSON.fromJson(context.getSharedPreferences("rankSites", Context.MODE_PRIVATE).getString("sites", "[]"),
                RankSite[].class);
    }
}
