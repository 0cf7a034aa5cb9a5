/*
 * Static setters for an injector, each assigning one dependency to its own MainActivity field with
 * no null check; a later call overwrites the earlier value.
 */
package app.base;

import android.content.SharedPreferences;

import app.chat.ChatRepository;
import app.socket.WebSocketConnection;

import com.evnelor.android.mvp.presenter.MainPresenter;
import com.evnelor.android.ui.MainActivity;

public abstract class MainActivityMembersInjector {
    public static void injectAppSettings(MainActivity instance, ChatRepository chatRepository) {
        instance.chatRepository = chatRepository;
    }

    public static void injectPresenter(MainActivity instance, MainPresenter mainPresenter) {
        instance.mainPresenter = mainPresenter;
    }

    public static void injectPreferences(MainActivity instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }

    /**
     * These setters touch separate fields, so the order in which they are called does not matter.
     */
    public static void injectDelegate(MainActivity instance, WebSocketConnection webSocketConnection) {
        instance.webSocketConnection = webSocketConnection;
    }
}
