/*
 * Checks whether a payment's camera video can be played, builds its playback URL, and finds the
 * viewer kit and player.
 */
package com.lorvelin.pos.peripheral.cam;

import java.io.File;

public interface CamService {

	boolean isVideoAvailble(long transactionId, int licenseId);

	String getVideoUrl(long paidId);

	boolean checkEzUiKit();

	void downloadEzUiKit();

	File getPlayer();

}
