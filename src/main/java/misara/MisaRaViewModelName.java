/*
 * Supplies the fully qualified class name of the MisaRa view model as a string.
 */
package misara;

public abstract class MisaRaViewModelName {
    public static String viewModelClassName() {
        return "com.evnelor.android.presentation.misara.MisaRaViewModel";
    }
}
