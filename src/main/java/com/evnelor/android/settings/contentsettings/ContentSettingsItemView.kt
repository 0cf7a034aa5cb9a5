/*
 * Provides a settings row with a title, an optional description, and a switch that a progress
 * indicator can stand in for. XML attributes set the initial title, description and checked state,
 * and taps land on an overlay that toggles the switch. The stored listener is detached and
 * reattached around each programmatic check change, so a listener passed to
 * setOnCheckedChangeListener takes effect only after the next setChecked call.
 */
package com.evnelor.android.settings.contentsettings

import android.content.Context
import android.text.method.MovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.evnelor.android.R
import app.di2.StyleableAttrs

class ContentSettingsItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * These views are looked up on first access, which has to come after the inflate call in init.
     */
    private val descriptionLabel: TextView by lazy { findViewById(R.id.descriptionLabel) }
    private val progressBar: View by lazy { findViewById(R.id.progressBar) }
    private val switchLabel: TextView by lazy { findViewById(R.id.switchLabel) }
    private val switchOverlayView: View by lazy { findViewById(R.id.switchOverlayView) }
    private val switchView: CompoundButton by lazy { findViewById(R.id.switchView) }

    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        // Inflation comes first because the setters below read the lazy view fields.
        inflate(context, R.layout.view_content_settings_item, this)

        context.theme.obtainStyledAttributes(
            attrs,
            StyleableAttrs.ContentSettingsItemView,
            0,
            0
        ).apply {
            // Styleable indices: 0 = checked, 1 = description, 2 = title
            setTitleText(getString(2))
            setDescriptionText(getString(1))

            // With no checked attribute in XML, the switch starts on.
            setChecked(getBoolean(0, true))

            recycle()
        }

        switchOverlayView.setOnClickListener {
            // Toggling here fires the attached listener, unlike setChecked, which detaches it
            // first.
            switchView.toggle()
        }
    }

    fun setChecked(checked: Boolean) {
        // Detaching first keeps programmatic updates from reaching the listener as if the user had
        // flipped the switch.
        switchView.setOnCheckedChangeListener(null)
        switchView.isChecked = checked
        switchView.setOnCheckedChangeListener(checkedChangeListener)
    }

    fun setDescriptionMovementMethod(movementMethod: MovementMethod) {
        descriptionLabel.movementMethod = movementMethod
    }

    fun setDescriptionText(description: CharSequence?) {
        descriptionLabel.text = description

        // Null, empty or whitespace-only text hides the label entirely, so it takes no space.
        descriptionLabel.isVisible = !description.isNullOrBlank()
    }

    fun setProgress(progress: Boolean) {
        progressBar.isVisible = progress

        // Invisible rather than gone keeps the switch's space so the row doesn't shift, and the
        // disabled overlay blocks toggles while loading.
        switchView.isInvisible = progress

        switchOverlayView.isEnabled = !progress
    }

    fun setTitleText(title: CharSequence?) {
        switchLabel.text = title
    }

    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        // Only stored here; it reaches the switch at the next setChecked call.
        checkedChangeListener = listener
    }
}
