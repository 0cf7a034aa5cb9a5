/*
 * Lets the component inject ChannelDeleteFragment's members; BaseChannelDeleteFragment casts its
 * component to this type.
 */
package channel.delete;

import com.evnelor.android.channelProfile.delete.ChannelDeleteFragment;

public interface ChannelDeleteEntryPoint {
    void inject(ChannelDeleteFragment fragment);
}
