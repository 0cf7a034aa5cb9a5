package app.sheets

import android.content.Context
import androidx.annotation.LayoutRes
import app.lists.model2.BaseBottomSheetFragment
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * Base of the sort sheet: a bottom sheet of the given layout whose members are injected through the
 * Hilt fragment component when it is first attached.
 */
abstract class BaseBottomSheet(@LayoutRes layoutId: Int) : BaseBottomSheetFragment(layoutId),
    GeneratedComponentManagerHolder {

    private val componentManager by lazy { FragmentComponentManager(this) }
    private var injected = false

    override fun componentManager(): FragmentComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (generatedComponent() as SortBottomSheetInjector).inject(this as SortBottomSheet)
        }
    }
}
