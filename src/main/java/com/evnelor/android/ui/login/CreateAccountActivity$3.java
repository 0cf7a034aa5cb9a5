package com.evnelor.android.ui.login;

import com.evnelor.core.model.SessionVO;

import unnamed.ServiceSubscriber;

/**
 * Completes sign-up once the session stream delivers a value.
 */
class CreateAccountActivity$3 extends ServiceSubscriber {
    final CreateAccountActivity activity;
    
    CreateAccountActivity$3(CreateAccountActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onNext(Object o) {
        onSessionReceived((SessionVO) o);
    }
    
    public void onSessionReceived(SessionVO session) {
        // Finishes and closes the dialog before starting the first-steps screen in a fresh task.
        this.activity.onSignUpCompleted();
        this.activity.openSignUpFirstSteps();
    }
}
