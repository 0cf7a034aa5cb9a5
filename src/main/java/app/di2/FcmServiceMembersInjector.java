/*
 * Declares the call FcmServiceBase.inject() makes on its generated component.
 */
package app.di2;

import com.evnelor.android.FcmListeningService;

public interface FcmServiceMembersInjector {
    public abstract void injectFcmListeningService(FcmListeningService service);
}
