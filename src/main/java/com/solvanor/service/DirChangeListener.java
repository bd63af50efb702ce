/*
 * Told by DirManager after a chapter source change has succeeded.
 */
package com.solvanor.service;

public interface DirChangeListener {
    void onDirChanged();
}
