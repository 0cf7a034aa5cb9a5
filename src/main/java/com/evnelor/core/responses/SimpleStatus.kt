/*
 * Concrete status with no extra fields, for plain status replies.
 */
package com.evnelor.core.responses

class SimpleStatus(status: String) : Status(status)
