package resource;

import android.util.Size;

import com.prisario.mediasdk.module.entity.FrameType;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.InnerBorder;
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;
import com.prisario.mediasdk.module.opengl.theme.OpenCreditsType;
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum;
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.io.File;

import common.FileUtil;

/**
 * Process-wide editor state and resource locations: the sizes of the screen, surface, preview and
 * render target, the current theme, ratio, frame rate, transition series, inner border and
 * particles, the folders downloaded resources and temporary files go to, and the server the
 * configs and push messages come from.
 */
public final class ResourcePaths {

    /** The one instance, for the per-project values that are read through it. */
    public static final ResourcePaths instance = new ResourcePaths();

    /** Transition chosen from the material screens for a project made from them; null for none. */
    public static TransitionType currentTransition;

    // ---- sizes (pixels); the screen's from the display, the others 0 until measured ----
    public static int screenWidth = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
    public static int surfaceWidth;
    public static int surfaceHeight;
    public static int previewWidth;
    public static int previewHeight;
    public static int renderWidth;
    public static int renderHeight;
    public static Size previewSize;
    /** Largest bitmap size decoded for stickers and doodles. */
    public static int maxBitmapWidth = 1920;
    public static int maxBitmapHeight = 1920;

    // ---- current editor choices ----
    public static final RatioType THEME_DEFAULT_RATIO = RatioType._9_16;
    /** Ratio of a theme project without a saved ratio (its key is the ratio key). */
    public static RatioType DEFAULT_THEME = THEME_DEFAULT_RATIO;
    public static RatioType defaultRatio = RatioType.NONE;
    /** Ratio key a theme project starts with. */
    public static int themeRatio = THEME_DEFAULT_RATIO.getKey();
    /**
     * The current theme, under the three names its readers use; write it only through
     * setThemeType, which keeps them equal.
     */
    public static ThemeEnum themeType = ThemeEnum.NONE;
    public static ThemeEnum currentTheme = ThemeEnum.NONE;
    public static ThemeEnum themeCurrent = ThemeEnum.NONE;
    public static RatioType ratioType = RatioType.NONE;
    public static TransitionSeries transitionSeries = TransitionSeries.DEFAULT;
    public static TransitionType defaultTransition = TransitionType.FADE;
    public static InnerBorder innerBorder = InnerBorder.getDefault();
    public static GlobalParticles particles = GlobalParticles.NONE;
    private static FrameType frameType = FrameType._25F;
    /** True while the editor was entered from a theme (slideshow) entry. */
    private static boolean themeEntry;

    /** Opening / closing credits of the current project; null when it has none. */
    public OpenCreditsType mOpenCreditsType;

    // ---- locations ----
    /** Root of the downloaded resources (stickers, themes, music ...). */
    public static String rootPath = FileUtil.getRootPath() + "prisario" + File.separator + "resource";
    public static String basePath = rootPath;
    public static String resourceDir = rootPath;
    public static String tempDir = FileUtil.getRootPath() + "prisario" + File.separator + "temp";

    /** The system property that sets {@link #serverBaseUrl}. */
    public static final String PROPERTY_BASE_URL = "resource.server.url";
    /** The resource server (the local stand-in server in this build): one setting, read by every caller. */
    public static String serverBaseUrl = System.getProperty(PROPERTY_BASE_URL, "http://127.0.0.1:8089");
    public static String configBaseUrl = serverBaseUrl + "/download/config";
    public static String pushServer = serverBaseUrl + "/push";

    private ResourcePaths() {
    }

    /** Sets the current theme (null means none). */
    public static void setThemeType(ThemeEnum theme) {
        ThemeEnum value = theme == null ? ThemeEnum.NONE : theme;
        themeType = value;
        currentTheme = value;
        themeCurrent = value;
    }

    /** Whether a theme is applied, whose own music then plays when the user's is removed. */
    public static boolean isThemeAudioEnabled() {
        return themeType != ThemeEnum.NONE;
    }

    public static FrameType getFrameType() {
        return frameType;
    }

    public static void setFrameType(FrameType type) {
        frameType = type == null ? FrameType._25F : type;
    }

    /** Puts the render target back on the preview's size (an export or full-screen view changed it). */
    public static void reset() {
        renderWidth = previewWidth;
        renderHeight = previewHeight;
    }

    /** The editor was entered for a theme (the canvas offers the theme ratios). */
    public static boolean isThemeMode() {
        return themeEntry;
    }

    public static boolean isThemeEntry() {
        return themeEntry;
    }

    public static void setThemeEntry(boolean entry) {
        themeEntry = entry;
    }

    /** Points the server-based locations at baseUrl. */
    public static void setServerBaseUrl(String baseUrl) {
        serverBaseUrl = baseUrl;
        downloader.MusicDownloader.downloadBaseUrl = baseUrl + "/download";
        configBaseUrl = baseUrl + "/download/config";
        pushServer = baseUrl + "/push";
    }
}
