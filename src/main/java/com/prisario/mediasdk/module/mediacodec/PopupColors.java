package com.prisario.mediasdk.module.mediacodec;

/** Colours of the media screens' popups. */
public final class PopupColors {
    private PopupColors() {
    }

    /** Background of a popup panel: white, so the panel's dark text stays readable. */
    public static int popupBackground() {
        return 0xFFFFFFFF;
    }
}
