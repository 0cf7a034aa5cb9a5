/*
 * Treats moderation as passed when the state is null, INITIAL or APPROVED.
 */
package app.evnelor.moderation

import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.ModerationState

fun CoubVO.isModerationPassed(): Boolean =
    getModerationState().let { it == null || it == ModerationState.INITIAL || it == ModerationState.APPROVED }
