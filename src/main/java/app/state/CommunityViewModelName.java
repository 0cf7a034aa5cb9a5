/*
 * Returns a fixed, fully qualified class-name string, the same literal on every call.
 */
package app.state;

public abstract class CommunityViewModelName {
    public static String communityViewModelClassName() {
        return "com.evnelor.android.viewModel.CommunityViewModel";
    }
}
