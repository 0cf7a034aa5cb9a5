/*
 * Parses any value's string form: toBigDecimal reads a hex quantity, and toInt reads a decimal,
 * hex or octal literal.
 */
package rewards

import java.math.BigDecimal

import org.web3j.utils.Numeric

internal fun Any.toBigDecimal() = parseHexBigDecimal()

internal fun Any.toInt() = parseIntLiteral()

private fun Any.parseHexBigDecimal() = BigDecimal(Numeric.toBigInt(this.toString()))

private fun Any.parseIntLiteral() = Integer.decode(this.toString()).toInt()
