/*
 * Runs the account settings screen: it shows the settings fragment, lets the user save changes,
 * change the password in a second fragment, and fill the city field from the device location. A
 * session arriving through onSessionReceived2 rebuilds the settings fragment, whose values
 * submitSettings then sends through a progress dialog. Location flows from the permission check in
 * onBack to LocationManager, then through a Geocoder lookup on the io scheduler, and lands in the
 * fragment via setCity. All Rx subscriptions share one CompositeDisposable that is disposed in
 * onDestroy, and the Google API client is rebuilt in each onStart and released in onStop.
 */
package com.evnelor.android.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.core.dto.FetchOAuthDataResponse
import com.evnelor.core.model.SessionVO
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.GoogleApiClient
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observable
import unnamed.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.io.IOException
import java.util.Locale

import kotlinx.android.synthetic.main.account_settings_activity.*

import org.jetbrains.anko.alert

import unnamed.AccountSettingsFragment
import unnamed.AccountSettingsFragment2
import unnamed.AuthFlowState
import unnamed.AuthStateHolder
import unnamed.AuthStep
import unnamed.Analytics
import unnamed.BaseDialogFragment
import unnamed.ConfirmationDialog
import unnamed.PasswordChangeDialog
import unnamed.PasswordRequestDialog
import unnamed.ResetPasswordFragment

class AccountSettingsActivity : CoubSessionActivity(),
        AccountSettingsFragment.Listener,
        ResetPasswordFragment.ResetPasswordListener,
        AuthStateHolder, PasswordRequestDialog.PasswordListener, LocationListener, FragmentManager.OnBackStackChangedListener {

    private val fragmentContainerId = R.id.fragmentContainer
    /**
     * Each emission asks for both location permissions; the outcome comes back in the subscription
     * set up in onCreate.
     */
    private val locationPermissionSubject = PublishSubject.create<Unit>()

    /**
     * Holds the permission subscription and every geocoding subscription, so disposing it in
     * onDestroy stops pending address results from reaching a destroyed activity.
     */
    private var disposables = CompositeDisposable()
    private var settingsFragment: AccountSettingsFragment? = null
    private var emailFragment: ResetPasswordFragment? = null
    private var progressDialog: AccountSettingsFragment2? = null
    private var passwordDialog: PasswordChangeDialog? = null
    private var locationManager: LocationManager? = null

    /**
     * The latest session from onSessionReceived2; validateAndSave reads its phone number to pick a
     * save path, and getSession exposes it.
     */
    private var session: SessionVO? = null
    private var googleApiClient: GoogleApiClient? = null
    private var signInOptions: GoogleSignInOptions? = null

    private var authState: AuthFlowState? = null

    override val screenName: String
        get() = tag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        disposables = CompositeDisposable()
        // Registered so that popping the email fragment brings back the settings title and
        // save-button state in onBackStackChanged.
        supportFragmentManager.addOnBackStackChangedListener(this)

        signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()

        setContentView(R.layout.account_settings_activity)
        toolbar.setTitle(R.string.account_settings_title)
        toolbar.setNavigationOnClickListener { finish() }

        // ensure emits a single boolean that is true only when both permissions are granted. On
        // true, onBack runs again and now passes its permission check.
        val cmh = locationPermissionSubject
                .compose(RxPermissions(this).ensure(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
                .subscribe { granted -> if (granted) onBack() else showNoLocationPermissionDialog() }
        disposables.add(cmh)

        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.dispose()
    }

    private fun showNoLocationPermissionDialog() {
        Analytics.logEvent(screenName + "_noLocationPermission_dialogShowed")
        alert(R.string.permission_location_denied) {
            positiveButton(R.string.CLOSE) {}
        }.show()
    }

    override fun onStart() {
        super.onStart()
        // Called on every start, before the sign-in client is built.
        onAccountUpdated()

        // A new client is built on every start and stopAutoManage is called in onStop, so each
        // client is tied to one start/stop cycle.
        googleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this) { }
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions!!)
                .build()
    }

    override fun onStop() {
        super.onStop()

        googleApiClient?.stopAutoManage(this)
        googleApiClient?.disconnect()
    }

    override fun onPause() {
        super.onPause()
        // Returns early when neither location permission is held, using the same check as onBack,
        // which requests updates only after that check passes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            return
        }
        locationManager?.removeUpdates(this)
    }

    private fun showAccountSettingsFragment() {
        toolbar.setTitle(R.string.account_settings_title)
        val fragment = AccountSettingsFragment.createDialogListener()
        settingsFragment = fragment
        // Replaced without adding to the back stack, so the settings fragment is the base screen
        // that the email fragment pops back to.
        supportFragmentManager.beginTransaction().replace(fragmentContainerId, fragment, fragment.screenName).commit()
        val saveTextView = saveTextView
        saveTextView.setOnClickListener { validateAndSave() }
    }

    /**
     * Without a phone number, the save goes ahead only if buildProviderList returns true;
     * otherwise an invalid-email message is shown. With a phone number, a true loadNewSession
     * first opens a password prompt, and its onPasswordEntered callback calls submitSettings with
     * the password. For example, an empty phone number and no settings fragment lead to the
     * invalid-email message.
     */
    private fun validateAndSave() {
        if (session?.user?.phoneNumber.isNullOrEmpty()) {
            // A null fragment makes the elvis fall back to false, which leads to the error branch.
            if (settingsFragment != null && settingsFragment?.buildProviderList() ?: false) {
                requestSave()
            } else {
                App.showMessage(getString(R.string.email_format_not_valid))
            }
        } else {
            // If the fragment is missing, or loadNewSession returns false, the save goes ahead
            // without a password.
            if (settingsFragment == null || !settingsFragment!!.loadNewSession()) {
                requestSave()
            } else {
                val passwordDialog = PasswordRequestDialog.newInstance()
                passwordDialog.setListener(this)
                passwordDialog.showSafely(supportFragmentManager, passwordDialog.tagName)
            }
        }
    }

    private fun showEmailChangeFragment() {
        toolbar.setTitle(R.string.logout_title)
        val emailFragment = ResetPasswordFragment.newInstance(resources.getString(R.string.reset_email_hint),
                resources.getString(R.string.logout_title),
                resources.getString(R.string.logout_title))
        this.emailFragment = emailFragment
        // Added to the back stack with slide animations, so Back or popBackStack returns to the
        // settings fragment.
        supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.right_slide_in, R.anim.left_slide_out,
                R.anim.left_slide_in, R.anim.right_slide_out).addToBackStack(null)
                .replace(fragmentContainerId, emailFragment, emailFragment.fragmentTag)
                .commit()
    }

    private fun requestSave() {
        submitSettings(null)
    }

    /**
     * Each field is read from the settings fragment and is null when that fragment is absent. pass
     * is null on the requestSave path and holds the entered password on the prompt path.
     */
    private fun submitSettings(pass: String?) {
        progressDialog = AccountSettingsFragment2.newInstance(settingsFragment?.getEmail(),
                settingsFragment?.getGender(),
                settingsFragment?.getBirthdayText(),
                pass,
                settingsFragment?.getCity())
        progressDialog?.setListener(object : BaseDialogFragment.DialogListener {
            override fun onConfirm() {
                onAccountUpdated()
                progressDialog?.dismiss()

                // The verification toast is shown only when loadNewSession returns true once the
                // save is confirmed.
                if (settingsFragment != null && settingsFragment!!.loadNewSession()) {
                    Toast.makeText(this@AccountSettingsActivity, R.string.verification_email_sent, Toast.LENGTH_SHORT).show()
                }
            }

            override fun onCancel() {
                progressDialog?.dismiss()
                Toast.makeText(this@AccountSettingsActivity, R.string.request_error, Toast.LENGTH_SHORT).show()
            }
        })
        progressDialog?.showSafely(supportFragmentManager, progressDialog?.tagName)
    }

    /**
     * Dismisses and clears any pending progress dialog, stores the session, and replaces the
     * settings fragment with a new one built for it.
     */
    override fun onSessionReceived2(session: SessionVO?) {
        progressDialog?.dismiss()
        progressDialog = null

        this.session = session
        showAccountSettingsFragment()
    }

    override fun refresh() {
        val fragment = settingsFragment
        fragment?.let {
            val saveTextView = saveTextView
            // The save button stays hidden until the fragment reports changes.
            saveTextView.visibility = if (fragment.hasChanges()) View.VISIBLE else View.GONE
        }
    }

    override fun onLogout() {
        showEmailChangeFragment()
    }

    /**
     * Requests the current location, asking for the location permission first if it is missing.
     */
    override fun onBack() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
            locationPermissionSubject.onNext(Unit)
            return
        }
        // Only the network provider is used. If it is off, the system location settings screen
        // opens and no location is delivered.
        if (locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true) {
            val clocation = locationManager?.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
            if (clocation == null) {
                // No cached fix is available, so one update is requested; with a null looper it
                // arrives on the calling thread's looper through onLocationChanged.
                locationManager?.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null)
            } else {
                onLocationChanged(clocation)
            }
        } else {
            startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
    }

    override fun getSession() = session

    override fun onBackStackChanged() {
        // Acts only when the back stack is empty, which means the settings fragment is showing
        // again.
        if (supportFragmentManager.backStackEntryCount == 0) {
            toolbar.setTitle(R.string.account_settings_title)
            val saveTextView = saveTextView
            saveTextView.visibility = if (settingsFragment!!.hasChanges()) View.VISIBLE else View.GONE
        }
    }

    override fun onResetClick() {
        // emailFragment is assigned in showEmailChangeFragment, which must have run before this
        // click.
        val fragment = emailFragment!!
        if (fragment.isInputValid()) {
            // The dialog is created only after the fragment's input check passes; otherwise the
            // format error message is shown.
            passwordDialog = PasswordChangeDialog.newInstance(fragment.getFirstText(), fragment.getSecondText())
            passwordDialog!!.setListener(object : BaseDialogFragment.DialogListener {
                override fun onConfirm() {
                    if (passwordDialog != null) {
                        passwordDialog!!.dismiss()
                        passwordDialog = null
                    }

                    // Both outcomes close the dialog and pop back to the settings fragment; only
                    // confirmation shows the done dialog.
                    supportFragmentManager.popBackStack()
                    val dialog = ConfirmationDialog.newInstance(getString(R.string.logout_done))
                    dialog.showSafely(supportFragmentManager, dialog.tagName)
                }

                override fun onCancel() {
                    if (passwordDialog != null) {
                        passwordDialog!!.dismiss()
                        passwordDialog = null
                    }

                    supportFragmentManager.popBackStack()
                    App.showMessage(getString(R.string.password_change_failed))
                }
            })
            passwordDialog!!.showSafely(supportFragmentManager, passwordDialog!!.tagName)
        } else {
            App.showMessage(getString(R.string.incorrect_password_format))
        }
    }

    override fun onPasswordEntered(password: String) {
        submitSettings(password)
    }

    /**
     * Receives either the cached last-known location from onBack or the single requested update.
     * Without a Geocoder it shows a message and nothing else happens.
     */
    override fun onLocationChanged(location: Location) {
        if (Geocoder.isPresent()) {
            App.showMessage(getString(R.string.obtaining_location))
            // The lookup runs off the main thread, and its subscription joins disposables so
            // onDestroy can cancel it.
            val cmh = getAddressObservable(location)
                        .subscribe {
                            updateAddressField(it)
                        }
            disposables.add(cmh)
        } else {
            App.showMessage(getString(R.string.location_not_available))
        }
    }

    private fun updateAddressField(it: String) {
        val fragment = settingsFragment
        // An address that arrives while the settings fragment is missing or hidden is dropped.
        if (fragment != null && fragment.isVisible) {
            fragment.setCity(it)
        }
    }

    private fun getAddressObservable(location: Location): Observable<String> =
            Observable.fromCallable { getAddressText(location) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())

    private fun getAddressText(location: Location): String {
        // Locale.ENGLISH makes the returned place names English whatever the device language is.
        val geoCoder = Geocoder(this, Locale.ENGLISH)
        var outTextAddress: String
        try {
            // At most one result is requested. For example, a match gives countryName + ", " +
            // locality, while a null or empty list gives the address-not-available text.
            val listAddress = geoCoder.getFromLocation(location.latitude, location.longitude, 1)
            outTextAddress = if (listAddress != null && listAddress.isNotEmpty()) {
                listAddress[0].countryName + ", " + listAddress[0].locality
            } else {
                getString(R.string.address_not_available)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            outTextAddress = getString(R.string.obtain_address_fail)
        }
        return outTextAddress
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
        //do nothing in current implementation
    }

    override fun onProviderEnabled(provider: String) {
        //do nothing in current implementation
    }

    override fun onProviderDisabled(provider: String) {
        //do nothing in current implementation
    }

    override fun setListener(listener: AuthFlowState) {
        authState = listener
    }

    /**
     * When no listener was set, a default state for AuthStep.ADD_AUTH is built once and kept for
     * later calls.
     */
    override fun getListener(): AuthFlowState? {
        if (authState == null) {
            authState = AuthFlowState.builderFor(AuthStep.ADD_AUTH).build()
        }

        return authState
    }

    override fun getGoogleApiClient(): GoogleApiClient? = googleApiClient

    /**
     * This screen provides no OAuth data, so callers always get null.
     */
    override fun getOAuthData(): FetchOAuthDataResponse? = null

    companion object {
        /**
         * Used as screenName, which also prefixes the analytics event name in
         * showNoLocationPermissionDialog.
         */
        private val tag = "AccountSettingsActivity"
    }
}
