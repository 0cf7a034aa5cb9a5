package suppression

import strategy.BaseStrategy

/**
 * A suppression strategy that uses Java7+ `addSuppressed` method for exception supping.
 */
abstract class SuppressingStrategy : BaseStrategy() {
    private fun isSdkAtLeast(sdk: Int): Boolean {
        val sdkInt = AndroidVersion.sdkInt
        // A null SDK version means we're not running on Android.
        return sdkInt == null || sdkInt >= sdk
    }

    /**
     * On API 19 and up, or off Android, the exception is attached to cause; older Android falls
     * back to the base strategy.
     */
    override fun suppress(cause: Throwable, exception: Throwable) {
        // API level 19 (Android 4.4)
        if (isSdkAtLeast(19)) {
            // Throws IllegalArgumentException when exception is the same object as cause.
            cause.addSuppressed(exception);
        } else {
            super.suppress(cause, exception);
        }
    }

    /**
     * Reads Build.VERSION.SDK_INT reflectively; null when it is unavailable or not positive.
     */
    object AndroidVersion {

        @JvmField
        val sdkInt = try {
            val buildClass = Class.forName("android.os.Build\$VERSION")
            buildClass.getField("SDK_INT").get(null) as? Int
        } catch (ignored: Throwable) {
            // Any reflection failure yields null, which isSdkAtLeast treats as running off
            // Android.
            null
        }?.takeIf {
            it > 0
        }
    }
}
