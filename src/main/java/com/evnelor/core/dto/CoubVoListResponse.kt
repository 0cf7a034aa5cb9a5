/*
 * Wraps the list of CoubVO values that arrive in the coubs field.
 */
package com.evnelor.core.dto

import com.evnelor.core.model.CoubVO

data class CoubVoListResponse(val coubs: List<CoubVO>)
