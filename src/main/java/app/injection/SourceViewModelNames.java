/*
 * Supplies the source view-model class name as a fixed string.
 */
package app.injection;

public abstract class SourceViewModelNames {
    public static String viewModelClassName() {
        return "com.evnelor.android.ui.remixes.source.CoubSourceViewModel";
    }
}
