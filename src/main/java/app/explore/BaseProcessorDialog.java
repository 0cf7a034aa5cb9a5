/*
 * Base for progress dialogs that inflate an indeterminate progress layout into a rounded-corner
 * dialog window. The subclass's isDismissibleOnTouch answer decides two things: whether the dialog
 * can be cancelled at all, and whether a touch outside it cancels it. getProcessorTag returns a
 * tag that subclasses may overwrite.
 */
package app.explore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import app.mvp.MvpFragment;
import app.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import com.evnelor.android.R;

public abstract class BaseProcessorDialog<V extends MvpView, P extends MvpPresenter> extends MvpFragment<V, P> {
    public Callback callback;
    /**
     * Default identifier returned by getProcessorTag; subclasses may replace it in their
     * constructors.
     */
    public String tag = "BaseProcessor";

    public interface Callback {
        void onProcessorCancelled();

        void onProcessorDismissed();
    }

    public abstract boolean isDismissibleOnTouch();

    public String getProcessorTag() {
        return this.tag;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows the dialog but swallows any IllegalStateException thrown by show, so the call quietly
     * does nothing instead of crashing.
     */
    public void showSafely(FragmentManager manger, String tag) {
        try {
            show(manger, tag);
        } catch (IllegalStateException e) {
            // the dialog is simply not shown
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(isDismissibleOnTouch());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        // Window features have to be requested before the dialog gets its content, so this runs on
        // the freshly built dialog.
        dialog.getWindow().requestFeature(1);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.processor_round_corner_background);
        dialog.setCanceledOnTouchOutside(isDismissibleOnTouch());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.progress_bar_indeterminate, container, false);
    }
}
