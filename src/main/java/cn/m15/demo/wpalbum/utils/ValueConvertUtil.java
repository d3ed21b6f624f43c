/*
 * Formats counts as short strings for display.
 */
package cn.m15.demo.wpalbum.utils;

public class ValueConvertUtil {

    /**
     * A download count as a short display string, cut to one decimal: 950 gives "950", 12345
     * gives "12.3K" and 2500000 gives "2.5M".
     */
    public static String getReadableCount(long count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        if (count < 1000000) {
            // Truncates rather than rounds: 12999 gives 12 and 999 / 100 = 9, so "12.9K", never
            // "13.0K".
            return count / 1000 + "." + count % 1000 / 100 + "K";
        }
        return count / 1000000 + "." + count % 1000000 / 100000 + "M";
    }
}
