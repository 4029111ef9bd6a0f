/*
 * Push-message constants: an intent extra key, a sender id, and two broadcast action strings built
 * by prefixing the fixed package name.
 */
package com.torvoro.dnavinchandra.pushnotification;

public interface GCMConfig {
	public static final String packageName = "com.torvoro.kgirdharlal";
	public static final String EXTRA_MESSAGE = "message";
	public static final String GOOGLE_SENDER_ID = "";
	String DISPLAY_MESSAGE_ACTION = packageName + ".DISPLAY_MESSAGE";
	String DISPLAY_REGISTRATION_MESSAGE_ACTION = packageName + ".pushnotification.DISPLAY_REGISTRATION_MESSAGE";
}
