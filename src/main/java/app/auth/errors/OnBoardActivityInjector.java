/*
 * Declares the single call that performs field injection into an OnBoardActivity.
 */
package app.auth.errors;

import com.evnelor.android.reg.OnBoardActivity;

public interface OnBoardActivityInjector {

   void injectActivity(OnBoardActivity activity);
}
