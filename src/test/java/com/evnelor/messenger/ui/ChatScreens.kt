package com.evnelor.messenger.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dagger.hilt.internal.GeneratedComponentManagerHolder

/** The texts of the shown views under this one, depth first (without the joiner messages start with). */
fun View.texts(): List<String> {
    if (!isShown) return emptyList()
    if (this is TextView) return listOf(text.toString().replace("\u200D", ""))
    if (this is ViewGroup) return (0 until childCount).flatMap { getChildAt(it).texts() }
    return emptyList()
}

/** A Hilt-style activity for a screen whose own host (MainActivity's Chats tab) is not built yet. */
class HostActivity : androidx.appcompat.app.AppCompatActivity(), GeneratedComponentManagerHolder {
    private val componentManager by lazy { dagger.hilt.android.internal.managers.ActivityComponentManager(this) }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
            this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        setTheme(com.evnelor.android.R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(android.widget.FrameLayout(this).apply { id = android.R.id.content + 1 })
    }

    fun show(fragment: androidx.fragment.app.Fragment) {
        supportFragmentManager.beginTransaction().replace(android.R.id.content + 1, fragment).commitNow()
    }
}
