/*
 * Base for dialog fragments. It keeps a tag name that subclasses can replace and a listener for
 * the success or error result of a request.
 */
package com.evnelor.android.fragments;

import android.app.Activity;
import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {
    protected String TAG = "BaseDialogFragment";
    /**
     * Set through setResponseListener. It stays null if that is never called.
     */
    protected ResponseListener mListener;

    public BaseDialogFragment() {

    }

    public String getFrTAG() {
        return TAG;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
    }


    public void setResponseListener(final ResponseListener listener) {
        mListener = listener;
    }


    public interface ResponseListener {
        void onRequestSuccess();

        void onRequestError();
    }
}
