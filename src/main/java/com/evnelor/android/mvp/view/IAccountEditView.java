/*
 * Account edit screen contract that adds nothing to IAuthView's callbacks.
 */
package com.evnelor.android.mvp.view;

import com.evnelor.android.reg.mvp.view.IAuthView;

public interface IAccountEditView extends IAuthView {

}
