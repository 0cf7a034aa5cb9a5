/*
 * Base for fragments, holding a tag name that subclasses set in their constructors and expose
 * through getFrTAG.
 */
package com.evnelor.android.fragments;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected String TAG = "Fragment";

    public BaseFragment() {

    }

    public String getFrTAG() {
        return TAG;
    }
}
