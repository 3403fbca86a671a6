/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package aldedex.raya.app;

public final class Manifest
{

	public static final class permission
	{

		public static final String C2D_MESSAGE = "aldedex.raya.app.permission.C2D_MESSAGE";
	}
}
