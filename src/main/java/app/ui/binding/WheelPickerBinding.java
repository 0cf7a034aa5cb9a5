/*
 * Binds a LinearLayout holding a text wheel picker and a continue button. bind looks up
 * continueButton first and pickerView second. It throws a NullPointerException with the resource
 * name of the first ID that returns null, so a binding returned by bind has both references set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.wheelpicker.TextWheelPickerView;
import com.google.android.material.button.MaterialButton;

public final class WheelPickerBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final MaterialButton continueButton;

    public final TextWheelPickerView pickerView;

    public WheelPickerBinding(LinearLayout rootView,
            MaterialButton continueButton, TextWheelPickerView pickerView) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.pickerView = pickerView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * pickerView is declared as TextWheelPickerView, so a view of another class under that ID
     * throws ClassCastException at assignment.
     */
    public static WheelPickerBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.continueButton;
            MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.pickerView;
            TextWheelPickerView pickerView = ViewBindings.findChildViewById(rootView, id);
            if (pickerView == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after both children were found.
            return new WheelPickerBinding((LinearLayout) rootView, continueButton, pickerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
