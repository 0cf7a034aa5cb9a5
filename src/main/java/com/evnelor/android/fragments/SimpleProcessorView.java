package com.evnelor.android.fragments;

import app.mvp.MvpView;

/**
 * Marker view with no callbacks of its own; only MvpView's contract applies.
 */
public interface SimpleProcessorView extends MvpView {

}
