/*
 * Returns a constant string holding the fully qualified class name of the channel-deletion view
 * model.
 */
package channel.delete;

public abstract class ChannelDeleteViewModelNames {
    public static String viewModelName() {
        return "com.evnelor.android.channelProfile.delete.ChannelDeleteViewModel";
    }
}
