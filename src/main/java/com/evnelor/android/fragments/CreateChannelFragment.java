/*
 * Collects a channel name and an optional category for a new channel, and the hosting activity
 * reads the result. The activity must implement OnFragmentInteractionListener and polls
 * getReadyState, getChannelName and getChannelCategory. Name edits update the stored name and
 * recompute the ready flag, which depends on the name alone. Tapping the category row opens
 * ChooseCategoryDialogFragment, whose chosen index comes back through onListItemClick and is
 * looked up in a second string array. On resume the name field is focused and the soft keyboard is
 * requested after a delay.
 */
package com.evnelor.android.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.controller.OnListItemClickListener;

import timber.log.Timber;

public class CreateChannelFragment extends BaseFragment implements View.OnClickListener, OnListItemClickListener {

    /**
     * Set in onAttach and cleared in onDetach, so onClick works only while the fragment is
     * attached.
     */
    private OnFragmentInteractionListener mListener;
    private EditText channelName;
    private String name;
    /**
     * Stays null until a category is picked; readiness does not depend on it.
     */
    private String channelCategory;
    private View chooseCat;
    private View chooseCatOpt;
    private TextView chooseCatTxt;

    /**
     * Last value computed by checkReady; getReadyState returns it as is.
     */
    private boolean ready = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CreateChannelFragment.
     */
    public static CreateChannelFragment newInstance() {
        CreateChannelFragment fragment = new CreateChannelFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CreateChannelFragment() {
        super();
        TAG = CreateChannelFragment.class.getSimpleName();// Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        try {
            // A host activity that does not implement OnFragmentInteractionListener fails here
            // with a ClassCastException.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_channel, container, false);
        channelName = (EditText) v.findViewById(R.id.channel_name);
        channelName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is stored as an empty string rather than null, so checkReady sees
                // length 0.
                if (s.length() > 0)
                    name = s.toString();
                else
                    name = "";
                checkReady();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        chooseCat = v.findViewById(R.id.new_channel_category);
        chooseCatTxt = (TextView) v.findViewById(R.id.new_channel_category_txt);
        chooseCatOpt = v.findViewById(R.id.new_channel_category_opt);

        chooseCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new dialog on each tap and hands it this fragment, so item clicks come
                // back to onListItemClick.
                ChooseCategoryDialogFragment dialog =
                        new ChooseCategoryDialogFragment();
                dialog.setNewListener(CreateChannelFragment.this);
                dialog.show(getActivity().getSupportFragmentManager(), "ChooseCategoryDialogFragment");
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkReady();
        // Focuses the name field and asks for the keyboard each time the fragment resumes.
        showKeyboard(channelName);
    }

    private void showKeyboard(final View v) {
        v.requestFocus();
        // The keyboard request runs 500 ms later. Any exception then is swallowed, including one
        // from a null activity if the fragment was detached in the meantime, and the keyboard
        // simply stays hidden.
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager keyboard = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.showSoftInput(v, 0);
                } catch (Exception e) { }
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Forwards the clicked view's id to the host activity.
        mListener.onBtnClick(v.getId());
    }

    @Override
    public void onListItemClick(int item) {
        // The index comes from the dialog's list but is looked up in a different array. Both
        // arrays must keep the same order, and this one needs at least as many entries, or the
        // label is wrong or the lookup throws.
        String[] categories = getResources().getStringArray(R.array.new_channel_category_string_array_initial);
        // INVISIBLE hides the option view but keeps its space in the layout.
        chooseCatOpt.setVisibility(View.INVISIBLE);
        chooseCatTxt.setText(categories[item]);
        channelCategory = categories[item];
    }

    public static class ChooseCategoryDialogFragment extends DialogFragment {
        /**
         * A plain field that setNewListener fills. It is not saved with the fragment's state, so a
         * dialog the system recreates has none, and the null check below then ignores item clicks.
         */
        OnListItemClickListener listener;

        @Override
        public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("Choose category")
                    .setItems(R.array.new_channel_category_string_array, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (listener != null)
                                listener.onListItemClick(which);
                        }
                    });
            return builder.create();
        }

        public void setNewListener(OnListItemClickListener l) {
            listener = l;
        }
    }


    public interface OnFragmentInteractionListener {
        public void onBtnClick(int id);
    }

    public void checkReady() {
        // Ready only when the name is non-null and non-empty; the category is not considered.
        ready = name != null && name.length() > 0;
    }

    public boolean getReadyState() {
        return ready;
    }

    public String getChannelName() {
        return name;
    }

    public String getChannelCategory() {
        // Null when no category has been chosen.
        return channelCategory;
    }

}
