package com.evnelor.core.service

class Status(val status: Value? = null) {
    enum class Value {
        OK, ok
    }

    /**
     * True for either OK or ok; a null status gives false.
     */
    val isOk: Boolean get() = (Value.OK == status || Value.ok == status)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class match, so a subclass instance never equals a Status.
        if (other?.javaClass != javaClass) return false

        other as Status

        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        // Null status hashes to 0.
        return status?.hashCode() ?: 0
    }
}
