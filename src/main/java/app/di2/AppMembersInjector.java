/*
 * Declares injectApp, the call AppBase.inject() makes on its generated component.
 */
package app.di2;

import com.evnelor.android.App;

public interface AppMembersInjector {
    public abstract void injectApp(App app);
}
