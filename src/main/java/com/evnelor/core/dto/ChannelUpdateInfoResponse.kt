/*
 * Pairs a status string with the per-field errors, which may be null.
 */
package com.evnelor.core.dto

data class ChannelUpdateInfoResponse(val status: String, val errors: ChannelUpdateInfoError?)
