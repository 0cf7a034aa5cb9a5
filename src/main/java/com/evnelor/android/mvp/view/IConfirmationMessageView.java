package com.evnelor.android.mvp.view;

import app.mvp.MvpView;

/**
 * Marker view with no callbacks of its own; only MvpView's contract applies.
 */
public interface IConfirmationMessageView extends MvpView {

}
