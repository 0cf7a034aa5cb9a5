/*
 * Writes the repository into FcmListeningService's field, which must stay public since this class
 * sits in another package.
 */
package app.di2;

import com.evnelor.android.FcmListeningService;
import com.evnelor.core.repository.AccountSettingsRepository;

public abstract class FcmServiceFieldInjector {
    public static void injectAccountSettingsRepository(FcmListeningService instance, AccountSettingsRepository accountSettingsRepository) {
        instance.accountSettingsRepository = accountSettingsRepository;
    }
}
