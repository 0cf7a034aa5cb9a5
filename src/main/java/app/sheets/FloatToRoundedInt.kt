/*
 * Rounds a float to the nearest Int; NaN throws.
 */
package app.sheets

import kotlin.math.roundToInt

object FloatToRoundedInt : (Float) -> Int? {

    fun toRoundedInt(value: Float): Int? = value.roundToInt()

    override fun invoke(value: Float): Int? = toRoundedInt(value)
}
