/*
 * A source that reports its current progress as one int.
 */
package com.solvanor.model;

public interface ProgressSource {
    int getProgress();
}
