/*
 * Returns the view-model name from ChannelDeleteViewModelNames, passed through
 * checkNotNullFromProvides, which fails if it is null.
 */
package channel.delete;

public abstract class ChannelDeleteViewModelLookup implements dagger.internal.Factory {
    public static String lookupViewModel() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(ChannelDeleteViewModelNames.viewModelName());
    }
}
