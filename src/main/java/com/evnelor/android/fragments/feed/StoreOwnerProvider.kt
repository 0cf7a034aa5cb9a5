/*
 * Calls the given producer on every invoke, so no owner is cached here.
 */
package com.evnelor.android.fragments.feed

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
