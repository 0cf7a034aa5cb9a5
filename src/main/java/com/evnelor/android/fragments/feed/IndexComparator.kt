/*
 * Comparator over AdditionalContent that uses only the index field.
 */
package com.evnelor.android.fragments.feed

import com.evnelor.core.model.feed.AdditionalContent

// Orders by index, highest first
class IndexComparator : Comparator<AdditionalContent>
{
    override fun compare(c1: AdditionalContent, c2: AdditionalContent)
    = compareValues(c2.index, c1.index)
}
