/*
 * Pairs a RecyclerView with its LinearLayoutManager; either may be null.
 */
package app.feed3

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

data class ScrollEvent(
    val recyclerView: RecyclerView?,
    val layoutManager: LinearLayoutManager?
)
