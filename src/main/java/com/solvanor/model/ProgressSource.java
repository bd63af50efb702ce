package com.solvanor.model;

public interface ProgressSource {
    /** A percentage, 0 to 100. */
    int getProgress();
}
