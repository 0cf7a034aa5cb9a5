/*
 * One page of items, flagged for neighbouring pages before and after.
 */
package com.evnelor.messenger.mvp.model

data class Page<T>(val data: List<T>, val hasNextPage: Boolean, val hasPreviousPage: Boolean)
