/*
 * Shows a footer row for a paging load state. LoadStateAdapter supplies the state,
 * onCreateViewHolder inflates the binding and wires retry, and bindLoadState decides what is
 * visible. When the retry callback is null, the button does nothing.
 */
package app.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import ui.binding.LoadStateItemBinding

/**
 * 加载状态页脚适配器 - 显示加载更多/重试UI
 */
class LoadStateFooterAdapter(private val retryCallback: (() -> Unit)?) :
    LoadStateAdapter<LoadStateFooterAdapter.LoadStateViewHolder>() {

    /**
     * 绑定视图持有者
     */
    public override fun onBindViewHolder(
        holder: LoadStateViewHolder,
        loadState: LoadState
    ) {
        holder.bindLoadState(loadState)
    }

    /**
     * 创建视图持有者
     */
    public override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState
    ): LoadStateViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = LoadStateItemBinding.inflate(inflater, parent, false)
        // The nullable callback is wrapped in a non-null lambda, so the holder can call it without
        // a check.
        return LoadStateViewHolder(binding) { retryCallback?.invoke() }
    }

    /**
     * 加载状态视图持有者
     */
    class LoadStateViewHolder(
        val viewBinding: LoadStateItemBinding,
        val retryCallback: () -> Unit
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        init {
            // The listener is set once per holder, so rebinding never adds a second one.
            viewBinding.retryButton.setOnClickListener { retryCallback() }
        }

        /**
         * 绑定加载状态到UI
         */
        fun bindLoadState(loadState: LoadState): Unit {
            val isLoading = loadState is LoadState.Loading
            val isError = loadState is LoadState.Error
            // 根据加载状态设置可见性
            viewBinding.root.visibility = if (isLoading || isError) {
                View.VISIBLE
            } else {
                View.GONE
            }
            viewBinding.progressBar.visibility = if (isLoading) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            viewBinding.retryButton.visibility = if (isError) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
    }
}
