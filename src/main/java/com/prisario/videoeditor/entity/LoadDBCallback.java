package com.prisario.videoeditor.entity;

/**
 * Result of loading a draft from the database into {@link MediaDataRepository}, see
 * {@link MediaDataRepository.LoadDBSuccess}. onSuccess gets whether some clips of the draft were
 * missing on the device and left out. The failure methods default to doing nothing, so a caller
 * handles only what it needs; fail(path) names the file that made the draft unusable.
 */
public interface LoadDBCallback {
    void onSuccess(boolean hasClipLostPath);

    default void fail() {
    }

    default void fail(String absPath) {
        fail();
    }
}
