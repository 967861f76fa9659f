// Stand-in for Vitamio (io.vov.vitamio) LibsChecker: the player here is the platform's, so its native
// libraries are always ready.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	/**
	 * Vitamio's check can return false and open its library setup screen instead; this one never
	 * does.
	 */
	public static boolean checkVitamioLibs(Activity ctx) {
		return true;
	}
}
