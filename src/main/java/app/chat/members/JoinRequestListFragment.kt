/*
 * Shows a list of join requests with pull-to-refresh. A pull asks the repository to refresh, and
 * new data arrives through the view model's joinRequestList, whose observer stops the spinner and
 * submits the list to the adapter. Tapping a request routes to the "chat" screen with that
 * request.
 */
package app.chat.members

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.analytics.Analytics
import app.fragment.BaseFragment
import app.messaging.ChatRequestDelegate
import app.resources2.ColorIds
import app.resources2.NavigationHolder
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import chat.adapters.HashtagListAdapter
import com.evnelor.messenger.databinding.FragmentJoinRequestListBinding
import com.evnelor.messenger.mvp.model.JoinRequestListViewModel
import resources.Layout2

class JoinRequestListFragment : BaseFragment() {

    private val adapter = HashtagListAdapter(
        ChatRequestDelegate { chatRequest ->
            NavigationHolder.router.navigateTo("chat", chatRequest)
        }
    )

    /**
     * Only starts the refresh; the spinner is turned off by the joinRequestList observer, not
     * here.
     */
    private val refreshAction = {
        viewModel.chatRepo.refreshJoinRequests()
    }

    private val viewModel by viewModels<JoinRequestListViewModel>()

    private val viewBinding by viewBinding(FragmentJoinRequestListBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(Layout2.fragment_join_request_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            toolbar.setOnNavigateBack { NavigationHolder.router.exit() }
            with(content.swipeRefresh) {
                setColorSchemeResources(ColorIds.blue)
                setOnRefreshListener(refreshAction)
            }
            with(content.recyclerView) {
                layoutManager = LinearLayoutManager(context)
                adapter = this@JoinRequestListFragment.adapter
                // With a null item animator, list updates are applied without change animations.
                itemAnimator = null
            }

            // Bound to viewLifecycleOwner so the observer is dropped when the view is destroyed
            // and a recreated view does not register a second one.
            viewModel.joinRequestList.observe(viewLifecycleOwner) { requests ->
                content.swipeRefresh.isRefreshing = false
                adapter.submitList(requests)
            }
        }

        // Logged each time onViewCreated runs.
        Analytics.logEvent("joinRequests_screen_shown")
    }
}
