/*
 * Makes a new RefreshListLoader, which must be attached before use.
 */
package com.solvanor.ui.home;

public class RefreshViewFactory {
    public static RefreshListLoader create() {
        return new RefreshListLoader();
    }
}
