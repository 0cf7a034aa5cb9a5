/*
 * Declares one method that injects members into a MyLikesActivity instance.
 */
package app.base;

import com.evnelor.android.ui.MyLikesActivity;

public interface MyLikesInjector {
    void inject(MyLikesActivity myLikesActivity);
}
