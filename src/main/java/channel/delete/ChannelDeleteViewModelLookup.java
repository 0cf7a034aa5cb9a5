package channel.delete;

public abstract class ChannelDeleteViewModelLookup implements dagger.internal.Factory {
    public static String lookupViewModel() {
        // The result is cast to String, so any other result type fails here with
        // ClassCastException.
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(ChannelDeleteViewModelNames.viewModelName());
    }
}
