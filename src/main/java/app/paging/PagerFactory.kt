/*
 * Builds Pagers around a caller's suspend page loader, in one form with Int keys and one with
 * String keys. Both use one PagingConfig shape. By default the first load equals pageSize and
 * prefetchDistance is pageSize / 2 with integer division, so 25 gives 12. The source factory
 * lambda builds a new source each time Paging asks for one, and every source wraps the same
 * function.
 */
package app.paging

import androidx.paging.Pager
import androidx.paging.PagingConfig

/**
 * 分页加载器工厂
 */
object PagerFactory {
    /**
     * 创建分页加载器
     * @param pageSize 分页大小
     * @param initialLoadSize 初始加载页数据量
     * @param prefetchDistance 预取触发距离
     * @param loadPageFunction 页加载函数
     */
    @JvmStatic
    fun createPager(
        pageSize: Int,
        initialLoadSize: Int = pageSize,
        prefetchDistance: Int = pageSize / 2,
        loadPageFunction: suspend (Int, Int) -> Result<PagingResult>
    ): Pager<Int, Any> = Pager(
        PagingConfig(pageSize = pageSize, prefetchDistance = prefetchDistance, initialLoadSize = initialLoadSize),
        pagingSourceFactory = { PageLoadAdapter(loadPageFunction) }
    )

    /**
     * 创建带键的分页加载器
     */
    fun newPager(
        pageSize: Int,
        initialLoadSize: Int = pageSize,
        prefetchDistance: Int = pageSize / 2,
        loadPageFunction: suspend (key: String?, pageSize: Int) -> Result<PagingResult>
    ): Pager<String, Any> = Pager(
        PagingConfig(pageSize = pageSize, prefetchDistance = prefetchDistance, initialLoadSize = initialLoadSize),
        pagingSourceFactory = { KeyedPageLoadAdapter(loadPageFunction) }
    )

    /**
     * 页加载适配器
     */
    private class PageLoadAdapter(
        private val loadPageFunction: suspend (page: Int, pageSize: Int) -> Result<PagingResult>
    ) : IntKeyPagingSource() {
        override suspend fun loadPage(key: Int, pageSize: Int): Result<PagingResult> {
            // The key and pageSize are passed through unchanged, and the function's Result is
            // returned as is.
            return loadPageFunction(key, pageSize)
        }
    }

    /**
     * 带键的页加载适配器
     */
    private class KeyedPageLoadAdapter(
        private val loadPageFunction: suspend (key: String?, pageSize: Int) -> Result<PagingResult>
    ) : StringKeyPagingSource() {
        override suspend fun loadPage(pageKey: String?, loadSize: Int): Result<PagingResult> {
            // pageKey is forwarded as is, including null, together with the load size Paging asked
            // for.
            return loadPageFunction(pageKey, loadSize)
        }
    }
}
