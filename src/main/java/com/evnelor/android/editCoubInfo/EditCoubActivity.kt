/*
 * Runs the screen that adds info to a newly uploaded coub or edits an existing one, and picks
 * between the two by whether the launching intent carries "extra_coub_id". Choices of channel,
 * privacy, category, title and tags are pushed into EditCoubInfoViewModel inputs and read back
 * from its values, while bindViewModel subscribes listeners to the session, load, update and
 * delete streams. When a session or a coub arrives, showInfoStep shows the info fragment and
 * submitCoub decides what the bottom button does, sending public coubs without categories through
 * a category step first. Publishing builds a CoubSimple and hands it to CoubUploadService over a
 * bound connection, while saving and deleting report back through activity results or a jump to
 * the home screen.
 */
package com.evnelor.android.editCoubInfo

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.View
import androidx.annotation.StringRes
import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.android.base.BaseActivity
import com.evnelor.core.background.CoubUploadService
import com.evnelor.core.dto.CoubPrivacyData
import com.evnelor.core.dto.editor.CoubSimple
import com.evnelor.core.model.ChannelBaseVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.SessionVO
import com.evnelor.core.model.UploadVideoStatus
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_edit_coub.*
import unnamed.Analytics
import unnamed.AnalyticsParams
import unnamed.CategoryFragment
import unnamed.ChannelMapper
import unnamed.ChannelSelectorDialog
import unnamed.CoubEditMode
import unnamed.CoubInfoFragment
import unnamed.CoubInfoHost
import unnamed.DrawableUtils
import unnamed.EditCoubInfoViewModel
import unnamed.ErrorAnalytics
import unnamed.FragmentUtils
import unnamed.KeyboardUtils
import unnamed.LoadingDialog
import unnamed.Navigator
import unnamed.OptionalValue
import unnamed.PanelDialog
import unnamed.PrivacyPanel
import unnamed.RequestState
import unnamed.ViewUtils

class EditCoubActivity : BaseActivity<EditCoubInfoViewModel>(), CoubInfoHost, CoubInfoFragment.Listener {
    /**
     * Built by publishCoub and read only when the upload service connects, because binding is
     * asynchronous.
     */
    private var pendingCoub: CoubSimple? = null
    private var analyticsParams: HashMap<String, String>? = null
    /**
     * Stays 0 in create mode; in edit mode it must be positive, and it is returned in the result
     * extra after a successful update.
     */
    private var coubId: Int = 0
    /**
     * Created lazily by setupEditMode or setupCreateMode and reused by showInfoStep, so returning
     * from the category step shows the same fragment instance.
     */
    var infoStepOfFragment: CoubInfoFragment? = null
    /**
     * True only while the category fragment is shown; it makes back return to the info step and
     * lets submitCoub skip the category check.
     */
    private var categoryStep: Boolean = false

    /**
     * Filled by setupPrivacyOptions; every privacy lookup searches this list, so a null or empty
     * list leaves the current selection unchanged.
     */
    private var privacyOptions: List<CoubPrivacyData>? = null

    private var loadingDialog: LoadingDialog? = null

    override val layoutId = R.layout.activity_edit_coub

    override fun initViews() {
        toolbar.navigationIcon = DrawableUtils.tinted(this@EditCoubActivity, R.drawable.ic_close_24px, -16777216)
        toolbar.setNavigationOnClickListener {
            Analytics.logEvent("${eventPrefix}_topBackBtn_touched")
            this.finish()
        }
        ViewUtils.setUpButton(postCoubButton)

        // The options must exist before selectDefaultPrivacy runs, because it searches them for
        // PUBLIC.
        setupPrivacyOptions()
        selectDefaultPrivacy()

        if (intent.hasExtra("extra_coub_id")) {
            // The default -1 makes a present but unusable extra fail the positive-id check below.
            coubId = intent.getIntExtra("extra_coub_id", -1)

            if (coubId > 0) {
                toolbar.setTitle(R.string.edit_coub_title)
            } else {
                this.finish()
                App.showToast(getString(R.string.wrong_coub_id))
            }
        } else {
            toolbar.setTitle(R.string.edit_coub_info_title)
            // Create mode: the upload status, if present, seeds the view model so publishCoub can
            // compare the entered title and tags with the suggested ones.
            selectUploadStatus(intent.getParcelableExtra("com.evnelor.android.ui.extra.FILE_DATA"))

            @Suppress("UNCHECKED_CAST")
            analyticsParams = intent.getSerializableExtra("com.evnelor.android.ui.extra.COUB_ANALYTICS_PARAMS") as? HashMap<String, String>
        }
    }

    // Public coubs without categories have to pass the category step before publishing.
    private fun submitCoub() {
        // With no privacy selected, the button keeps whatever text and listener it already had.
        val privacyType = selectedPrivacy?.type ?: return
        val mode = mode
        // Example: PUBLIC, outside the category step, and the coub is null or has an empty
        // category list, so the button reads select_category_button and opens the category step
        // instead of publishing.
        if (privacyType == CoubVO.VisibilityType.PUBLIC && !categoryStep) {
            val hasSuggestedCategory = !coub?.categories.isNullOrEmpty()
            if (!hasSuggestedCategory) {
                setPublishButton(R.string.select_category_button) { showCategoryStep() }
                return
            }
        }

        // Any other case, including PRIVATE or UNLISTED and the category step itself, gets the
        // mode's own title and click action.
        setPublishButton(mode.buttonTitle(), mode.clickListener(this))
    }

    override fun bindViewModel(vm: EditCoubInfoViewModel) {
        // The mode is fed in before any subscription so the view model knows which flow it serves.
        vm.modeInput.accept(mode)

        bind(vm.session, sessionListener())
        // Load and update results share one listener, so a saved coub refreshes privacy and the
        // info step the same way a loaded one does.
        bind(vm.coubLoading.results, coubLoadedListener())
        // Each error stream has two subscribers: the generic errorHandler and a listener that logs
        // the failure under its own event name.
        bind(vm.coubLoading.errors, errorHandler())
        bind(vm.coubLoading.errors, coubLoadErrorListener())
        bind(vm.coubUpdating.results, coubLoadedListener())
        bind(vm.coubUpdating.errors, errorHandler())
        bind(vm.coubUpdating.errors, updateErrorListener())
        bind(vm.coubUpdating.statuses, updateStatusListener())
        bind(vm.privacyClicks, privacyPanelListener())
        bind(vm.channelClicks, channelPickListener())
        bind(vm.deleteClicks, deleteClickListener())
        bind(vm.coubDeleting.errors, errorHandler())
        bind(vm.coubDeleting.errors, deleteErrorListener())
        bind(vm.coubDeleting.statuses, deleteStatusListener())
    }

    override fun onSessionLoaded(vo: SessionVO?) {
        selectChannel(vo?.currentChannel)
        showInfoStep()
    }

    override val viewModel: EditCoubInfoViewModel by lazy { createViewModel(EditCoubInfoViewModel::class.java) }

    override fun saveCoubInfo() {
        Analytics.logEvent("${eventPrefix}_saveBtn_touched")
        // Does nothing until a coub is loaded; without a channel choice the coub's current channel
        // id is sent.
        coub?.let { currentCoub ->
            viewModel.updateCoubInfo(
                    currentCoub.permalink,
                    channel?.id ?: currentCoub.channel.id,
                    viewModel.title.value,
                    viewModel.tags.value,
                    viewModel.visibility.value,
                    getCategoryId().toString()
            )
        }
    }

    override fun setupEditMode() {
        Analytics.logEvent("${eventPrefix}_editInfoCoub_occurred")
        toolbar.setTitle(R.string.edit_coub_title)

        // Keeps an existing fragment so that running the mode setup again does not discard it.
        infoStepOfFragment = this.infoStepOfFragment ?: CoubInfoFragment()
        // In edit mode the bottom button saves instead of publishing.
        postCoubButton?.setOnClickListener {
            Analytics.logEvent("${eventPrefix}_save_touched")
            saveCoubInfo()
        }
    }

    override fun setupCreateMode() {
        Analytics.logEvent("${eventPrefix}_addInfoCoub_occurred")
        toolbar.setTitle(R.string.edit_coub_info_title)

        infoStepOfFragment = this.infoStepOfFragment ?: CoubInfoFragment()
    }

    override fun publishCoub() {
        if (!hasTitle()) {
            showMessage(getString(R.string.empty_title_error))
            return
        }

        // Disabled so the button cannot start a second bind while this one is pending.
        postCoubButton?.isEnabled = false
        this.pendingCoub = CoubSimple().also {
            it.channelId = channel?.id ?: Int.MIN_VALUE
            it.title = viewModel.title.value
            it.tags = viewModel.tags.value
            it.originalVisibilityType = selectedPrivacy?.type?.toString()
            it.ageRestricted = false
            it.allowReuse = false
        }
        // Always a one-element array that holds the chosen category id as a string, or null when
        // no category is chosen.
        this.pendingCoub?.categories = arrayOf(getCategoryId()?.let { "$it" })
        val uploadStatus = uploadStatus
        // Example: if the suggested title was kept unchanged, titleType is "preFilledTitle", and
        // any edit makes it "userTitle".
        val titleType = if (viewModel.title.value == uploadStatus?.possibleTitle) "preFilledTitle" else "userTitle"
        val tags = uploadStatus?.possibleTags
        val currentTags = viewModel.tags.value
        // Null or blank tags give "emptyTags", tags equal to the upload's suggested tags give
        // "preFilledTags", and anything else gives "userTags".
        val tagsType = when {
            currentTags.isNullOrBlank() -> "emptyTags"
            currentTags == tags -> "preFilledTags"
            else -> "userTags"
        }
        val analyticsParams = AnalyticsParams.builder().apply {
            addParam(KEY_EVENT_PARAM_TITLE, titleType)
            addParam(KEY_EVENT_PARAM_TAGS, tagsType)
            // The count comes from splitting on commas, so "cat,dog,fun" gives 3 and null gives 0.
            addParam(KEY_EVENT_PARAM_TAGS_COUNT, currentTags?.split(",")?.size ?: 0)
        }.build()

        Analytics.logEventWithParams("${eventPrefix}_publishBtn_touched", analyticsParams)
        // Merges only into a map the intent supplied; if there was none, the pending coub below
        // gets an empty parameter map.
        this.analyticsParams?.putAll(analyticsParams.params)

        (pendingCoub)?.let { pendingCoub ->
            pendingCoub.params = AnalyticsParams.builder().apply {
                addParams(this@EditCoubActivity.analyticsParams?.toMap() ?: mapOf())
            }.build()
        }

        // The upload itself starts in onServiceConnected once binding completes.
        bindService(Intent(this, CoubUploadService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun loadCoub() {
        viewModel.loadCoub(coubId)
    }

    private fun hasTitle() = !viewModel.title.value.isNullOrEmpty()

    private val coub: CoubVO?
        get() = viewModel.coub.value

    private val uploadStatus: UploadVideoStatus?
        get() = viewModel.uploadStatus.value

    /**
     * Depends only on whether the extra is present, not on whether the id it holds is valid.
     */
    private val mode: CoubEditMode
        get() = if (intent.hasExtra("extra_coub_id")) CoubEditMode.EDIT
        else CoubEditMode.CREATE

    /**
     * Null when no category is chosen; it is unwrapped twice, once for the view-model value and
     * once for its optional wrapper.
     */
    private fun getCategoryId() = viewModel.category.value?.value?.id

    private fun setupMode() {
        mode.setup(this)
    }

    private fun showCategoryStep() {
        if (!hasTitle()) {
            showMessage(getString(R.string.empty_title_error))
            return
        }
        Analytics.logEvent("${eventPrefix}_setCategory_occurred")
        categoryStep = true

        // The keyboard is hidden before the fragment swap so it does not cover the category list.
        KeyboardUtils.hideKeyboard(this, postCoubButton)
        toolbar.setTitle(R.string.edit_coub_info_select_category)
        val categoryFragment = CategoryFragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.founders_content, categoryFragment, FragmentUtils.tagOf(categoryFragment))
                .commitAllowingStateLoss()

        val mode = mode
        // During the category step the button always publishes or saves, since submitCoub's
        // category check no longer applies.
        setPublishButton(mode.buttonTitle(), mode.clickListener(this))
    }

    private fun showInfoStep() {
        categoryStep = false
        setupMode()
        // Nothing happens if the mode setup has not yet created the fragment.
        infoStepOfFragment?.let {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.founders_content, it, FragmentUtils.tagOf(it))
                    .commitAllowingStateLoss()
            // Runs after the fragment swap so the button matches the current privacy selection.
            submitCoub()
        }
    }

    private fun setPublishButton(@StringRes textRes: Int, listener: ((View) -> Unit)?) {
        postCoubButton?.setOnClickListener(listener)
        postCoubButton?.text = getString(textRes)
    }

    companion object {
        private const val KEY_EVENT_PARAM_TITLE = "titleAttributes"
        private const val KEY_EVENT_PARAM_TAGS = "tagsAttributes"
        private const val KEY_EVENT_PARAM_TAGS_COUNT = "tagsCount"
    }


    /**
     * Set only in onServiceConnected and cleared only in onPause.
     */
    private var serviceBound = false
    private var uploadService: CoubUploadService? = null

    // Hands the pending coub to the upload service once it is bound.
    val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            val binder = iBinder as CoubUploadService.LocalBinder
            this@EditCoubActivity.uploadService = binder.getService()
            serviceBound = true
            // After the coub is handed over, the home screen is opened; this activity is not
            // finished here.
            this@EditCoubActivity.pendingCoub?.let { uploadService?.upload(it) }
            startActivity(Navigator.getInstance().homeIntent(this@EditCoubActivity))

        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            uploadService = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Unbinds only when a service instance is held, so a pause before connection leaves the
        // binding untouched.
        if (uploadService != null && serviceBound) {
            unbindService(serviceConnection)
            serviceBound = false
        }
    }

    override fun onStart() {
        super.onStart()
        Analytics.logEvent("${eventPrefix}_screen_shown")
    }


    private fun showLoading() {
        // Each call makes a new dialog and replaces the reference, so hideLoading dismisses only
        // the most recent one.
        loadingDialog = LoadingDialog.newInstance()
        loadingDialog?.show(supportFragmentManager, null)
    }

    private fun hideLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * A failed update ends the screen with RESULT_CANCELED after logging.
     */
    private fun updateErrorListener() = Consumer<Throwable> {
        Analytics.logEventWithParams("updateCoubInfo", ErrorAnalytics.params(it))
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun coubLoadErrorListener() = Consumer<Throwable> {
        Analytics.logEventWithParams("getCoub", ErrorAnalytics.params(it))
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Unlike the load and update errors, a failed delete is only logged and the screen stays open.
     */
    private fun deleteErrorListener() = Consumer<Throwable> {
        Analytics.logEventWithParams("deleteCoub", ErrorAnalytics.params(it))
    }

    /**
     * SUCCESS returns RESULT_OK with the coub id; every status other than LOADING and SUCCESS
     * hides the dialog.
     */
    private fun updateStatusListener() = Consumer<RequestState.Status> {
        when (it) {
            RequestState.Status.LOADING -> showLoading()
            RequestState.Status.SUCCESS -> {
                val intentData = Intent()
                intentData.putExtra("extra_coub_id", coubId)
                setResult(Activity.RESULT_OK, intentData)
                finish()
            }
            else -> hideLoading()
        }
    }

    /**
     * After a successful delete the result is set to cancelled and the home screen opens; this
     * activity does not finish itself.
     */
    private fun deleteStatusListener() = Consumer<RequestState.Status> {
        when (it) {
            RequestState.Status.SUCCESS -> {
                setResult(Activity.RESULT_CANCELED)
                startActivity(Navigator.getInstance().homeIntent(this))
            }
            RequestState.Status.LOADING -> showLoading()
            else -> hideLoading()
        }
    }

    private fun channelPickListener() = Consumer<Unit> {
        // Shows nothing when the session or its channel list is null.
        session?.channels?.let { sessionChannels ->
            val selectorChannels = sessionChannels.map { ChannelMapper.toViewObject(it) }
            // The preselected list holds the coub's current channel, or is empty when no coub is
            // loaded.
            val channels = (coub?.channel?.let { listOf(ChannelMapper.toViewObject(it)) }
                    ?: listOf())

            ChannelSelectorDialog.newInstance(selectorChannels, channels) { selectedChannel ->
                val selectedChannelId = selectedChannel.id.toInt()
                // The dialog returns a view object, so its id is matched back to a session
                // channel; when nothing matches, the current channel is kept.
                val chosenChannel = session?.channels?.firstOrNull { it.id == selectedChannelId }
                        ?: channel
                selectChannel(chosenChannel)
            }.show(supportFragmentManager, null)
        }
    }

    private fun privacyPanelListener() = Consumer<Unit> {
        // Refreshes the button before the panel opens; the visibility listener refreshes it again
        // after a choice.
        submitCoub()

        PanelDialog().apply {
            PrivacyPanel().apply {
                setEventPrefix(this@EditCoubActivity.eventPrefix)
                setVisibilityListener(visibilityListener())
            }.also { setContent(it) }
            show(this@EditCoubActivity.supportFragmentManager, null)
        }

        Analytics.logEvent("${eventPrefix}_privacyPan_touched")
    }

    private fun visibilityListener() = Consumer<CoubVO.VisibilityType> { visibility ->
        if (selectedPrivacy?.type != visibility) {
            selectPrivacy(privacyOptions?.firstOrNull {
                it.type == visibility
            } ?: selectedPrivacy)
        }
        submitCoub()
    }

    private fun coubLoadedListener() = Consumer<CoubVO> { coub ->
        if (privacyOptions.isNullOrEmpty()) {
            setupPrivacyOptions()
        }
        selectPrivacy(privacyOptions?.firstOrNull {
            it.type == coub.visibility
        } ?: selectedPrivacy)
        showInfoStep()
    }

    private fun sessionListener() = Consumer<OptionalValue<SessionVO>> {
        val session = it.value
        // A session update with an empty value is ignored; a real one goes to the mode's own
        // handling.
        if (session != null) {
            mode.handleSession(this, session)
        }
    }

    private fun deleteClickListener() = Consumer<Unit> {
        Analytics.logEvent("${eventPrefix}_deleteCoubBtn_touched")

        AlertDialog.Builder(this, R.style.AppTheme_AlertDialog)
                .setTitle(getString(R.string.edit_coub_info_delete_title))
                .setMessage(getString(R.string.edit_coub_info_delete_message))
                .setPositiveButton(getString(R.string.edit_coub_info_delete_confirm)) { _, _ ->
                    deleteCoub()
                    Analytics.logEvent("${eventPrefix}_deleteAlert_delete_touched")
                }
                .setNegativeButton(getString(R.string.edit_coub_info_delete_cancel)) { _, _ ->
                    Analytics.logEvent("${eventPrefix}_deleteAlert_cancel_touched")
                }
                .show()
    }

    override fun onBackPressed() {
        Analytics.logEvent("${eventPrefix}_back_touched")
        // Back during the category step returns to the info step instead of leaving the screen.
        if (categoryStep) showInfoStep()
        else super.onBackPressed()
    }

    private fun selectChannel(channel: ChannelBaseVO?) {
        // A null channel is ignored, so the view model keeps its previous value; the two selectors
        // below follow the same rule.
        channel?.let { viewModel.channelInput.accept(it) }
    }

    private fun selectUploadStatus(status: UploadVideoStatus?) {
        status?.let { viewModel.uploadStatusInput.accept(it) }
    }

    private fun selectPrivacy(data: CoubPrivacyData?) {
        data?.let { viewModel.privacyInput.accept(it) }
    }

    private fun deleteCoub() {
        viewModel.deleteCoub(coub?.permalink)
    }

    private fun setupPrivacyOptions() {
        // The options are listed in the order public, private, then link-only; each lookup takes
        // the first entry whose type matches.
        privacyOptions = listOf(
                CoubPrivacyData(R.drawable.ic_global, getString(R.string.global), CoubVO.VisibilityType.PUBLIC),
                CoubPrivacyData(R.drawable.ic_private, getString(R.string.private_option), CoubVO.VisibilityType.PRIVATE),
                CoubPrivacyData(R.drawable.ic_friends, getString(R.string.link_access), CoubVO.VisibilityType.UNLISTED))
    }

    private val eventPrefix: String
        get() = mode.eventPrefix()

    private fun selectDefaultPrivacy() {
        // Selects nothing if the options list is null.
        selectPrivacy(privacyOptions?.firstOrNull {
            it.type == CoubVO.VisibilityType.PUBLIC
        })
    }

    private val channel: ChannelBaseVO?
        get() = viewModel.channel.value

    val session: SessionVO?
        get() = viewModel.session.value?.value

    private val selectedPrivacy: CoubPrivacyData?
        get() = viewModel.privacy.value
}
