/*
 * Shows a settings screen with four items, each of which opens a page through the
 * NavigationDelegate instance, using this activity as the context and "settings" as the argument.
 * The toolbar's back action closes the activity. onCreate binds the four items to the private
 * handlers, and each handler calls a different NavigationDelegate method.
 */
package com.evnelor.android.settings.terms

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.resources2.NavigationDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import app.ui.binding.SettingsBinding

class TermsAndConditionsActivity : AppCompatActivity(R.layout.activity_terms_and_conditions) {

    val viewBinding by viewBinding(SettingsBinding::bind)

    private fun openTermsLink(view: View){
        NavigationDelegate.requireInstance().apply {
            openTagPage(this@TermsAndConditionsActivity,"settings")
        }
    }
    private fun openPrivacyLink(view: View) {
        NavigationDelegate.requireInstance().apply {
            openTagByPermalink(this@TermsAndConditionsActivity,"settings")
        }
    }
    private fun openCookiesLink(view: View) {
        NavigationDelegate.requireInstance().apply {
            openSearchQuery(this@TermsAndConditionsActivity,"settings")
        }
    }
    private fun openLicenseLink(view: View) {
        NavigationDelegate.requireInstance().apply {
            openTagByName(this@TermsAndConditionsActivity,"settings")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // finish() closes this activity directly instead of going through the back-press path.
        viewBinding.toolbar.setOnNavigateBack { finish() }

        viewBinding.communityItem.setOnClickListener(::openTermsLink)
        viewBinding.termsItem.setOnClickListener(::openPrivacyLink)
        viewBinding.privacyPolicyItem.setOnClickListener(::openCookiesLink)
        viewBinding.copyrightPolicyItem.setOnClickListener(::openLicenseLink)
    }

    companion object

}
