/*
 * Hosts the account settings screen and the flows it starts: editing profile fields, changing the
 * password and filling in the location. Once a session arrives in onSessionLoaded, a fresh account
 * fragment becomes the root screen and the save button sends its values through an email update
 * dialog; a successful save reloads the session, which rebuilds the screen. The password form is
 * pushed on the back stack and popped again whichever way its dialog ends. A location request asks
 * for permission if needed, reads the network provider, reverse-geocodes on a background thread
 * and writes the result back into the account fragment.
 */
package com.evnelor.android.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.core.dto.FetchOAuthDataResponse;
import com.evnelor.core.model.SessionVO;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import rx.schedulers.Schedulers;

import unnamed.AccountFragment;
import unnamed.PasswordFragment;
import unnamed.EmailUpdateDialog;
import unnamed.MessageDialog;
import unnamed.ChannelInfoListener;
import unnamed.ChannelAvatarDialog;
import unnamed.AuthMode;
import unnamed.AuthRequest;
import unnamed.PasswordChangeDialog;
import unnamed.ConfirmListener;
import unnamed.Analytics;
import unnamed.RxPermissions;
import unnamed.Observable;
import unnamed.MainScheduler;
import unnamed.BehaviorSubject;
import unnamed.PermissionChecker;
import unnamed.DialogCallbacks;
import unnamed.FragmentTransaction;

/**
 * The listener interfaces let the hosted fragments and dialogs call back into this activity for
 * saving, password changes, location and sign-in state.
 */
public class AccountSettingsActivity extends CoubSessionActivity implements
        AccountFragment.Listener,
        PasswordFragment.Listener,
        ChannelInfoListener,
        ChannelAvatarDialog.Listener,
        LocationListener,
        DialogCallbacks.Listener {

    /**
     * Also the prefix of analytics event names, e.g.
     * "AccountSettingsActivity_noLocationPermission_dialogShowed".
     */
    public static String TAG = "AccountSettingsActivity";
    /**
     * requestLocation emits into this subject only when neither location permission is held; the
     * permission result then calls requestLocation again or shows the refusal dialog.
     */
    private final BehaviorSubject<Void> locationSubject = BehaviorSubject.create();
    private View saveButton;
    private TextView titleView;
    private AccountFragment accountFragment;
    private int containerId = R.id.fragment_container;
    private LocationManager locationManager;
    private PasswordFragment passwordFragment;
    private SessionVO session;
    /**
     * Holds whichever email update dialog is showing; it is cleared on failure or when the next
     * session arrives.
     */
    private EmailUpdateDialog progressDialog;
    private PasswordChangeDialog authDialog;
    /**
     * Stays null until set or first read; getAuthContext then fills in a default.
     */
    private AuthRequest authContext;
    private GoogleApiClient googleApiClient;
    private GoogleSignInOptions signInOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initSession();
        // Lets onBackStackChanged restore the title and save button when the password form is
        // popped.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Built once here and reused each time onStart builds a new Google API client.
        signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                        .build();

        setContentView(R.layout.activity_account_settings);

        View backButton = findViewById(R.id.backButton);
        saveButton = findViewById(R.id.saveTextView);
        titleView = (TextView) findViewById(R.id.titleTextView);
        titleView.setText(R.string.account_settings_title);
        backButton.setOnClickListener(v -> finish());
        // With permission already granted, requestLocation never emits here and reads the location
        // itself.
        locationSubject.compose(
                RxPermissions.getInstance(this)
                        .ensure(Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION))
                .subscribe(isGranted -> {
                    if (isGranted) {
                        requestLocation();
                    } else {
                        showLocationPermissionDialog();
                    }
                });
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public String getScreenName() {
        return TAG;
    }



    private void showLocationPermissionDialog() {
        Analytics.trackEvent(getScreenName() + "_noLocationPermission_dialogShowed");
        new AlertDialog.Builder(this, R.style.CoubTheme_Dialog)
                .setMessage(R.string.disabled_location_permission)
                .setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> {
                })
                .show();
    }


    @Override
    protected void onStart() {
        super.onStart();
        loadSession();
        // The client is rebuilt on every start; onStop must stop auto-management first, or the
        // next build could not register this activity again.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, (connectionResult) -> {
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
    }

    @Override
    public void onStop() {
        super.onStop();
        googleApiClient.stopAutoManage(this);
        googleApiClient.disconnect();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Either permission is enough, matching the check in requestLocation, so updates requested
        // there are removed whenever one could have been made.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Not added to the back stack, so this fragment is the root that the password form pops back
     * to.
     */
    private void showAccountSettings() {
        titleView.setText(R.string.account_settings_title);
        accountFragment = AccountFragment.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, accountFragment, accountFragment.getFragmentTag());
        ft.commit();
        saveButton.setOnClickListener(v -> {
            // Reads session.user, which onSessionLoaded sets before calling this method. The email
            // format is checked only when the user has no phone number.
            if (TextUtils.isEmpty(session.user.phoneNumber)) {
                if (accountFragment.isEmailValid()) {
                    saveAccountSettings();
                } else {
                    App.showToast(getString(R.string.email_format_not_valid));
                }
            } else {
                saveAccountSettings();
            }
        });
    }



    /**
     * The entry goes on the back stack, so Back or a later popBackStack slides back to the account
     * fragment and triggers onBackStackChanged.
     */
    private void showChangePasswordForm() {
        titleView.setText(R.string.change_password);
        passwordFragment = PasswordFragment.newInstance(
                getResources().getString(R.string.current_password),
                getResources().getString(R.string.change_password),
                getResources().getString(R.string.change_password));
        FragmentTransaction changeFt = getSupportFragmentManager().beginTransaction();
        changeFt.setCustomAnimations(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left, R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
        changeFt.addToBackStack((String) null);
        changeFt.replace(containerId, passwordFragment, passwordFragment.getFragmentTag());
        changeFt.commit();
    }

    private void saveAccountSettings() {
        showEmailChangeDialog();
    }

    /**
     * Sends no current password. On success this dialog is not dismissed here; onSessionLoaded
     * does that once the reloaded session arrives.
     */
    private void showEmailChangeDialog() {
        progressDialog = EmailUpdateDialog.newInstance(
                accountFragment.getUserName(),
                accountFragment.getEmail(),
                accountFragment.getLocation(),
                null,
                accountFragment.getPhoneNumber());
        progressDialog.setCallback(new ConfirmListener.Callback() {
            @Override
            public void onSuccess() {
                AccountSettingsActivity.this.loadSession();
                if (accountFragment != null && accountFragment.isEmailChanged()) {
                    Toast.makeText(AccountSettingsActivity.this, R.string.check_your_email_msg, Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onFailure() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
        progressDialog.show(getSupportFragmentManager(), progressDialog.getDialogTag());
    }

    /**
     * Rebuilding the account fragment from the new session throws away unsaved edits and shows the
     * values as saved.
     */
    @Override
    protected void onSessionLoaded(SessionVO session) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        this.session = session;
        showAccountSettings();
    }

    @Override
    protected void onSessionError(Throwable error) {
        // Every error is reported; loadSession runs again only when the user confirms.
        new AlertDialog.Builder(this, R.style.CoubTheme_Dialog)
                .setMessage(R.string.update_failed_common)
                .setPositiveButton(getString(R.string.btn_ok), (dialog, which) -> loadSession())
                .show();
    }

    /**
     * The button appears only while the account fragment reports unsaved changes.
     */
    @Override
    public void updateSaveButton() {
        if (accountFragment != null) {
            saveButton.setVisibility(accountFragment.hasChanges() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showChangePasswordScreen() {
        showChangePasswordForm();
    }

    /**
     * With neither permission, the subject starts the permission request and this method runs
     * again once it is granted. Only the network provider is used. A cached fix is handed straight
     * to onLocationChanged; otherwise one update is requested, and the null looper makes it arrive
     * on the calling thread's looper. If the provider is off, the system location settings open
     * and nothing waits for the user to return.
     */
    @Override
    public void requestLocation() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            locationSubject.onNext(null);
        } else {
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    Location lastKnownLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastKnownLoc != null) {
                        onLocationChanged(lastKnownLoc);
                    } else {
                        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
                    }
                } else {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
        }
    }

    @Override
    public SessionVO getSession() {
        return session;
    }

    /**
     * No OAuth data is supplied from this screen.
     */
    @Override
    public FetchOAuthDataResponse getOAuthData() {
        return null;
    }

    /**
     * A count of zero means the root account screen is showing again. accountFragment is already
     * set by then, since the password form can only be opened from that fragment.
     */
    @Override
    public void onBackStackChanged() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            titleView.setText(R.string.account_settings_title);
            saveButton.setVisibility(accountFragment.hasChanges() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Invalid input never opens the dialog. Both outcomes dismiss it and pop the password form, so
     * the user always lands back on the account screen, with a message dialog on success or a
     * centred toast on failure.
     */
    @Override
    public void submitPasswordChange() {
        if (passwordFragment.isInputValid()) {
            authDialog = PasswordChangeDialog.newInstance(
                    passwordFragment.getCurrentPassword(),
                    passwordFragment.getNewPassword());
            authDialog.setCallback(new ConfirmListener.Callback() {
                @Override
                public void onSuccess() {
                    if (authDialog != null) {
                        authDialog.dismiss();
                        authDialog = null;
                    }

                    getSupportFragmentManager().popBackStack();
                    MessageDialog messageDialog = MessageDialog.newInstance(
                            AccountSettingsActivity.this.getString(R.string.password_changed_success));
                    messageDialog.show(getSupportFragmentManager(), messageDialog.getDialogTag());
                }

                @Override
                public void onFailure() {
                    if (authDialog != null) {
                        authDialog.dismiss();
                        authDialog = null;
                    }
                    getSupportFragmentManager().popBackStack();
                    App.showToast(getString(
                            R.string.password_change_failed),
                            Gravity.CENTER);
                }
            });
            authDialog.show(getSupportFragmentManager(), authDialog.getDialogTag());
        }
        else {
            App.showToast(getString(R.string.incorrect_password_format), Gravity.CENTER);
        }
    }

    /**
     * Same flow as showEmailChangeDialog but with the current password the fragment collected.
     * Success reloads the session, whose arrival dismisses the dialog; failure dismisses it here
     * and shows a toast.
     */
    @Override
    public void startEmailUpdate(String currentPassword) {
        progressDialog = EmailUpdateDialog.newInstance(
                accountFragment.getUserName(),
                accountFragment.getEmail(),
                accountFragment.getLocation(),
                currentPassword,
                accountFragment.getPhoneNumber());
        progressDialog.setCallback(new ConfirmListener.Callback() {
            @Override
            public void onSuccess() {
                AccountSettingsActivity.this.loadSession();
            }

            @Override
            public void onFailure() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                App.showToast(getString(
                        R.string.update_failed_common),
                        Gravity.BOTTOM);
            }
        });
        progressDialog.show(getSupportFragmentManager(), progressDialog.getDialogTag());
    }

    /**
     * Reached both from the cached fix in requestLocation and from the single update. Without a
     * geocoder the user only gets a toast and the field is left unchanged.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (Geocoder.isPresent()) {
            App.showToast(getString(R.string.obtaining_location), Gravity.CENTER);
            geocodeObservable(location).subscribe(location1 -> applyLocation(location1));
        } else {
            App.showToast(getString(R.string.location_not_available), Gravity.CENTER);
        }
    }

    /**
     * Geocoding ends asynchronously, so the account fragment may be hidden by the password form;
     * in that case the result is dropped.
     */
    private void applyLocation(String location1) {
        if (accountFragment != null && accountFragment.isVisible()) {
            accountFragment.setLocation(location1);
        }
    }

    /**
     * These provider callbacks are required by LocationListener and take no action here.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * defer postpones reverseGeocode until subscription, so it runs on the io scheduler instead of
     * when the chain is built on the main thread; the address string is then delivered on the main
     * thread.
     */
    private Observable<String> geocodeObservable(final Location location) {
        return Observable
                .defer(() -> Observable.just(reverseGeocode(location)))
                .subscribeOn(Schedulers.io())
                .observeOn(MainScheduler.mainThread());
    }

    /**
     * At most one address is requested, with names in English. A hit gives "country, locality",
     * e.g. "France, Lyon"; an empty or null list gives the address_not_available text and an
     * IOException gives obtain_address_fail, so the caller always receives a string.
     */
    private String reverseGeocode(Location loc) {
        Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
        String addressString = null;
        try {
            List<Address> addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address returnedAddress = addresses.get(0);
                addressString = returnedAddress.getCountryName() + ", " + returnedAddress.getLocality();
            } else {
                addressString = getString(R.string.address_not_available);
            }
        } catch (IOException e) {
            e.printStackTrace();
            addressString = getString(R.string.obtain_address_fail);
        }
        return addressString;
    }

    @Override
    public void setAuthContext(AuthRequest authRequest) {
        authContext = authRequest;
    }

    /**
     * The first read without a set value builds an ADD_AUTH request and caches it, so later reads
     * return the same object until setAuthContext replaces it.
     */
    @Override
    public AuthRequest getAuthContext() {
        if (authContext == null) {
            authContext = AuthRequest.builder(AuthMode.ADD_AUTH).build();
        }
        return authContext;
    }

    /**
     * This is the client built in the latest onStart, so it is null before the first start.
     */
    @Override
    public GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }
}
