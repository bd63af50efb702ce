/*
 * Keeps the cached migration notice in memory and mirrors it as JSON in SharedPreferences, next to
 * an uninstall flag. isInstalled asks the package manager whether any activity handles a fixed
 * intent action.
 */
package com.solvanor.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.solvanor.net.bean.Migration;

/**
 * The migration notice and the uninstall choice, stored in the SharedPreferences "globalSetting".
 * loadMigration comes first: it opens the store that the other writes use.
 */
public class AppSettingsManager {
    private static AppSettingsManager instance;
    private final Gson gson = new Gson();
    private SharedPreferences preferences;
    private Migration migration;

    public static synchronized AppSettingsManager getInstance() {
        if (instance == null) {
            instance = new AppSettingsManager();
        }
        return instance;
    }

    public Migration loadMigration(Context context) {
        preferences = context.getSharedPreferences("globalSetting", Context.MODE_PRIVATE);
        // With nothing stored, getString gives null and Gson returns null, so the method returns
        // null.
        migration = gson.fromJson(preferences.getString("migration", null), Migration.class);
        return migration;
    }

    public void saveMigration(Migration migration) {
        this.migration = migration;
        // apply updates the in-memory preferences at once and writes to disk in the background.
        preferences.edit().putString("migration", gson.toJson(migration)).apply();
    }

    public Migration getMigration() {
        return migration;
    }

    public boolean shouldShowMigration() {
        // Needs a non-null notice, from loadMigration or saveMigration, before it is called.
        return migration.isEnable();
    }

    public void setUninstall(boolean uninstall) {
        preferences.edit().putBoolean("uninstall", uninstall).apply();
    }

    public boolean isInstalled(Context context) {
        return new Intent("com.dushubus.action.OPEN").resolveActivity(context.getPackageManager()) != null;
    }
}
