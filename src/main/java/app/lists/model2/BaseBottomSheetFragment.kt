/*
 * Base class for bottom sheet dialogs that open fully expanded on a transparent container, inflate
 * the layout given by layoutResId and adapt to orientation. The dialog is configured once in
 * onCreateDialog. updateMaxWidth and updateSystemBars rerun on start, view creation and
 * configuration changes, so the width limit, bar visibility and navigation bar color follow the
 * current orientation.
 */
package app.lists.model2

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import app.resources2.AttrResources
import app.ui.dpToPxInt
import app.ui.getOrientation
import app.ui.getThemeColorOrNull
import app.util.StatusBarStyler
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

abstract class BaseBottomSheetFragment(
	@LayoutRes private val layoutId: Int
) : BottomSheetDialogFragment() {

	/**
	 * Sheets that name their layout by overriding layoutResId use the no-argument constructor.
	 */
	constructor() : this(0)

	@get:LayoutRes
	open val layoutResId: Int
		get() = layoutId
	
	/**
	 * Landscape width limit of 335dp, converted to pixels. It is lazy because requireContext needs
	 * the fragment attached, and it is first read from onStart or a configuration change.
	 */
	private val maxWidth by lazy { requireContext().dpToPxInt(335) }
	
	private fun makeSheetTransparent(dialog: Dialog, di: DialogInterface) {
		val bottomSheet = dialog.findViewById<View>(
			R.id.design_bottom_sheet
		) as? FrameLayout
		bottomSheet?.setBackgroundResource(android.R.color.transparent)
	}
	
	private fun updateMaxWidth() {
		// Returns early while no BottomSheetDialog exists, so the limit is applied from onStart
		// onward.
		val bottomSheetDialog = dialog as? BottomSheetDialog ?: return
		val behavior = bottomSheetDialog.behavior
		// -1 lifts the width limit in portrait
		behavior.maxWidth = if (requireContext().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			-1
		} else {
			maxWidth
		}
	}
	
	private fun updateSystemBars(
		configuration: Configuration = resources.configuration
	) {
		val window = dialog?.window ?: return
		if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			WindowInsetsControllerCompat(window, window.decorView).hide(
				WindowInsetsCompat.Type.systemBars()
			)
		}
		val context = dialog?.context ?: return
		// Portrait reads the platform navigationBarColor attribute and landscape reads the app's
		// own attribute. Any other orientation returns without recoloring, and a color the theme
		// lacks leaves the bar unchanged.
		context.getThemeColorOrNull(
			when (configuration.orientation) {
				Configuration.ORIENTATION_PORTRAIT -> android.R.attr.navigationBarColor
				Configuration.ORIENTATION_LANDSCAPE -> AttrResources.landscapeNavigationBarColor
				else -> return
			}
		)?.let { color ->
			StatusBarStyler.applyNavigationBarColor(window, color)
		}
	}
	
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		updateMaxWidth()
		updateSystemBars(newConfig)
	}
	
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		val bottomSheetDialog = dialog as? BottomSheetDialog
		bottomSheetDialog?.behavior?.apply {
			// With the sheet expanded at once and the collapsed state skipped, it never rests at
			// peek height, and dragging it down dismisses it.
			skipCollapsed = true
			state = BottomSheetBehavior.STATE_EXPANDED
		}
		// The sheet container is looked up only once the dialog is shown, so the transparency is
		// applied from the show listener.
		dialog.setOnShowListener { di -> makeSheetTransparent(dialog, di) }
		return dialog
	}
	
	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		updateSystemBars()
		return inflater.inflate(layoutResId, container, false)
	}
	
	override fun onStart() {
		super.onStart()
		updateMaxWidth()
	}
}
