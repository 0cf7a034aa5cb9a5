/*
 * Carries a single email address as its only field.
 */
package com.evnelor.core.dto

data class EmailRequest(val email: String)
