/*
 * Marker MVP view for the confirmation message; it declares no methods.
 */
package com.evnelor.android.mvp.view;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface IConfirmationMessageView extends MvpView {

}
