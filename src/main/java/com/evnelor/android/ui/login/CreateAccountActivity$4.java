package com.evnelor.android.ui.login;

import com.evnelor.android.R;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.service.Status;

import unnamed.Analytics;
import unnamed.MessageDialog;
import unnamed.ServiceSubscriber;

/**
 * Handles the password recovery response. Both outcomes show a message dialog and close the screen
 * once it is dismissed.
 */
public class CreateAccountActivity$4 extends ServiceSubscriber {
    final CreateAccountActivity activity;
    
    CreateAccountActivity$4(CreateAccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        // The status value is ignored. Success is handled in onCompleted.
        onEvlaRen((Status) o);
    }
    
    @Override
    public void onCompleted() {
        final MessageDialog successDialog = MessageDialog.newInstance(
                this.activity.getString(R.string.recover_success_message));
        successDialog.setListener(() -> closeAfterRecoverSuccess(this, successDialog));
        successDialog.b(this.activity.getSupportFragmentManager(), successDialog.getDialogTag());
    }
    
    /**
     * Closes the dialog, then finishes. The back transition follows finish so that it applies to
     * it.
     */
    public static void closeAfterRecoverSuccess(CreateAccountActivity$4 aContext, MessageDialog successDialog) {
        successDialog.a();
        aContext.activity.finish();
        aContext.activity.overridePendingTransition(R.anim.flipping_switch_back, R.anim.flipping_switch);
    }
    
    @Override
    protected void onServiceException(CoubException.Service e) {
        // Logged under "recoverPassword" before the error dialog is shown.
        Analytics.logError("recoverPassword", e);
        final MessageDialog errorDialog = MessageDialog.newInstance(
                this.activity.getString(R.string.recover_error_message));
        errorDialog.setListener(() -> closeAfterRecoverError(this, errorDialog));
        errorDialog.b(this.activity.getSupportFragmentManager(), errorDialog.getDialogTag());
    }
    
    /**
     * Same closing sequence as after success, so an error also ends the screen.
     */
    public static void closeAfterRecoverError(CreateAccountActivity$4 aContext, MessageDialog errorDialog) {
        errorDialog.a();
        aContext.activity.finish();
        aContext.activity.overridePendingTransition(R.anim.flipping_switch_back, R.anim.flipping_switch);
    }

    public void onEvlaRen(Status status) {
        // the status itself is not used
    }
}
