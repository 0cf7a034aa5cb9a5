/*
 * Runs no request of its own; its only job is to carry a cancelable flag through arguments and
 * saved state so the base processor's dialog can be made cancelable or not.
 */
package com.evnelor.android.processors;

import android.content.DialogInterface;
import android.os.Bundle;

import com.evnelor.android.fragments.BaseProcessor;

public class DummyProcessor extends BaseProcessor {
    private static final String ARG_CANCELABLE = "DummyProcessor:arg_cancelable";
    private boolean cancelable;

    public static DummyProcessor newInstance(boolean cancelable) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_CANCELABLE, cancelable);
        DummyProcessor fragment = new DummyProcessor();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Saved state takes priority over the arguments. Both store the flag under the same key,
        // so either one serves as the source.
        if (savedInstanceState != null)
            args = savedInstanceState;
        cancelable = args.getBoolean(ARG_CANCELABLE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_CANCELABLE, cancelable);
    }

    @Override
    public boolean canBeCancelled() {
        return cancelable;
    }

    @Override
    public DialogInterface.OnCancelListener getOnCancelListener() {
        return null;
    }
}
