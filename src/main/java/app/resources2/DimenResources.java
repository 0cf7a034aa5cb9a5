/*
 * Holds a single int id, appbar_elevation, set in the static block.
 */
package app.resources2;

public abstract class DimenResources {

	public static final int appbar_elevation;

	static {
		appbar_elevation = 2130837504;
	}
}
