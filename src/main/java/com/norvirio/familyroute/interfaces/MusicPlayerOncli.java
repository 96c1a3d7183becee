/*
 * Callback with one method that receives a URL string to play.
 */
package com.norvirio.familyroute.interfaces;

public interface MusicPlayerOncli {

	public void playUrl(String url);
}
