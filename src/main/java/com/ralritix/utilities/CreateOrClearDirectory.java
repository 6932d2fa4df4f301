package com.ralritix.utilities;

import android.content.Context;

import java.io.File;

/**
 * Picture folders in the app's own external files area (internal storage when that is missing).
 */
public class CreateOrClearDirectory {

    private static CreateOrClearDirectory createOrClearDirectory;

    public static CreateOrClearDirectory getInstance() {
        if (createOrClearDirectory == null) {
            createOrClearDirectory = new CreateOrClearDirectory();
        }
        return createOrClearDirectory;
    }

    /**
     * Returns the folder at the given relative path, creating it if needed; with clear set, the
     * files already in it are deleted.
     */
    public File getAlbumStorageDir(Context context, String dirPath, boolean clear) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        if (root == null) root = context.getFilesDir();
        File dir = new File(root, dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        } else if (clear) {
            File[] files = dir.listFiles();
            if (files != null) {
                // Only files directly inside are deleted. A non-empty subfolder stays, because
                // File.delete fails on it.
                for (File file : files) file.delete();
            }
        }
        return dir;
    }
}
