package com.solvanor.ui.home;

/** Asked to load the list's rows again or further. */
public interface RefreshCallback {
    void onRefresh();
}
