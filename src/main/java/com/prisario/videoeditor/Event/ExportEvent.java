package com.prisario.videoeditor.Event;

/** Posted on AppBus when the renderer loses a GL resource it needs during preview or export. */
public class ExportEvent {
    private final String message;

    public ExportEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
