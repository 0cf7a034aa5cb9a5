/*
 * Shows a caller-supplied fragment inside a bottom sheet and emits Unit on a relay each time the
 * sheet is dismissed. withFragment must run before onViewCreated, which reads the lateinit field,
 * and dismissEvents hands the relay out as an Observable.
 */
package bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import app.lists.model2.BaseBottomSheetFragment
import app.resources2.LayoutIds
import app.ui.getClassName
import app.ui.replaceFragment

class FragmentBottomSheet : BaseBottomSheetFragment(LayoutIds.bottom_sheet_base) {

    val events = PublishRelay.create<Unit>()
    lateinit var fragment: Fragment

    fun dismissEvents(): Observable<Unit> {
        return events
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        events.accept(Unit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On a restore, the child fragment manager already holds the fragment, so the replace is
        // skipped.
        if (savedInstanceState == null) {
            childFragmentManager.replaceFragment(fragment, tag = getClassName(fragment), addToBackStack = false)
        }
    }

    fun withFragment(fragment: Fragment): FragmentBottomSheet {
        this.fragment = fragment
        return this
    }
}
