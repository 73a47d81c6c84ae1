package skin;

import android.content.res.Configuration;

import common.ContextProvider;

/** The current skin: dark while the system runs in night mode, else light. */
public final class SkinManager {
    private static final SkinManager INSTANCE = new SkinManager();

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public SkinTheme getCurrentTheme() {
        int mode = ContextProvider.getInstance().getContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return new SkinTheme(mode != Configuration.UI_MODE_NIGHT_YES);
    }
}
