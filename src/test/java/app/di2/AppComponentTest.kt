/*
 * One Robolectric test that builds AppComponent through ComponentApp and then asks each level's
 * Hilt manager for its component: HostActivity's, HostedFragment's once it is added, and
 * ViewComponentManager's for a plain view in each of their contexts. The nested hosts expose their
 * managers so the runtime can reach a parent's component from a child, through the application,
 * the activity and the wrapped fragment context. The test ends by recreating the activity to see
 * which objects survive.
 */
package app.di2

import android.app.Application
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.components.ViewWithFragmentComponent
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The Hilt runtime walks AppComponent from the application down to activities, fragments and
 * their views, as the app's Hilt-style bases do (AppBase, the activity and fragment bases, the
 * DraviZa views).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AppComponentTest.ComponentApp::class)
class AppComponentTest {

    /** Builds its component as AppBase does; AppBase itself injects App only. */
    class ComponentApp : Application(), GeneratedComponentManagerHolder {
        /**
         * The supplier runs when the component is first asked for; ApplicationContextModule binds
         * this application as the context.
         */
        private val componentManager = ApplicationComponentManager {
            AppComponent.builder().contextModule(ApplicationContextModule(this)).build()
        }

        override fun componentManager() = componentManager

        override fun generatedComponent(): Any = componentManager.generatedComponent()
    }

    class HostActivity : FragmentActivity(), GeneratedComponentManagerHolder {
        /**
         * Lazy, so one manager per activity instance, made on first use.
         */
        private val componentManager by lazy { ActivityComponentManager(this) }

        override fun componentManager() = componentManager

        override fun generatedComponent(): Any = componentManager.generatedComponent()

        /**
         * View models are created through Hilt's activity factory, which is handed the platform
         * default to fall back on.
         */
        override val defaultViewModelProviderFactory: ViewModelProvider.Factory
            get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    class HostedFragment : Fragment(), GeneratedComponentManagerHolder {
        private val componentManager by lazy { FragmentComponentManager(this) }

        override fun componentManager() = componentManager

        override fun generatedComponent(): Any = componentManager.generatedComponent()

        /**
         * Returning a wrapped context lets views made from requireContext reach this fragment,
         * which the ViewComponentManager built with true relies on.
         */
        override fun getContext(): Context? =
            super.getContext()?.let { FragmentComponentManager.createContextWrapper(it, this) }
    }

    class PlainViewModel : ViewModel()

    @Test
    fun activityFragmentAndViewsGetComponentsThroughTheApplication() {
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val activity = controller.get()
        val activityComponent = activity.generatedComponent()
        assertTrue(activityComponent is ActivityComponent)
        /**
         * A second call returns the same object, since the manager keeps the component it built.
         */
        assertSame(activityComponent, activity.generatedComponent())

        val fragment = HostedFragment()
        /**
         * commitNow attaches the fragment at once, so it has its host before its component is
         * requested.
         */
        activity.supportFragmentManager.beginTransaction().add(fragment, "hosted").commitNow()
        assertTrue(fragment.generatedComponent() is FragmentComponent)

        val activityView = View(activity)
        /**
         * With false the component comes from the activity context; the true case below needs the
         * fragment's wrapped context and yields a ViewWithFragmentComponent.
         */
        assertTrue(ViewComponentManager(activityView, false).generatedComponent() is ViewComponent)
        val fragmentView = View(fragment.requireContext())
        assertTrue(ViewComponentManager(fragmentView, true).generatedComponent() is ViewWithFragmentComponent)

        // A view model that no Hilt key names falls back to the activity's default factory and
        // survives a configuration change, while the activity gets a new component.
        val viewModel = ViewModelProvider(activity)[PlainViewModel::class.java]
        /**
         * recreate destroys the activity and builds a new instance, while the view model store is
         * kept across the change.
         */
        controller.recreate()
        val recreated = controller.get()
        assertNotSame(activityComponent, recreated.generatedComponent())
        assertSame(viewModel, ViewModelProvider(recreated)[PlainViewModel::class.java])
    }
}
