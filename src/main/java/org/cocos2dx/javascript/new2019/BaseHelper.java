package org.cocos2dx.javascript.new2019;

public class BaseHelper {

	// Sets the file's mode, e.g. "644", so that the installer can read a downloaded APK.
	public static void chmod(String mode, String path) {
		try {
			Runtime.getRuntime().exec(new String[]{"chmod", mode, path}).waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
