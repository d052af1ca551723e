package com.velrivel.navgrahmantra;

/**
 * Names shared by the screens.
 */
public class AppConstants {
	/**
	 * The preferences that the home screen writes aartiid to.
	 */
	public static final String PREFS_NAME = "navgrahmantra";
}
