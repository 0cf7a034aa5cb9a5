/*
 * Keeps gatekeeper flags per app id in concurrent maps, keyed by flag name. setGateKeepers
 * replaces an app's whole set at once, and getGateKeepers returns a list of its values.
 */
package gatekeeper

import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {
    private val gateKeepersByApp: ConcurrentHashMap<String, ConcurrentHashMap<String, GateKeeper>> = ConcurrentHashMap()

    /**
     * Returns null when nothing was ever set for appId.
     */
    fun getGateKeepers(appId: String): List<GateKeeper>? {
        val gateKeepers = this.gateKeepersByApp[appId]?.map {
            it.value
        }

        return gateKeepers
    }

    fun setGateKeepers(appId: String, gateKeeperList: List<GateKeeper>) {
        val keepers = ConcurrentHashMap<String, GateKeeper>()
        gateKeeperList.forEach {
            // A later entry with the same name overwrites an earlier one.
            keepers[it.name] = it
        }
        this.gateKeepersByApp[appId] = keepers
    }
}
