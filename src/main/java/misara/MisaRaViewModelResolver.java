package misara;

import keys.ViewModelKeyLookup;
import keys.ViewModelKeysProvider;

public abstract class MisaRaViewModelResolver implements ViewModelKeysProvider {

    public static String resolveViewModelClass() {
        return (String) ViewModelKeyLookup.lookup(MisaRaViewModelName.viewModelClassName());
    }
}
