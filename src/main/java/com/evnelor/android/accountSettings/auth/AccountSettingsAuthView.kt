package com.evnelor.android.accountSettings.auth

import com.evnelor.android.reg.mvp.view.IAuthView

/**
 * The sign-in providers part of account settings, as its presenter (the shared social sign-in
 * presenter) sees it.
 */
interface AccountSettingsAuthView : IAuthView
