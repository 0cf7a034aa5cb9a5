package dialog

import android.content.Context
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatDialog

/**
 * A dialog that shows how far an upload has got, in percent (setProgress); it stays until it is
 * dismissed.
 */
class LoadingDialog(context: Context) : AppCompatDialog(context) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
    }

    init {
        setContentView(progressBar)
        setCancelable(false)
    }

    fun setProgress(percent: Int) {
        progressBar.progress = percent
    }
}
