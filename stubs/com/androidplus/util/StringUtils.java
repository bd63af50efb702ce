// Stand-in for the androidplus utility library (not served by any registry): the one check the app calls.
package com.androidplus.util;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return TextUtil.isEmpty(text);
    }
}
