package com.selbetec.playit.videoplayer.similarimage;

import android.content.Context;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.util.Log;

/**
 * Logging and the check of the folder the user picked for SD-card deletes.
 */
public class General {
    public static void logmsg(String message) {
        Log.d("similarimage", message);
    }

    /**
     * True when the picked tree is the root of a storage volume, which its name tells.
     */
    public static boolean isSelectedStorageAccessFrameWorkPathIsProper(Context context, String treeName) {
        for (StorageVolume volume : ((StorageManager) context.getSystemService(Context.STORAGE_SERVICE)).getStorageVolumes()) {
            if (treeName != null && (treeName.equals(volume.getDescription(context)) || treeName.equals(volume.getUuid()))) {
                return true;
            }
        }
        return false;
    }
}
