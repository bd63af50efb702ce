// Stand-in for the androidplus utility library (not served by any registry): the one check the app calls.
package com.androidplus.util;

public class TextUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
