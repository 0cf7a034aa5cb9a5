/*
 * Prepares problem-report emails and opens system screens. buildReportBody combines a localized
 * intro with device and user diagnostics as a TextResource. sendReport resolves the address,
 * subject and body against a Context and passes the plain strings to sendEmail, which opens a
 * mailto compose screen. openAppSettings opens this app's details page in system settings.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import app.logging.Logger
import app.resources2.StringResources
import app.text.TextResource
import app.text.TextResource.Companion.resolve
import com.evnelor.core.service.SessionManager

/**
 * Mail Shortcuts.
 */
object SupportMailer {

    /**
     * The body is the intro, four newlines, then one line each for user ID (only when logged in),
     * device, OS and app version. For example, "OS Version: Android 14 (API 34)".
     */
    fun buildReportBody(): TextResource {
        val intro = TextResource.StringResource(StringResources.report_a_problem_email_text_formatted)
        val deviceInfo = StringBuilder()
        if (SessionManager.isUserLoggedIn) {
            deviceInfo.append("USER ID: ${SessionManager.currentUserId}")
            deviceInfo.append('\n')
        }
        deviceInfo.append("Device: ${Build.BRAND} ${Build.MODEL}")
        deviceInfo.append('\n')
        deviceInfo.append("OS Version: Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
        deviceInfo.append('\n')
        deviceInfo.append("App Version: 5.7.0 (1000901)")
        deviceInfo.append('\n')

        val deviceInfoText = TextResource.CharSequenceTextResource(deviceInfo)
        return TextResource.ConcatTextResource(
            intro,
            TextResource.CharSequenceTextResource("\n\n\n\n"),
            deviceInfoText,
        )
    }

    fun sendReport(context: Context) {
        sendEmail(
            context,
            TextResource.StringResource(StringResources.report_a_problem_email_address)
                .resolve(context).toString(),
            TextResource.StringResource(StringResources.report_a_problem_email_subject)
                .resolve(context).toString(),
            buildReportBody().resolve(context).toString()
        )
    }

    /**
     * Opens a compose screen of a default system mail client.
     *
     * @param context Context.
     * @param email   recipient.
     * @param subject subject.
     * @param body    body of the message.
     */
    fun sendEmail(context: Context, email: String, subject: String, body: String) {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to mail apps. EXTRA_EMAIL
        // takes an array, so the single recipient is wrapped in one.
        val sendIntent = Intent(android.content.Intent.ACTION_SENDTO)
            .setData(Uri.parse("mailto:"))
            .putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf(email))
            .putExtra(android.content.Intent.EXTRA_SUBJECT, subject)
            .putExtra(android.content.Intent.EXTRA_TEXT, body)

        // If no mail app can handle the intent, the exception is logged and the user sees nothing.
        try {
            context.startActivity(sendIntent)
        } catch (ignore: Exception) {
            Logger.logError(ignore)
        }
    }

    /**
     * Opens system app settings for manual permission grant.
     *
     * @param context Context.
     */
    fun openAppSettings(context: Context) {
        // The package URI points the settings screen at this app. Any failure to start it is not
        // caught here.
        val intent = Intent()
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.setData(Uri.fromParts("package", context.packageName, null))

        context.startActivity(intent)
    }
}
