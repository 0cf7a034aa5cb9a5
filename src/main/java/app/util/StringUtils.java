/*
 * Null-tolerant helpers that test for empty text and join array elements with a delimiter.
 */
package app.util;

public abstract class StringUtils {

  public static boolean isEmpty(CharSequence s) {
    return (s == null) || (s.length() == 0);
  }

  public static String join(Object[] array, CharSequence delimiter) {
    StringBuilder buffer = new StringBuilder();
    if (array != null) {
      for (int i = 0; i < array.length; i++) {
        // Null elements are skipped and get no delimiter, but a null first element still puts one
        // before the next value: {"a", null, "b"} gives "a,b" while {null, "b"} gives ",b".
        if ((i > 0) && (array[i] != null)) {
          buffer.append(delimiter);
        }
        Object value = array[i];
        if (value != null) {
          buffer.append(value);
        }
      }
    }
    return buffer.toString();
  }
}
