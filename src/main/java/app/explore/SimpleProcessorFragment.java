/*
 * Processor dialog that never allows cancelling or outside-touch dismissal, creates a new
 * SimpleProcessorPresenter on request, and tags itself with its concrete class's simple name.
 */
package app.explore;

import com.evnelor.android.fragments.SimpleProcessorView;

public abstract class SimpleProcessorFragment extends BaseProcessorDialog<SimpleProcessorView, SimpleProcessorPresenter> implements SimpleProcessorView {
    public SimpleProcessorFragment() {
        this.tag = getClass().getSimpleName();
    }

    @Override
    public boolean isDismissibleOnTouch() {
        return false;
    }

    @Override
    public SimpleProcessorPresenter createPresenter() {
        return new SimpleProcessorPresenter();
    }
}
