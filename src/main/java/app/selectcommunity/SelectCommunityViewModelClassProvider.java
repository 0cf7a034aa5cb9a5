package app.selectcommunity;

import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;

public abstract class SelectCommunityViewModelClassProvider implements ProviderFactory {
    public static String provideViewModelClassName() {
        // Supplies the SelectCommunityViewModel class name to the injection graph.
        return (String) ProvisionChecks.checkNotNull(SelectCommunityViewModelNames.getViewModelClassName());
    }
}
