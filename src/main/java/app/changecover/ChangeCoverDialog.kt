/*
 * Bottom sheet offering photo, gallery, previous and delete actions for changing a cover. Callers
 * configure it through chained setters before it is shown. onViewCreated reads those settings and
 * wires each button's click stream to log an analytics event, dismiss the sheet, then call the
 * caller's consumer. Every subscription goes into one CompositeDisposable, which is cleared in
 * onDestroyView. Setters take effect only if called before the view is created.
 */
package app.changecover

import android.os.Bundle
import android.view.View
import app.analytics.Analytics
import app.lists.model2.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.BottomSheetEditCoverBinding
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class ChangeCoverDialog : BaseBottomSheetFragment() {

    companion object {
        private const val GONE_VISIBILITY = View.GONE
    }

    override val layoutResId: Int = R.layout.bottom_sheet_edit_cover

    /**
     * The default consumers do nothing, so a button whose setter was never called still logs and
     * dismisses but triggers no further action.
     */
    private var photoConsumer: Consumer<Unit> = Consumer {}
    private var galleryConsumer: Consumer<Unit> = Consumer {}
    private var previousConsumer: Consumer<Unit> = Consumer {}
    private var deleteConsumer: Consumer<Unit> = Consumer {}

    /**
     * Read only in onViewCreated, so changing it after the view exists does not update the current
     * delete button.
     */
    private var deleteVisible: Boolean = false

    /**
     * Each setter returns this dialog via apply, allowing chains such as
     * setDeleteVisible(true).setPhotoConsumer(c).
     */
    fun setDeleteVisible(state: Boolean) = apply {
        deleteVisible = state
    }

    fun setPhotoConsumer(consumer: Consumer<Unit>) = apply {
        photoConsumer = consumer
    }

    fun setPreviousConsumer(consumer: Consumer<Unit>) = apply {
        previousConsumer = consumer
    }

    fun setDeleteConsumer(consumer: Consumer<Unit>) = apply {
        deleteConsumer = consumer
    }

    fun setGalleryConsumer(consumer: Consumer<Unit>) = apply {
        galleryConsumer = consumer
    }

    private val viewBinding: BottomSheetEditCoverBinding by viewBinding(BottomSheetEditCoverBinding::bind)

    /**
     * clear() rather than dispose() keeps the container usable, so a recreated view can add fresh
     * subscriptions.
     */
    private val disposables = CompositeDisposable()

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes every click subscription so none outlives the view it observes.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewBinding) {
            // The previous button is hidden no matter which setters were called.
            previousButton.visibility = GONE_VISIBILITY
            deleteButton.visibility = if (deleteVisible) View.VISIBLE else GONE_VISIBILITY

            // In each chain the order is log, then dismiss, then the caller's consumer, so the
            // consumer runs after dismiss() has been requested.
            addDisposable(
                    photoButton.clicks()
                            .doOnNext { PhotoTouchLogger(it) }
                            .doOnNext { dismissSelf() }
                            .subscribe(photoConsumer)
            )
            addDisposable(
                    galleryButton.clicks()
                            .doOnNext { GalleryTouchLogger(it) }
                            .doOnNext { dismissSelf() }
                            .subscribe(galleryConsumer)
            )
            addDisposable(
                    previousButton.clicks()
                            .doOnNext { PreviousTouchLogger(it) }
                            .doOnNext { dismissSelf() }
                            .subscribe(previousConsumer)
            )
            addDisposable(
                    deleteButton.clicks()
                            .doOnNext { DeleteTouchLogger(it) }
                            .doOnNext { dismissSelf() }
                            .subscribe(deleteConsumer)
            )
        }
    }

    private fun dismissSelf() {
        dismiss()
    }

    /**
     * Each logger is a singleton function object invoked with the click's Unit value, sending one
     * fixed event name.
     */
    private object PhotoTouchLogger : (Unit) -> Unit {
        override fun invoke(unit: Unit) {
            Analytics.logEvent("changeCover_dialog_photo_touched")
        }
    }

    private object GalleryTouchLogger : (Unit) -> Unit {
        override fun invoke(unit: Unit) {
            Analytics.logEvent("changeCover_dialog_gallery_touched")
        }
    }

    private object PreviousTouchLogger : (Unit) -> Unit {
        override fun invoke(unit: Unit) {
            Analytics.logEvent("changeCover_dialog_previous_touched")
        }
    }

    private object DeleteTouchLogger : (Unit) -> Unit {
        override fun invoke(unit: Unit) {
            Analytics.logEvent("changeCover_dialog_delete_touched")
        }
    }
}
