/*
 * Extensions on Context for the clipboard, DownloadManager downloads with progress callbacks,
 * dp-to-pixel conversion, theme attribute lookup, and finding the hosting Activity or
 * FragmentActivity. Most helpers are stateless wrappers over system services, resources and the
 * theme. downloadFile is the only suspending one: it enqueues a request and then repeatedly
 * queries DownloadManager until the download reaches a final status.
 */
@file:JvmName("ContextKt")

package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DownloadManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.resources2.StringResources
import dagger.hilt.android.internal.managers.ViewComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max

/**
 * The app name is used as the clip label and the text as its content, replacing whatever clip was
 * there before.
 */
fun Context.copyToClipboard(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(getString(StringResources.app_name), text)
    clipboard.setPrimaryClip(clip)
}

/**
 * Suspends until the download succeeds or fails, or until the query throws or returns no cursor.
 * Each of these outcomes calls onSuccess or onFailure once and then returns.
 */
suspend fun Context.downloadFile(
    url: String,
    title: String,
    directory: String,
    onSuccess: ((Uri) -> Unit)? = null,
    onFailure: ((Throwable) -> Unit)? = null,
    onProgress: ((Int) -> Unit)? = null,
) {

    val uri = Uri.parse(url)
    // The file is saved as Loopbox/<title> under the given public directory, and a system
    // notification stays visible while it downloads.
    val request = DownloadManager.Request(uri).setDestinationInExternalPublicDir(
        directory, "/Loopbox/$title"
    ).setDescription(getString(StringResources.downloading)).setTitle(title)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)

    val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    val downloadId = manager.enqueue(request)

    // Holds the highest percentage reported so far, so onProgress never reports a smaller value
    // than it did before.
    var progress = 0

    // Polls the download status until it succeeds or fails.
    while (true) {
        // Each query runs on the IO dispatcher, and runCatching turns a thrown query into a
        // failure result instead of an exception.
        val result = withContext(Dispatchers.IO) {
            kotlin.runCatching {
                manager.query(DownloadManager.Query().setFilterById(downloadId))
            }
        }
        val exception = result.exceptionOrNull()
        if (exception != null) {
            onFailure?.invoke(exception)
            return
        }
        val cursor = result.getOrNull()
        if (cursor == null) {
            onFailure?.invoke(Exception())
            return
        }
        var queryFinished = false
        // An empty cursor, or a status such as pending or paused, sets no flag, so the loop
        // queries again without calling any callback.
        if (cursor.moveToFirst()) {
            when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    val localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                    onSuccess?.invoke(Uri.parse(localUri))
                    queryFinished = true
                }
                DownloadManager.STATUS_FAILED -> {
                    onFailure?.invoke(Exception())
                    queryFinished = true
                }
                DownloadManager.STATUS_RUNNING -> {
                    val totalBytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    if (totalBytes > 0) {
                        val downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                        // Integer percentage: 512 of 2048 bytes gives 51200 / 2048 = 25. A running
                        // download with an unknown total size (0 or less) reports no progress.
                        progress = max(progress, (downloaded * 100L / totalBytes).toInt())
                        onProgress?.invoke(progress)
                    }
                }
            }
        }
        // The cursor is closed on every pass, including the final one, before the method returns.
        cursor.close()
        if (queryFinished) {
            return
        }
    }

}

/**
 * Converts density-independent pixels to physical pixels; for example, 16dp at density 2.0 gives
 * 32.0.
 */
inline fun Context.dpToPx(dp: Float): Float {
    return dp * resources.displayMetrics.density
}

/**
 * The result is truncated toward zero, not rounded; for example, 3dp at density 1.5 gives 4.5,
 * which becomes 4.
 */
inline fun Context.dpToPxInt(dp: Int): Int {
    return dpToPx(dp.toFloat()).toInt()
}

/**
 * Returns null when the theme does not define the attribute, instead of looking up a color.
 */
inline fun Context.getThemeColorOrNull(@AttrRes res: Int): Int? {
    val typedValue = TypedValue()
    return if (theme.resolveAttribute(res, typedValue, true)) ContextCompat.getColor(this, typedValue.resourceId)
    else null
}

/**
 * Unlike getThemeColorOrNull, this ignores whether the attribute resolved and passes resourceId to
 * getColor anyway.
 */
inline fun Context.getThemeColor(@AttrRes res: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(res, typedValue, true)
    return ContextCompat.getColor(this, typedValue.resourceId)
}

/**
 * The resolved data is decoded as a complex dimension value, so the attribute must hold a
 * dimension such as 8dp.
 */
inline fun Context.getThemeDimensionPixelSize(@AttrRes res: Int): Int {
    val typedValue = TypedValue()
    theme.resolveAttribute(res, typedValue, true)
    return TypedValue.complexToDimensionPixelSize(
        typedValue.data,
        resources.displayMetrics
    )
}

/**
 * Walks the baseContext chain until it reaches an Activity. It returns null for a null receiver or
 * a chain that ends at a non-wrapper Context, and tailrec compiles the recursion into a loop.
 */
tailrec fun Context?.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}

/**
 * Lists the packages whose browsable https VIEW activity also provides a Custom Tabs service.
 * MATCH_ALL includes handlers that are not the default, and a package with several matching
 * activities is added once per activity.
 */
@Suppress("DEPRECATION")
fun Context.getCustomTabsBrowsers(): ArrayList<String?> {
    val browsers: ArrayList<String?> = arrayListOf()
    val activityIntent = Intent()
        .setAction(Intent.ACTION_VIEW)
        .addCategory(Intent.CATEGORY_BROWSABLE)
        .setData(Uri.fromParts("https", "", null))
    val servicePackages = packageManager.queryIntentActivities(activityIntent, PackageManager.MATCH_ALL)
    for (info in servicePackages) {
        val serviceIntent = Intent()
        serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
        serviceIntent.setPackage(info.activityInfo.packageName)
        if (packageManager.resolveService(serviceIntent, 0) != null) {
            browsers.add(info.activityInfo.packageName)
        }
    }
    return browsers
}

/**
 * A Hilt FragmentContextWrapper is unwrapped by one level first. The wrapper itself is the
 * fallback cast only when its base context is not a FragmentActivity.
 */
fun Context.findFragmentActivity(): FragmentActivity? {
    return when (this) {
        is ViewComponentManager.FragmentContextWrapper -> baseContext as? FragmentActivity ?: this as? FragmentActivity
        else -> this as? FragmentActivity
    }
}

/**
 * Returns one of the Configuration.ORIENTATION_* constants.
 */
inline fun Context.getOrientation(): Int {
    return resources.configuration.orientation
}

/**
 * With a null root, the layout_ attributes on the inflated root element are not applied until a
 * parent adds the view.
 */
inline fun Context.inflateView(@LayoutRes resId: Int): View {
    return LayoutInflater.from(this).inflate(resId, null)
}

fun Context.hasPermission(permission: String): Boolean {
    return ContextCompat.checkSelfPermission(
        this,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

/**
 * getIdentifier returns 0 when the dimension does not exist, and takeIf maps that to null. The
 * fallback is 24dp, which is 72px at density 3.
 */
@SuppressLint("DiscouragedApi", "InternalInsetResource")
fun Context.getStatusBarHeight(): Int {

    val resourceId = resources.getIdentifier(
        "status_bar_height",
        "dimen",
        "android"
    ).takeIf { it != 0 }

    return if (resourceId != null) {
        resources.getDimensionPixelSize(resourceId)
    } else {
        // default status bar height
        dpToPxInt(24)
    }
}
