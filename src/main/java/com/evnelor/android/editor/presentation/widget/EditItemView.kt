/*
 * Builds a settings row whose icon, corner radius, title, value and switch mode come from the
 * EditItemView styleable attributes at inflation. In switch mode the row shows a switch and hides
 * the arrow and value text, and a tap anywhere on the row toggles the switch. Otherwise it shows
 * the arrow and the value. The switch listener is kept in onCheckedChangeListener so that
 * setChecked can detach it and reattach it around changes made from code. The setters replace the
 * title, value and image after inflation.
 */
package com.evnelor.android.editor.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.evnelor.core.model.AvatarVersions
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import app.binding.ItemSettingBinding
import app.resources2.Drawables
import app.ui.dpToPxInt
import app.ui.loadAvatar
import app.upload.resources.LayoutIds
import app.upload.resources.StyleableIds

class EditItemView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    val binding = ItemSettingBinding.bind(inflate(context, LayoutIds.view_edit_item, this))

    init {
        val array = context.theme.obtainStyledAttributes(attrs, StyleableIds.EditItemView, 0, 0)

        // The icon gets a shape with all four corners rounded by this pixel radius only when the
        // attribute is present; otherwise the layout's own shape stays.
        if (array.hasValue(StyleableIds.EditItemView_eiv_icon_radius)) {
            val radius = array.getDimensionPixelSize(StyleableIds.EditItemView_eiv_icon_radius, 0).toFloat()
            val model = ShapeAppearanceModel.builder().setAllCornerSizes(AbsoluteCornerSize(radius)).build()

            binding.titleImage.shapeAppearanceModel = model
        }

        // A missing icon attribute yields resource id 0, and a missing title yields null, which
        // leaves the label empty.
        binding.titleImage.setImageResource(array.getResourceId(StyleableIds.EditItemView_eiv_icon, 0))
        binding.titleLabel.text = array.getString(StyleableIds.EditItemView_eiv_title)

        if (array.hasValue(StyleableIds.EditItemView_eiv_value)) {
            binding.valueLabel.text = array.getString(StyleableIds.EditItemView_eiv_value)
        }

        val showSwitch = array.getBoolean(StyleableIds.EditItemView_eiv_showSwitch, false)

        binding.switchView.isVisible = showSwitch
        binding.arrowImage.isVisible = !showSwitch
        binding.valueLabel.isVisible = !showSwitch

        // In non-switch mode no click listener is set here, so what a click does is up to the
        // caller.
        if (showSwitch) setOnClickListener {
            binding.switchView.toggle()
        }

        // The typed array must be recycled once it has been read, and it is not touched after this
        // point.
        array.recycle()

        setBackgroundResource(Drawables.ripple_mask_rectangle)

        // These are density-independent values turned into pixels: 10dp above and below, 20dp at
        // the sides.
        val padVertical = context.dpToPxInt(10)
        val padHorizontal = context.dpToPxInt(20)

        setPadding(padHorizontal, padVertical, padHorizontal, padVertical)
    }

    /**
     * The setter hands the listener straight to the switch, so assigning null removes it, and
     * setChecked reattaches whatever is stored here.
     */
    var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
        set(value) {
            field = value
            binding.switchView.setOnCheckedChangeListener(value)
        }

    fun setChecked(value: Boolean) {
        // The listener is detached so that changing the state from code does not notify it
        with(binding.switchView) {
            setOnCheckedChangeListener(null)
            isChecked = value
            setOnCheckedChangeListener(onCheckedChangeListener)
        }
    }

    /**
     * Disabling dims the inflated content to 20% opacity and enabling restores it to full.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        binding.root.alpha = if (enabled) 1f else 0.2f
    }

    fun setImage(id: Int) {
        binding.titleImage.setImageResource(id)
    }

    /**
     * The switch is made invisible rather than gone, so it keeps its space and the row does not
     * shift while the progress bar shows.
     */
    fun setProgress(inProgress: Boolean) {
        binding.progressBar.isVisible = inProgress
        binding.switchView.isInvisible = inProgress
    }

    fun setTitle(text: CharSequence) {
        binding.titleLabel.text = text
    }

    fun setValue(text: CharSequence) {
        binding.valueLabel.text = text
    }

    /**
     * The tint is cleared so the avatar keeps its own colours; a null version leaves the current
     * image in place, now untinted.
     */
    fun setImage(version: AvatarVersions?) {
        binding.titleImage.run {
            imageTintList = null
            version?.let { loadAvatar(it) }
        }
    }
}
