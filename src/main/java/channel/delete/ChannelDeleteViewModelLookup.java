package channel.delete;

public abstract class ChannelDeleteViewModelLookup implements qm.c_2 {
    public static String lookupViewModel() {
        // The result is cast to String, so any other result type fails here with
        // ClassCastException.
        return (String) qm.f_2.d(ChannelDeleteViewModelNames.viewModelName());
    }
}
