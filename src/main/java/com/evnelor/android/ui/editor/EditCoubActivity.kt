/*
 * Runs one screen in two modes: it edits an existing coub's info when the intent carries a coub
 * id, and otherwise publishes a newly uploaded video. onCreate builds the privacy options, selects
 * public, picks the mode and requests a session. The session and mode callbacks then set the
 * target channel, create the info fragment and show it. The save button's action is recomputed
 * from the selected visibility and categoryPicked, so a public coub first goes through the
 * category chooser. Editing ends in onSaveClick, which calls updateCoubInfo. Publishing ends in
 * onDeleteClick, which builds a CoubSimple and binds the upload service, and onServiceConnected
 * then enqueues it.
 */
package com.evnelor.android.ui.editor

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.Toast

import androidx.annotation.StringRes

import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.android.ui.CoubSessionActivity
import com.evnelor.core.background.CoubUploadService
import com.evnelor.core.dto.CoubPrivacyData
import com.evnelor.core.dto.editor.CoubSimple
import com.evnelor.core.io.CoubException
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.SessionVO
import com.evnelor.core.model.UploadVideoStatus
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.Status

import kotlinx.android.synthetic.main.activity_edit_coub.*

import unnamed.Analytics
import unnamed.AnalyticsEventBuilder
import unnamed.CategoryListFragment
import unnamed.ChannelChooserDialog
import unnamed.Category
import unnamed.ClickFunctionAction
import unnamed.CoubSubmitMode
import unnamed.CoubVisibilityDialog
import unnamed.EditCoubInfoFragment
import unnamed.SessionListener
import unnamed.ServiceSubscriber
import unnamed.Utils

class EditCoubActivity : CoubSessionActivity(), CategoryListFragment.CategoryListener,
    EditCoubInfoFragment.EditCoubInfoListener, ChannelChooserDialog.ChannelChooserListener,
    CoubVisibilityDialog.VisibilityChooserListener, SessionListener {

    /**
     * Created once and reused on later visits, so chosen categories survive returning to the info
     * screen; save and publish both read its categoryIds.
     */
    private var categoryChooser: CategoryListFragment? = null
    /**
     * Entries 0 to 3 of R.array.coub_visibilities map in order to PUBLIC, PRIVATE, FRIENDS and
     * UNLISTED.
     */
    private var coubVisibilityOptions: List<CoubPrivacyData>? = null
    /**
     * Starts as the public option; replaced when the coub loads or a visibility is chosen, and its
     * type decides what the save button does.
     */
    private var selectedCoubVisibility: CoubPrivacyData? = null
    /**
     * Channel the coub goes to; onDeleteClick sends its id, or Integer.MIN_VALUE when it is null.
     */
    private var targetChannelVO: ChannelVO? = null

    private var uploadService: CoubUploadService? = null
    /**
     * Lets onPause unbind only after a successful connection, and only once.
     */
    private var boundToUploadService: Boolean = false

    /**
     * Used by the bindService call in onDeleteClick; the coub built there is handed to the service
     * once the connection arrives.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            uploadService = (service as CoubUploadService.LocalBinder).service
            boundToUploadService = true

            // coubSimple is assigned before bindService, so it is normally set here; even when it
            // is null, editing is still finished.
            coubSimple?.run {
                uploadService?.enqueueCoub(this)
            }

            app.finishEditing()
        }

        // Only the reference is cleared; onPause checks it as well, so no unbind happens after a
        // disconnect.
        override fun onServiceDisconnected(name: ComponentName) {
            uploadService = null
        }
    }

    private var coubSimple: CoubSimple? = null
    /**
     * Create mode only; its possibleTitle and possibleTags are compared with the user's input for
     * analytics.
     */
    private var uploadFileData: UploadVideoStatus.Data? = null
    /**
     * Base map from the intent into which publish analytics are merged; it stays null in edit
     * mode.
     */
    private var analyticsParams: HashMap<String, String>? = null
    /**
     * Set by the presence of the extra alone, whatever its value.
     */
    private var editMode = false

    /**
     * Used to load the coub and returned in the result after a save.
     */
    private var coubId: Int = 0
    private var coub: CoubVO? = null

    private var infoFragment: EditCoubInfoFragment? = null

    /**
     * True while the category chooser is shown; it makes Back return to the info screen and makes
     * updatePrivacyAction use the mode's own action.
     */
    private var categoryPicked = false
    private var mode: CoubSubmitMode? = null

    /**
     * Prefix for every analytics event name; "publishing" is used while mode is null.
     */
    override val screenName: String
        get() = mode?.screenName ?: "publishing"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_coub)

        toolbar.setNavigationOnClickListener {
            Analytics.trackEvent(screenName + "_topBackBtn_touched")
            finish()
        }

        saveTextView?.visibility = View.VISIBLE

        // Options must exist before selectDefaultPrivacy looks up PUBLIC in them, or the selection
        // stays null.
        initPrivacyOptions()
        selectDefaultPrivacy()

        editMode = intent.hasExtra(extraCoubId)

        mode = if (editMode) CoubSubmitMode.EDIT else CoubSubmitMode.CREATE

        if (editMode) {
            // getIntExtra returns the -1 default when the value is not an int, and the check below
            // rejects 0 as well as negatives.
            coubId = intent.getIntExtra(extraCoubId, -1)

            if (coubId > 0) {
                requestSession()
                toolbar.setTitle(R.string.activity_title_edit)
            } else {
                finish()
                App.showMessage(getString(R.string.wrong_coub_id))
            }
        } else {
            requestSession()
            toolbar.setTitle(R.string.activity_title_publish)

            uploadFileData = intent.getParcelableExtra<UploadVideoStatus.Data>(extraFileData)
            // These params later receive the publish analytics and travel with the coub to the
            // upload service.
            analyticsParams = intent.getSerializableExtra(extraCoubAnalyticsParams) as HashMap<String, String>
        }
    }

    override fun onStart() {
        super.onStart()
        Analytics.trackEvent(screenName + "_screen_shown")
    }

    override fun onPause() {
        super.onPause()
        // Both conditions are set only in onServiceConnected.
        if (uploadService != null && boundToUploadService) {
            unbindService(serviceConnection)
            boundToUploadService = false
        }
    }

    override fun onSessionReceived(session: SessionVO?) {
        mode?.onSessionUpdated(this, session)
    }

    /**
     * showInfoFragment does nothing visible until infoFragment has been created.
     */
    override fun onSessionLoaded(session: SessionVO?) {
        targetChannelVO = session?.currentChannel
        showInfoFragment()
    }

    /**
     * Create-path setup; the upload fragment is made only once and is shown later by
     * showInfoFragment.
     */
    override fun onAccountUpdated() {
        Analytics.trackEvent(screenName + "_addInfoCoub_occurred")

        toolbar.setTitle(R.string.activity_title_publish)
        infoFragment = infoFragment ?: EditCoubInfoFragment.newUploadInstance(uploadFileData)
    }

    /**
     * Loads the coub for coubId, stores it, and maps its visibility onto an option, keeping the
     * previous selection when none matches, before showing the info fragment.
     */
    override fun showProgress() {
        val coubObservable = CoubService.getInstance().getCoub(coubId)
        coubObservable.subscribe(object : ServiceSubscriber<CoubVO>() {
            override fun onNext(coub: CoubVO) {
                this@EditCoubActivity.coub = coub

                if (coubVisibilityOptions.isNullOrEmpty()) {
                    initPrivacyOptions()
                }

                selectedCoubVisibility = coubVisibilityOptions?.firstOrNull { it.type == coub.visibility } ?: selectedCoubVisibility

                showInfoFragment()
            }

            // A failed load closes the screen with RESULT_CANCELED.
            override fun onServiceException(e: CoubException.Service) {
                Analytics.trackError("getCoub", e)

                this@EditCoubActivity.setResult(Activity.RESULT_CANCELED)
                this@EditCoubActivity.finish()

                App.showGenericError()
            }
        })
    }

    /**
     * Edit-path setup; the direct onSaveClick listener is replaced whenever updatePrivacyAction
     * runs later through setSaveAction.
     */
    override fun hideProgress() {
        Analytics.trackEvent(screenName + "_editInfoCoub_occurred")

        toolbar.setTitle(R.string.activity_title_edit)
        infoFragment = infoFragment ?: EditCoubInfoFragment.newEditInstance()

        saveTextView?.setOnClickListener {
            Analytics.trackEvent(screenName + "_save_touched")
            onSaveClick()
        }
    }

    /**
     * Resets categoryPicked and calls the mode's secondary action before swapping in the info
     * fragment; with no fragment, the save action is left unchanged.
     */
    private fun showInfoFragment() {
        categoryPicked = false

        detachModeListener()

        infoFragment?.let { infoFragment ->
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, infoFragment, infoFragment.fragmentTag)
                .commit()

            updatePrivacyAction()
        }
    }

    /**
     * Needs a non-blank title; otherwise it shows a toast and stays on the info screen.
     */
    private fun showCategoryChooser() {
        if (!hasTitle()) {
            Toast.makeText(this, R.string.editor_title_required_error, Toast.LENGTH_SHORT).show()

            return
        }

        Analytics.trackEvent(screenName + "_setCategory_occurred")

        categoryPicked = true

        Utils.hideKeyboard(this, saveTextView)

        saveTextView?.isEnabled = false
        toolbar.setTitle(R.string.category_chooser_title)

        // In create mode coub is still null here.
        val categories = mode?.getCategoryIds(this, coub)
        val categoryChooser = categoryChooser ?: CategoryListFragment.newInstance(true, categories)

        this.categoryChooser = categoryChooser

        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, categoryChooser, categoryChooser.fragmentTag)
            .commit()

        // On the chooser screen the button switches to the mode's final submit action.
        mode?.let {
            setSaveAction(it.titleRes, it.createClickHandler(this))
        }
    }

    /**
     * Edit submit: the info fragment's settings plus the chosen categories go to updateCoubInfo,
     * and the screen closes on either outcome.
     */
    override fun onSaveClick() {
        Analytics.trackEvent(screenName + "_saveBtn_touched")

        this.saveTextView?.isEnabled = false

        val settings = infoFragment?.collectSettings()

        // Overwrites categories with null when the chooser was never opened.
        settings?.categories = categoryChooser?.categoryIds

        val coubInfoObservable = CoubService.getInstance().updateCoubInfo(settings)

        val subscriber = object : ServiceSubscriber<CoubVO>() {
            override fun onNext(coubVO: CoubVO) {
                coub = coubVO
            }

            // Returns RESULT_OK with the coub id so the caller can identify the edited coub.
            override fun onComplete() {
                val intent = Intent()
                intent.putExtra(extraCoubId, coubId)

                setResult(Activity.RESULT_OK, intent)

                Toast.makeText(this@EditCoubActivity, R.string.coub_editing_completed_title, Toast.LENGTH_SHORT).show()

                finish()
            }

            // Even on failure the activity finishes, with RESULT_CANCELED after a toast.
            override fun onServiceException(e: CoubException.Service) {
                Analytics.trackError("updateCoubInfo", e)

                setResult(Activity.RESULT_CANCELED)

                infoFragment!!.refreshAll()

                Toast.makeText(this@EditCoubActivity, R.string.coub_editing_failed_title, Toast.LENGTH_SHORT).show()

                finish()
            }
        }

        coubInfoObservable.subscribe(subscriber)
    }

    /**
     * Does nothing when there is no selection or no mode. Example: PUBLIC with categoryPicked
     * false labels the button with action_choose_category and opens the chooser; PRIVATE goes
     * straight to the mode's title and handler.
     */
    private fun updatePrivacyAction() {
        val visibility = selectedCoubVisibility?.type ?: return
        val mode = this.mode ?: return

        if (visibility == CoubVO.VisibilityType.PUBLIC && !categoryPicked) {
            setSaveAction(R.string.action_choose_category) {
                showCategoryChooser()
            }
        } else {
            setSaveAction(mode.titleRes, mode.createClickHandler(this))
        }
    }

    /**
     * A null action clears the click listener, and the label is always replaced.
     */
    private fun setSaveAction(@StringRes titleResId: Int, action: ((View) -> Unit)?) {
        saveTextView?.setOnClickListener(action?.let { ClickFunctionAction(it) })
        saveTextView?.text = getString(titleResId)
    }

    /**
     * Publish submit: requires a title, fills a CoubSimple from the fragment and the selection,
     * records analytics and binds the upload service; enqueueing happens asynchronously in
     * onServiceConnected.
     */
    override fun onDeleteClick() {
        val hasTitle = hasTitle()

        if (!hasTitle) {
            Toast.makeText(this, R.string.editor_title_required_error, Toast.LENGTH_SHORT).show()

            return
        }

        saveTextView?.isEnabled = false

        coubSimple = CoubSimple()
        coubSimple!!.channelId = if (targetChannelVO != null) targetChannelVO!!.id else Integer.MIN_VALUE
        coubSimple!!.title = infoFragment?.titleText
        coubSimple!!.tags = infoFragment?.tagsText
        coubSimple!!.originalVisibilityType = selectedCoubVisibility?.type?.toString()
        coubSimple!!.ageRestricted = false
        coubSimple!!.allowReuse = false

        val categoryIds = categoryChooser?.categoryIds
        val categoryNames = categoryChooser?.categoryNames ?: ""
        // Sent as the string "true" or "false" depending on whether any category names exist.
        val categoryChosen = categoryNames.isNotEmpty().toString()
        // "0" when the chooser was never opened.
        val categoryCount = categoryChooser?.categoryCount?.toString() ?: "0"

        // An empty list is sent as null.
        coubSimple!!.categories = if (categoryIds.isNullOrEmpty()) null else categoryIds

        val possibleTitle = uploadFileData?.data?.possibleTitle
        val postfix: String

        // Example: a title of "Cat" with possibleTitle "Cat" gives "preFilledTitle"; both being
        // null also counts as pre-filled.
        when {
            infoFragment?.titleText == possibleTitle -> postfix = "preFilledTitle"
            else -> postfix = "userTitle"
        }

        val possibleTags = uploadFileData?.data?.possibleTags
        val tagsPostfix: String

        // Blank tags are classified before any comparison with possibleTags.
        if (infoFragment?.tagsText.isNullOrBlank()) {
            tagsPostfix = "emptyTags"

        } else {
            if (infoFragment?.tagsText == possibleTags) {
                tagsPostfix = "preFilledTags"
            } else {
                tagsPostfix = "userTags"
            }
        }

        val coubPublishAnalytics = AnalyticsEventBuilder.Builder.create()
            .put("titleAttributes", postfix)
            .put("tagsAttributes", tagsPostfix)
            .put("tagsCount", infoFragment?.tagCount ?: 0)
            .put("categoryChosen", categoryChosen)
            .put("category", categoryNames)
            .put("numberOfCategories", categoryCount)
            .build()

        Analytics.trackEventWithParams(screenName + "_publishBtn_touched", coubPublishAnalytics)

        // In edit mode analyticsParams is null, so nothing is merged and the coub gets empty
        // params.
        analyticsParams?.putAll(coubPublishAnalytics.params)

        if (coubSimple != null) {
            coubSimple!!.params = AnalyticsEventBuilder.Builder.create().putAll(analyticsParams?.toMap() ?: emptyMap()).build()
        }

        val serviceIntent = Intent(this, CoubUploadService::class.java)
        // BIND_AUTO_CREATE creates the service if needed, and the result arrives later through
        // serviceConnection.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    /**
     * A missing fragment counts as having no title.
     */
    private fun hasTitle() = !infoFragment?.titleText.isNullOrBlank()

    override fun onBackPressed() {
        Analytics.trackEvent(screenName + "_back_touched")

        // While the category chooser is open, Back returns to the info screen instead of leaving.
        if (categoryPicked) {
            showInfoFragment()

            return
        }

        super.onBackPressed()
    }

    /**
     * Channels of the last session, or an empty list when there is none.
     */
    override val channels: List<ChannelVO>
        get() {
            return CoubService.getInstance().lastSession?.channels ?: emptyList()
        }

    /**
     * Re-choosing the current channel does nothing, and an unknown id keeps the current channel
     * while still refreshing the fragment.
     */
    override fun onChannelChosen(channelId: Int) {
        val sessionVO = CoubService.getInstance().lastSession

        if (targetChannelVO != null && targetChannelVO!!.id == channelId) {
            return
        }

        targetChannelVO = sessionVO?.channels?.firstOrNull { it.id == channelId } ?: targetChannelVO
        infoFragment?.refreshAll()
    }

    private fun detachModeListener() {
        mode?.onSecondaryAction(this)
    }

    private fun attachModeListener() {
        mode?.loadChannel(this)
    }

    private fun initPrivacyOptions() {
        val privacyTypes = resources.getStringArray(R.array.coub_visibilities)

        coubVisibilityOptions = listOf(
            CoubPrivacyData(R.drawable.ic_lock_open, privacyTypes[0], CoubVO.VisibilityType.PUBLIC),
            CoubPrivacyData(R.drawable.ic_lock, privacyTypes[1], CoubVO.VisibilityType.PRIVATE),
            CoubPrivacyData(R.drawable.ic_person_add, privacyTypes[2], CoubVO.VisibilityType.FRIENDS),
            CoubPrivacyData(R.drawable.ic_link, privacyTypes[3], CoubVO.VisibilityType.UNLISTED)
        )
    }

    private fun selectDefaultPrivacy() {
        selectedCoubVisibility = coubVisibilityOptions?.firstOrNull { it.type == CoubVO.VisibilityType.PUBLIC }
    }

    /**
     * When no channel is set, the getter asks the mode to load one but still returns null on this
     * call.
     */
    override val channel: ChannelVO?
        get() {
            if (targetChannelVO == null) {
                attachModeListener()
            }

            return targetChannelVO
        }

    /**
     * Re-matches the coub's channel in the last session and keeps the current one when there is no
     * match.
     */
    override fun onRefresh() {
        val id = coub?.channel?.id

        targetChannelVO = CoubService.getInstance().lastSession?.channels?.firstOrNull { id != null && it.id == id } ?: targetChannelVO
    }

    /**
     * Fetches the session again and targets the user's current channel when it appears in the
     * session's channels.
     */
    override fun onRetry() {
        val serviceObservable = CoubService.getInstance().session
        serviceObservable.subscribe(object : ServiceSubscriber<SessionVO>() {
            override fun onNext(session: SessionVO) {
                val channelId = session.user.currentChannel?.id

                targetChannelVO = session.channels.firstOrNull { channelId != null && it.id == channelId } ?: targetChannelVO
            }
        })
    }

    override fun setSaveEnabled(enabled: Boolean) {
        saveTextView?.isEnabled = enabled
    }

    /**
     * Any selection, including null, re-enables the save button.
     */
    override fun onCategorySelected(category: Category?) {
        saveTextView?.isEnabled = true
    }

    override fun getCoub() = coub

    override val privacy: CoubPrivacyData?
        get() = selectedCoubVisibility

    /**
     * Builds the options lazily if they were never created.
     */
    override val privacyOptions: List<CoubPrivacyData>?
        get() {
            if (coubVisibilityOptions == null) {
                initPrivacyOptions()
            }

            return coubVisibilityOptions
        }

    /**
     * Asks for confirmation, and only the positive button deletes the coub.
     */
    override fun onPrivacyClick() {
        Analytics.trackEvent(screenName + "_deleteCoubBtn_touched")

        AlertDialog.Builder(this, R.style.AlertDialogCustom)
            .setTitle(getString(R.string.coub_delete_alert_title))
            .setMessage(getString(R.string.coub_delete_alert_message))
            .setPositiveButton(getString(R.string.common_delete)) { _, _ ->
                deleteCoub()

                Analytics.trackEvent(screenName + "_deleteAlert_delete_touched")
            }.setNegativeButton(getString(R.string.common_cancel)) { _, _ ->
                Analytics.trackEvent(screenName + "_deleteAlert_cancel_touched")
            }.setIcon(android.R.drawable.ic_dialog_alert).show()
    }

    /**
     * Deletes by the loaded coub's permalink, so coub must already be set; success ends editing
     * with RESULT_CANCELED, while an error keeps the screen and shows a toast.
     */
    private fun deleteCoub() {
        val subscriber = object : ServiceSubscriber<Status>() {
            override fun onNext(o: Status) {
                infoFragment!!.refreshAll()
            }

            override fun onComplete() {
                this@EditCoubActivity.setResult(Activity.RESULT_CANCELED)

                this@EditCoubActivity.app.finishEditing()
            }

            override fun onServiceException(exception: CoubException.Service) {
                Analytics.trackError("deleteCoub", exception)

                infoFragment!!.refreshAll()

                Toast.makeText(this@EditCoubActivity, getString(R.string.delete_error), Toast.LENGTH_SHORT).show()
            }
        }

        CoubService.getInstance().deleteCoub(coub!!.permalink).subscribe(subscriber)
    }

    /**
     * Opens the channel chooser; its choice comes back through onChannelChosen.
     */
    override fun onCancelClick() {
        val newInstance = ChannelChooserDialog.newInstance(screenName)
        newInstance.showSafely(supportFragmentManager, newInstance.tagName)
    }

    /**
     * The chosen visibility comes back through onVisibilityChosen.
     */
    override fun onPrivacyChosenClick() {
        updatePrivacyAction()

        val newInstance = CoubVisibilityDialog.newInstance(screenName)
        newInstance.showSafely(supportFragmentManager, newInstance.tagName)
    }

    /**
     * Only a changed visibility refreshes the fragment, but the save action is always recomputed,
     * so choosing PUBLIC brings back the category step.
     */
    override fun onVisibilityChosen(visibility: CoubVO.VisibilityType) {
        if (selectedCoubVisibility?.type != visibility) {
            selectedCoubVisibility = coubVisibilityOptions?.firstOrNull { it.type == visibility } ?: selectedCoubVisibility
            infoFragment?.refreshPrivacy()
        }

        updatePrivacyAction()
    }

    companion object {

        /**
         * Intent extra keys; the presence of extraCoubId selects edit mode.
         */
        private const val extraCoubAnalyticsParams = "com.evnelor.android.ui.extra.COUB_ANALYTICS_PARAMS"
        private const val extraFileData = "com.evnelor.android.ui.extra.FILE_DATA"
        private const val extraCoubId = "extra_coub_id"
    }
}
