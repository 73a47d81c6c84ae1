package com.prisario.videoeditor.base;

import android.content.Context;

import java.io.File;

import resource.ResourcePaths;

/**
 * One-time set-up of the main process that may run off the main thread: creates the folders
 * downloaded resources and temporary files go to. Later calls do nothing.
 */
public final class AppInitHelper {

    private static final AppInitHelper INSTANCE = new AppInitHelper();

    private volatile boolean initialized;

    private AppInitHelper() {
    }

    public static AppInitHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        for (String path : new String[]{ResourcePaths.rootPath, ResourcePaths.tempDir}) {
            File dir = new File(path);
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
        }
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
