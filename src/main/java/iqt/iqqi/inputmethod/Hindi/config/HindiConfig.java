/*
 * Holds one static setting of the Hindi input method.
 */
package iqt.iqqi.inputmethod.Hindi.config;

public class HindiConfig {
	// Data directory of the package, where the engine keeps the user database (set by Hindi.onCreate).
	public static String PackagePath;
}
