/*
 * Shows a suggestions feed for one coub, named by the "permalink" extra that createIntent stores
 * and onCreate reads back. onCreate sets up the layout and toolbar, adds the suggestions fragment
 * only when the container is empty, and locks portrait. It then listens for deletions from the
 * repository and closes when the deleted permalink matches its own. createIntent and both reads
 * must use the same extra key.
 */
package com.evnelor.android.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.base.HiltSuggestionsActivity
import callbacks.Callback2
import app.explore.CoubFeedFragment
import app.ui.getClassName
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.ActivityCommonBinding
import com.evnelor.core.repository.CoubRepository
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

class SuggestionsActivity : HiltSuggestionsActivity(), Callback2 {

    companion object {

        fun createIntent(context: Context, permalink: String): Intent =
            Intent(context, SuggestionsActivity::class.java)
                .putExtra("permalink", permalink)
    }

    private val viewBinding: ActivityCommonBinding by viewBinding(ActivityCommonBinding::bind)

    @Inject
    lateinit var coubRepository: CoubRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_common)

        viewBinding.apply {
            toolbar.setOnNavigateBack { onBackPressed() }
            toolbar.title = getString(R.string.app_name)
        }

        // After recreation the fragment manager restores the earlier fragment, so this check keeps
        // a second one from being added.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val coubId = intent.getStringExtra("permalink")
            // The extra must be present; a missing permalink throws here.
            val frag = CoubFeedFragment.createSuggestions(coubId!!, true)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, frag, getClassName(frag))
                .commit()
        }
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // Close the screen once the coub it was opened for gets deleted
        lifecycleScope.launch {
            this@SuggestionsActivity.coubRepository.listenCoubDeleted()
                .map{
                    it.permalink
                }
                .collectLatest {
                    if (it == intent.getStringExtra("permalink")){
                        finish()
                    }
                }
        }
    }

    override fun dispatch() {
    }

    override fun getScreenName(): String = "suggestions"
}
