/*
 * Holds a single int id, set in the static block rather than inline.
 */
package app.resources2;

public abstract class BoolResources {

	public static final int light_status_bar;

	static {
		light_status_bar = 2130968582;
	}
}
