package com.evnelor.android.utils;

/**
 * <p>Provides extra functionality for Java number classes.</p>
 */
public class NumberUtils {

    /**
     * Convert a <code>String</code> to an <code>Integer</code>, handling <code>null</code> values.
     *
     * @param str a <code>String</code> to convert, may be <code>null</code>
     * @return converted <code>Integer</code> (or null if the input is null)
     * @throws NumberFormatException if the value cannot be converted
     */
    public static Integer createInteger(final String str) {
        // Empty or non-numeric text throws NumberFormatException; a leading '0' means octal, so
        // "010" gives 8.
        if (str == null) {
            return null;
        }
        // decode() handles 0xAABD and 0777 (hex and octal) as well.
        return Integer.decode(str);
    }

}
