// Stand-in for the androidplus task library (not served by any registry): a task's life stages.
package com.androidplus.os;

public enum TaskStatus {
    PENDING, RUNNING, FINISHED
}
