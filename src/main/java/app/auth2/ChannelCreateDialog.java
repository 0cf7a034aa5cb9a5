/*
 * Runs a channel-creation request as soon as the dialog is created and reports the outcome to an
 * optional listener. newInstance stores the name and the anonymous flag in the arguments, and
 * onCreate reads them and starts the request at once. A listener set after the response arrives
 * hears nothing. Both success and service failure dismiss the dialog before notifying, and pausing
 * dismisses it too.
 */
package app.auth2;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evnelor.core.io.CoubException;
import com.evnelor.core.io.ErrorHandlingObserver;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.service.CoubService;

import app.analytics.Analytics;
import app.explore.SimpleProcessorFragment;

public class ChannelCreateDialog extends SimpleProcessorFragment {

    public String channelName;
    public boolean anonymous;
    public ChannelCreateListener listener;

    public static ChannelCreateDialog newInstance(String channelName, boolean anonymous) {
        final ChannelCreateDialog dialog = new ChannelCreateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("extra_ch_name", channelName);
        bundle.putBoolean("extra_ch_anonymous", anonymous);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public boolean isDismissibleOnTouch() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            final Bundle arguments = getArguments();
            // Without arguments channelName stays null and anonymous stays false, and the request
            // is still sent.
            channelName = arguments.getString("extra_ch_name");
            anonymous = arguments.getBoolean("extra_ch_anonymous");
        }
        // Runs on every onCreate, before any view exists.
        createChannel2();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissal does not cancel the request, so a later response still reaches the listener.
        dismiss();
    }

    public final void createChannel2() {
        CoubService.getInstance()
                .createChannel(channelName, anonymous)
                .subscribe(new ErrorHandlingObserver<ChannelVO>() {

                    @Override
                    public void onNext(ChannelVO channel) {
                        // In both outcomes the dialog is dismissed before the listener is called.
                        dismiss();
                        if (listener != null) {
                            listener.onChannelCreated(channel);
                        }
                    }

                    @Override
                    public void onServiceException(CoubException.Service service) {
                        // Only service exceptions come here; other errors keep
                        // ErrorHandlingObserver's own handling.
                        Analytics.logServiceException("createChannel", service);
                        notifyError();
                    }

                });
    }

    public final void notifyError() {
        dismiss();
        if (listener != null) {
            listener.onError();
        }
    }

    /**
     * Null clears the listener; both outcomes then only dismiss the dialog.
     */
    public void setListener(@Nullable ChannelCreateDialog.ChannelCreateListener listener) {
        this.listener = listener;
    }

    /**
     * Listens results of channel creation
     */
    public interface ChannelCreateListener {

        void onChannelCreated(@NonNull ChannelVO channel);

        void onError();
    }
}
