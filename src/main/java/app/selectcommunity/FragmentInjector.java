/*
 * Injection entry point that CommunityFragmentBase calls once to fill a SelectCommunityFragment.
 */
package app.selectcommunity;

public interface FragmentInjector {
    void injectFragment(SelectCommunityFragment selectCommunityFragment);
}
