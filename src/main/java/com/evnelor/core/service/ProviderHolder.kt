/*
 * Process-wide registry that passes providers between holders by a random UUID key. saveProvider
 * stores an entry and returns its key, while get removes it. Each key works once, and a second
 * lookup returns null.
 */
package com.evnelor.core.service

import java.util.UUID

object ProviderHolder {
    private val providers = HashMap<String, CoubPagedDataProvider?>()
    private fun put(type: String, provider: CoubPagedDataProvider?) {
        providers[type] = provider
    }

    operator fun get(key: String): CoubPagedDataProvider? {
        return providers.remove(key)
    }

    fun saveProvider(provider: CoubPagedDataProvider?): String {
        val providerId = UUID.randomUUID().toString()
        put(providerId, provider)
        return providerId
    }
}
