package com.prisario.videoeditor.Event;

import java.util.List;

/**
 * A change in MediaStore whose files are known: their paths, and whether they are new to the
 * list. Subscribers of {@link MediaNotifyEvent} get it too.
 */
public class MediaChangeEvent extends MediaNotifyEvent {
    private final List<String> paths;
    private final boolean added;

    public MediaChangeEvent(List<String> paths, boolean added) {
        super(true);
        this.paths = paths;
        this.added = added;
    }

    public List<String> getPaths() {
        return paths;
    }

    public boolean isAdded() {
        return added;
    }
}
