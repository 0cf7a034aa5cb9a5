/*
 * Static setters that each write one dependency into a field of an App instance, so every field
 * they touch must stay public for this cross-package access. No argument is checked: a null leaves
 * the field null, and a second call overwrites the first value. Method names do not always follow
 * the field they fill, so match a setter by its parameter type and target field.
 */
package app.di2;

import android.content.SharedPreferences;

import com.evnelor.android.App;
import com.evnelor.android.editor.data.repository.MediaSourceRepository;
import com.evnelor.core.repository.AccountSettingsRepository;
import com.evnelor.core.repository.ChannelsRepository;
import com.evnelor.core.repository.CoubRepository;
import com.evnelor.core.repository.TorusRepository;

import analytics.AnalyticsTracker;
import app.chat.ChatRepository;
import app.notify.Notifier;
import app.resources2.PlayerControls;
import app.auth.VkAuthHelper;
import work.AppWorkerFactory;

public abstract class AppFieldInjector {
    public static void injectAccountSettingsRepository(App instance, AccountSettingsRepository accountSettingsRepository) {
        instance.accountSettingsRepository = accountSettingsRepository;
    }

    /**
     * Sets App.analytics, and the tracker is the only value this method stores.
     */
    public static void injectSessionStore(App instance, AnalyticsTracker analytics) {
        instance.analytics = analytics;
    }

    public static void injectChannelsRepository(App instance, ChannelsRepository channelsRepository) {
        instance.channelsRepository = channelsRepository;
    }

    /**
     * Fills App.chatRepository with the ChatRepository argument, and nothing is uploaded here.
     */
    public static void injectMediaUploader(App instance, ChatRepository chatRepository) {
        instance.chatRepository = chatRepository;
    }

    public static void injectCoubRepository(App instance, CoubRepository coubRepository) {
        instance.coubRepository = coubRepository;
    }

    public static void injectMediaSourceRepository(App instance, MediaSourceRepository mediaSourceRepository) {
        instance.mediaSourceRepository = mediaSourceRepository;
    }

    public static void injectNotificationManager(App instance, Notifier notifier) {
        instance.notificationManager = notifier;
    }

    public static void injectSharedPreferences(App instance, SharedPreferences preferences) {
        instance.prefManager = preferences;
    }

    /**
     * Stores the PlayerControls as App.preferences, not as an analytics object.
     */
    public static void injectAnalytics(App instance, PlayerControls playerControls) {
        instance.preferences = playerControls;
    }

    public static void injectTorusRepository(App instance, TorusRepository torusRepository) {
        instance.torusRepository = torusRepository;
    }

    /**
     * Stores the VkAuthHelper in App.vkSdkWrapper.
     */
    public static void injectConfigProvider(App instance, VkAuthHelper vkAuthHelper) {
        instance.vkSdkWrapper = vkAuthHelper;
    }

    /**
     * Stores the AppWorkerFactory in App.workerFactory, and no image loader is involved.
     */
    public static void injectImageLoader(App instance, AppWorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }
}
