/*
 * Bundles one PagedData page with the Reason value that goes with the load.
 */
package com.evnelor.core.service

data class LoadedData<T>(
    val data: PagedData<T>,
    val reason: Reason
)
