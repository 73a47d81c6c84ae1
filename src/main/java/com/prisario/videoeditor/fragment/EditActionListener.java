/*
 * Groups the callbacks an implementer receives for edit actions, playback state, progress values,
 * and path-based selection or update requests.
 */
package com.prisario.videoeditor.fragment;

public interface EditActionListener {
    void onConfirm();

    void onCancel();

    void onProgress(int progress);

    void onPlay();

    void onPause();

    void onStop();

    void onSave();

    void onDelete();

    void onNext();

    void onSelect(String path);

    void onUpdate(String path, int position, boolean needPlay);
}
