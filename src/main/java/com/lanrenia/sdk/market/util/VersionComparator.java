/*
 * Compares dotted numeric version strings one segment at a time.
 */
package com.lanrenia.sdk.market.util;

/**
 * 版本号比较工具类
 */
public class VersionComparator {
    /**
     * 按点分隔逐段以数字比较版本号，缺少的段当作0
     * @return a较新时为正数，相同时为0，较旧时为负数
     */
    public static int compare(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        // "1.10" against "1.9" compares 1=1, then 10>9, giving a positive result. "1.2" against
        // "1.2.0" pads the third segment with 0 and gives 0.
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int result = Integer.compare(part(left, i), part(right, i));
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        // A segment that is not a plain integer, including an empty one, makes parseInt throw
        // NumberFormatException.
        return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
    }
}
