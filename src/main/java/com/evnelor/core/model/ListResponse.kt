/*
 * Generic wrapper for a response whose data field holds a list.
 */
package com.evnelor.core.model

data class ListResponse<out T>(val data: List<T>)
