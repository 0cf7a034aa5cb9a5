/*
 * Holds one named boolean flag, as kept per app by GateKeeperStore.
 */
package gatekeeper

data class GateKeeper(
    val name: String,
    val value: Boolean
)
