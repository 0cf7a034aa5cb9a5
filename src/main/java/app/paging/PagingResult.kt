package app.paging

/**
 * 分页结果封装
 */
data class PagingResult(val items: List<Any>, val originalSize: Int, val nextKey: String? = null)
