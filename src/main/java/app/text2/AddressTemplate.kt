/*
 * Fills text templates by replacing every %address% and, if asked, %contract% placeholder with the
 * given values.
 */
package app.text2

object AddressTemplate {

	fun applyAddress(template: String, address: String): String =
		template.replace("%address%", address)

	fun applyAddressAndContract(template: String, address: String, contract: String): String =
		template.replace("%address%", address).replace("%contract%", contract)

}
