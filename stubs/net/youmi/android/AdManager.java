/*
 * Stand-in for the ad service SDK's AdManager, which no package registry serves. Ads are not
 * rebuilt here: init only lets PlayRecord and SetVoiceActivity load, and does nothing.
 */
package net.youmi.android;

public class AdManager {
	public static void init(String appId, String appSecret, int requestInterval, boolean testMode) {
	}
}
