package com.evnelor.android.ui

import com.evnelor.android.mvp.presenter.MainPresenter
import com.evnelor.android.mvp.view.MainView

/**
 * The feed-screen base of MainActivity, under the name its injecting base (HiltMainActivity)
 * extends.
 */
abstract class MainBaseActivity : MvpBaseFeedActivity<MainView, MainPresenter>()
