/*
 * Called for a reload or for the next page's load, by list loaders and footer retries.
 */
package com.solvanor.ui.home;

public interface RefreshCallback {
    void onRefresh();
}
