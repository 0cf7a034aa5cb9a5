/*
 * Base reply type; isOk is true only for status "ok", any case, never for null.
 */
package com.evnelor.core.responses

abstract class Status(val status: String?) {
    val isOk: Boolean
        get() = status?.lowercase() == "ok"
}
