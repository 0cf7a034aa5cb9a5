/*
 * Generic wrapper for a response whose payload sits under a data field.
 */
package com.evnelor.core.model

data class DataResponse<out T>(val data: T)
