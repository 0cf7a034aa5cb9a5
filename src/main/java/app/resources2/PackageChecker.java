/*
 * Reports whether a named package is present by asking the wrapped PackageManager for its info.
 */
package app.resources2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageChecker {
	public final PackageManager packageManager;

	public PackageChecker(PackageManager packageManager) {
		this.packageManager = packageManager;
	}

	public boolean isInstalled(String uri) {
		try {
			// The uri argument is used as a package name; any NameNotFoundException ends in false
			// instead.
			PackageInfo info = packageManager.getPackageInfo(uri, PackageManager.GET_META_DATA);
			Log.d(getClass().getName(), "Package " + info.packageName + " found");
			return true;
		} catch (PackageManager.NameNotFoundException ignored) {
		}
		return (false);
	}
}
