package app.sheets

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evnelor.android.R

/**
 * How a list is ordered or filtered; toString gives the value the API takes (order_by), e.g.
 * LIKES_COUNT is "likes_count". The sort sheet shows each with its title and icon (0: none) and
 * reports the choice under analyticsName.
 */
enum class SortOrder(
    private val value: String,
    @StringRes val title: Int,
    @DrawableRes val icon: Int = 0,
) {
    NEWEST("newest", R.string.fresh),
    LIKES_COUNT("likes_count", R.string.top, R.drawable.ic_like_20dp),
    ALL("all", R.string.sort_all),
    COUBS("coubs", R.string.coubs),
    REPOSTS("reposts", R.string.sort_reposts),
    STORIES("stories", R.string.stories);

    val analyticsName: String
        get() = value

    override fun toString(): String = value
}
