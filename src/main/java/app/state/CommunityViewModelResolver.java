package app.state;

import app.di.ViewModelKeyLookup;
import app.di.ViewModelKeysProvider;

public abstract class CommunityViewModelResolver implements ViewModelKeysProvider {
    public static String resolveCommunityViewModel() {
        // Passes the class-name literal through ViewModelKeyLookup and casts the result back to
        // String.
        return (String) ViewModelKeyLookup.requireNonNull(CommunityViewModelName.communityViewModelClassName());
    }
}
