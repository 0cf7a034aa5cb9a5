/*
 * Hosts the password change flow in a bottom sheet: on view creation it puts
 * ChangePasswordFragment into its child container, and that child later calls back here to swap
 * itself for an info dialog. Each swap goes through replaceFragment on childFragmentManager with
 * addToBackStack = false.
 */
package app.accountsettings

import android.os.Bundle
import android.view.View
import dialog.InfoMessageDialog
import app.lists.model2.BaseBottomSheetFragment
import app.ui.replaceFragment
import com.evnelor.android.R

class ChangePasswordContainerFragment : BaseBottomSheetFragment(R.layout.layout_container) {

    /**
     * Called by the child when a change request reports SUCCESS; it uses the same layout and
     * button text as the email prompt below, and only the message differs.
     */
    fun showPasswordChangedDialog() {
        childFragmentManager.replaceFragment(
            InfoMessageDialog.newInstance(
                title = getString(R.string.change_password),
                message = getString(R.string.password_changed_success),
                buttonText = getString(R.string.got_it),
                layoutResId = R.layout.dialog_password_changed
            ),
            addToBackStack = false
        )
    }

    /**
     * Called by the child when a recovery request reports SUCCESS.
     */
    fun showCheckYourEmailDialog() {
        childFragmentManager.replaceFragment(
            InfoMessageDialog.newInstance(
                title = getString(R.string.change_password),
                message = getString(R.string.check_your_email_msg),
                buttonText = getString(R.string.got_it),
                layoutResId = R.layout.dialog_password_changed
            ),
            addToBackStack = false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on each view creation whatever savedInstanceState holds, so the form is placed
        // again every time.
        childFragmentManager.replaceFragment(ChangePasswordFragment(), addToBackStack = false)
    }
}
