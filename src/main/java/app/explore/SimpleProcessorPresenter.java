/*
 * Presenter for SimpleProcessorView that adds nothing beyond BasePresenter.
 */
package app.explore;

import app.mvp.BasePresenter;

import com.evnelor.android.fragments.SimpleProcessorView;

public final class SimpleProcessorPresenter extends BasePresenter<SimpleProcessorView> {
}
