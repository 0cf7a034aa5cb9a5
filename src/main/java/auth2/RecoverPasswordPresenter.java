/*
 * Presenter for IRecoverPasswordView that adds nothing to BasePresenter.
 */
package auth2;

import app.mvp.BasePresenter;

import com.evnelor.android.reg.mvp.view.IRecoverPasswordView;

public final class RecoverPasswordPresenter extends BasePresenter<IRecoverPasswordView> {

}
