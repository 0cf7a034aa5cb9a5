/*
 * Binds a date-and-time picker layout under a ConstraintLayout: three TextWheelPickerView wheels
 * for date, hour and minute, a highlight view, a title and a choose button. bind resolves six
 * children by ID in a fixed order. It either returns the holder or throws with the resource name
 * of the first one missing. getRoot returns the layout root that the other fields live under.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.upload.resources.ViewIds;
import com.evnelor.core.widget.wheelpicker.TextWheelPickerView;
import com.google.android.material.button.MaterialButton;

public final class DatePickerBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final MaterialButton chooseButton;
    public final TextWheelPickerView datePickerView;
    /**
     * Kept as a plain View, so its lookup below has no cast and any view type with that ID is
     * accepted.
     */
    public final View highlightView;
    public final TextWheelPickerView hourPickerView;
    public final TextWheelPickerView minutePickerView;
    public final TextView titleLabel;

    public DatePickerBinding(
            ConstraintLayout rootView,
            MaterialButton chooseButton,
            TextWheelPickerView datePickerView,
            View highlightView,
            TextWheelPickerView hourPickerView,
            TextWheelPickerView minutePickerView,
            TextView titleLabel
    ) {
        this.rootView = rootView;
        this.chooseButton = chooseButton;
        this.datePickerView = datePickerView;
        this.highlightView = highlightView;
        this.hourPickerView = hourPickerView;
        this.minutePickerView = minutePickerView;
        this.titleLabel = titleLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookup order is chooseButton, datePickerView, highlightView, hourPickerView,
     * minutePickerView, titleLabel; because of the nesting, a later view is never searched for
     * once an earlier one is absent.
     */
    public static DatePickerBinding bind(View rootView) {
        int id;
        id = ViewIds.chooseButton;
        MaterialButton chooseButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (chooseButton != null) {
            id = ViewIds.datePickerView;
            TextWheelPickerView datePickerView = (TextWheelPickerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (datePickerView != null) {
                id = ViewIds.highlightView;
                View highlightView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (highlightView != null) {
                    id = ViewIds.hourPickerView;
                    TextWheelPickerView hourPickerView = (TextWheelPickerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (hourPickerView != null) {
                        id = ViewIds.minutePickerView;
                        TextWheelPickerView minutePickerView = (TextWheelPickerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (minutePickerView != null) {
                            id = ViewIds.titleLabel;
                            TextView titleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (titleLabel != null) {
                                // The root is cast to ConstraintLayout only here, after every
                                // child has been found.
                                return new DatePickerBinding(
                                        (ConstraintLayout) rootView,
                                        chooseButton,
                                        datePickerView,
                                        highlightView,
                                        hourPickerView,
                                        minutePickerView,
                                        titleLabel
                                );
                            }
                        }
                    }
                }
            }
        }
        // If, say, hourPickerView is absent, id was last set to ViewIds.hourPickerView, so the
        // message ends with that view's resource name and minutePickerView and titleLabel are
        // never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
