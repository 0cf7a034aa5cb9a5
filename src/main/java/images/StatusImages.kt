package images

import com.evnelor.android.R

/**
 * The pictures of the result screens.
 */
object StatusImages {
    val emailSent = R.drawable.ic_share_via_email
    val error = R.drawable.ic_popup_error
}
