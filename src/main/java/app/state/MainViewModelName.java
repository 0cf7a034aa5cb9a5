/*
 * Returns a fixed, fully qualified class-name string, the same literal on every call.
 */
package app.state;

public abstract class MainViewModelName {
    public static String mainViewModelClassName() {
        return "com.evnelor.android.viewModel.MainViewModel";
    }
}
