/*
 * Orders social network items by their sort key through Kotlin's compareValues, which ranks a null
 * key before any non-null key.
 */
package com.evnelor.core.widget;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class SocialNetworksComparator implements Comparator<SocialNetworksView.NetworkItem> {
  @Override
  public final int compare(SocialNetworksView.NetworkItem first, SocialNetworksView.NetworkItem second) {
    return ComparisonsKt.compareValues(first.getSortKey(), second.getSortKey());
  }
}
