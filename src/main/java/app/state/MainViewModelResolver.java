package app.state;

import app.di.ViewModelKeyLookup;
import app.di.ViewModelKeysProvider;

public abstract class MainViewModelResolver implements ViewModelKeysProvider {
    public static String resolveMainViewModel() {
        // Passes the class-name literal through ViewModelKeyLookup and casts the result back to
        // String.
        return (String) ViewModelKeyLookup.requireNonNull(MainViewModelName.mainViewModelClassName());
    }
}
