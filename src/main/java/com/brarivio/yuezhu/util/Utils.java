/*
 * String check in which whitespace-only text such as " " still counts as non-empty.
 */
package com.brarivio.yuezhu.util;

public class Utils {
    /** null 或空字符串 */
    public static boolean checkNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
