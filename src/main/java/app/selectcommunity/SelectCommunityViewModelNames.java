/*
 * Returns a fixed, fully qualified class name, which must be changed here if that class is
 * renamed.
 */
package app.selectcommunity;

public abstract class SelectCommunityViewModelNames {
    public static String getViewModelClassName() {
        return "com.evnelor.android.editor.presentation.editinfo.selectcommunity.SelectCommunityViewModel";
    }
}
