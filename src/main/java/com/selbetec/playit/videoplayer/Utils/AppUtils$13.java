package com.selbetec.playit.videoplayer.Utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Scan-completed callback that ignores the path and uri it is given.
 */
public final class AppUtils$13 implements MediaScannerConnection.OnScanCompletedListener
{
	@Override
	public void onScanCompleted(String path, Uri uri) {
	}
}
