/*
 * Presents a mixed-type paged list by passing each RecyclerView call to an
 * AdapterDelegatesManager, which picks a delegate from the item list and the position. Items are
 * diffed with ItemDiffCallback, cast to an Any callback. A load-state listener added at
 * construction folds Paging's load states into the app's LoadState and reports each result to the
 * caller's listener. Delegates are added in argument order, and the fallback from createDelegate()
 * is set after them.
 */
package app.paging

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.lists.model2.ItemDiffCallback
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager

/**
 * 委托分页适配器 - 使用委托模式处理多类型列表
 */
class DelegatingPagingAdapter(listener: (app.paging.LoadState) -> Unit, vararg delegates: AdapterDelegate<List<Any>>) :
    PagingDataAdapter<Any, RecyclerView.ViewHolder>(@Suppress("UNCHECKED_CAST") (ItemDiffCallback() as DiffUtil.ItemCallback<Any>)) {
    /**
     * Inside init, the vararg parameter of the same name shadows this field, which is why the loop
     * writes through this.delegates.
     */
    private val delegates = AdapterDelegatesManager<List<Any>>()

    init {
        addLoadStateListener { loadStates ->
            // 根据加载状态转换为UI状态
            val result = if (loadStates.refresh is LoadState.Loading) {
                app.paging.LoadState.Loading
            } else if (loadStates.refresh is LoadState.NotLoading &&
                loadStates.append.endOfPaginationReached && itemCount < 1) {
                app.paging.LoadState.Done
            } else if (loadStates.source.refresh is LoadState.Error) {
                val errorState = loadStates.source.refresh as LoadState.Error
                app.paging.LoadState.Error(errorState.error)
            } else {
                app.paging.LoadState.Idle
            }
            listener(result)
        }

        // 注册所有委托
        for (delegate in delegates) {
            this.delegates.addDelegate(delegate)
        }

        // 设置回退委托
        this.delegates.setFallbackDelegate(createDelegate())
    }

    /**
     * 获取指定位置的项类型
     */
    override fun getItemViewType(position: Int): Int {
        return delegates.getItemViewType(snapshot().items, position)
    }

    /**
     * 绑定视图持有者
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The result of getItem is discarded. The call marks the position as accessed, which lets
        // Paging request further pages. Binding from the snapshot alone would not do that.
        getItem(position) // 预取项数据
        delegates.onBindViewHolder(snapshot().items, position, holder)
    }

    /**
     * 创建视图持有者
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegates.onCreateViewHolder(parent, viewType)
    }

    /**
     * 回收视图失败处理
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return delegates.onFailedToRecycleView(holder)
    }

    /**
     * 视图挂载到窗口
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        delegates.onViewAttachedToWindow(holder)
    }

    /**
     * 视图从窗口分离
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        delegates.onViewDetachedFromWindow(holder)
    }

    /**
     * 视图回收
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        delegates.onViewRecycled(holder)
    }
}
