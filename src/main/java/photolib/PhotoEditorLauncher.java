package photolib;

import android.app.Activity;
import android.content.Intent;

import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.params.StitchParams;

import toast.ToastUtils;
import video.maker.photo.music.slideshow.R;

/**
 * Opens the screens of the photo editor module through its intent actions (inside this app's
 * package), with the launch parameters as the "params" extra. When no screen of this app handles
 * the action, the user is told the editor is not available.
 */
public final class PhotoEditorLauncher {

    public static final String ACTION_POSTER = "com.prisario.photoeditor.action.POSTER";
    public static final String ACTION_EDIT = "com.prisario.photoeditor.action.EDIT";
    public static final String ACTION_COLLAGE = "com.prisario.photoeditor.action.COLLAGE";
    public static final String ACTION_FREESTYLE = "com.prisario.photoeditor.action.FREESTYLE";
    public static final String ACTION_STITCH = "com.prisario.photoeditor.action.STITCH";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_INDEX = "index";

    private PhotoEditorLauncher() {
    }

    /** Opens the poster templates at the template index. */
    public static boolean openPoster(Activity activity, int index, PosterParams params) {
        Intent intent = new Intent(ACTION_POSTER)
                .putExtra(EXTRA_INDEX, index)
                .putExtra(EXTRA_PARAMS, params);
        return start(activity, intent, -1);
    }

    /** The single-photo editor's own request code, which its callers wait for when they pass 0. */
    public static final int REQUEST_EDIT = 23;

    /** Opens the single-photo editor; its result comes back with requestCode, or REQUEST_EDIT for 0. */
    public static boolean openEditor(Activity activity, int requestCode, EditorParams params) {
        Intent intent = new Intent(ACTION_EDIT).putExtra(EXTRA_PARAMS, params);
        return start(activity, intent, requestCode == 0 ? REQUEST_EDIT : requestCode);
    }

    /** Opens the collage (grid) editor with the picked photos. */
    public static boolean openCollage(Activity activity, int requestCode, CollageParams params) {
        return start(activity, new Intent(ACTION_COLLAGE).putExtra(EXTRA_PARAMS, params), requestCode);
    }

    /** Opens the freestyle editor with the picked photos. */
    public static boolean openFreestyle(Activity activity, int requestCode, FreestyleParams params) {
        return start(activity, new Intent(ACTION_FREESTYLE).putExtra(EXTRA_PARAMS, params), requestCode);
    }

    /** Opens the stitch editor with the picked photos. */
    public static boolean openStitch(Activity activity, int requestCode, StitchParams params) {
        return start(activity, new Intent(ACTION_STITCH).putExtra(EXTRA_PARAMS, params), requestCode);
    }

    private static boolean start(Activity activity, Intent intent, int requestCode) {
        if (activity == null) {
            return false;
        }
        intent.setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.show(activity, R.string.g1_photo_editor_missing);
            return false;
        }
        activity.startActivityForResult(intent, requestCode);
        return true;
    }
}
