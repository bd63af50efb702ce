/*
 * Upgrade download events: onStart, then onDone with the file path, or onFailure.
 */
package com.solvanor.service;

public interface UpgradeListener {
    void onStart();

    void onDone(String path);

    void onFailure();
}
