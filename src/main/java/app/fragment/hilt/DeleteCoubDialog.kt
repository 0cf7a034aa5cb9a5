/*
 * Deletes a coub by permalink as soon as the dialog resumes, shows a success or error toast, and
 * then dismisses itself. newInstance stores the permalink in the arguments and onResume reads it
 * back, so the dialog must be created through newInstance. Because onPause dismisses it, the
 * dialog does not stay around while hidden.
 */
package app.fragment.hilt

import androidx.core.os.bundleOf
import app.ui.requireString
import app.ui.showErrorToast
import app.ui.showStringToast
import com.evnelor.android.R
import com.evnelor.core.io.CoubException
import com.evnelor.core.io.ErrorHandlingObserver
import com.evnelor.core.repository.CoubRepository
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.service.AssignSchedulers
import javax.inject.Inject

class DeleteCoubDialog : HiltInjectedFragment() {

    @Inject
    lateinit var coubRepository: CoubRepository

    companion object {
        fun newInstance(permalink: String): DeleteCoubDialog {
            return DeleteCoubDialog().apply {
                arguments = bundleOf("permalink" to permalink)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        dismiss()
    }

    override fun onResume() {
        super.onResume()

        // The key must match the one written in newInstance.
        coubRepository.deleteCoub(requireArguments().requireString("permalink"))
            .compose(AssignSchedulers())
            .subscribe(object : ErrorHandlingObserver<SimpleStatus>() {
                override fun onNext(status: SimpleStatus) {
                    showStringToast(R.string.delete_coub_success)
                    dismiss()
                }

                // Both the success path and the service-error path end in dismiss.
                override fun onServiceException(exception: CoubException.Service) {
                    showErrorToast(exception)
                    dismiss()
                }
            })
    }
}
