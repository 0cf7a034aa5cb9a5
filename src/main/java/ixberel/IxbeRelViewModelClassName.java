/*
 * Returns a fixed, fully qualified class name string, read by IxbeRelViewModelKey.
 */
package ixberel;

public abstract class IxbeRelViewModelClassName {
    public static String getClassName() {
        return "com.evnelor.android.presentation.ixberel.IxbeRelViewModel";
    }
}
