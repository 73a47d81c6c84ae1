// Stand-in for org.libpag.PAGImageView (libpag, Tencent's PAG animation library, is not served by Maven Central).
// It keeps the path, repeat count and play state that the code sets, but renders nothing: the view stays empty.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGImageView extends View {
    private String path;
    private int repeatCount = 1;
    private boolean playing;

    public PAGImageView(Context context) {
        super(context);
    }

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the .pag file to show (null clears it); false when the file cannot be opened. */
    public boolean setPath(String path) {
        this.path = path;
        if (path == null) {
            playing = false;
            return true;
        }
        return PAGFile.Load(path) != null;
    }

    public String getPath() {
        return path;
    }

    /** Number of times to play; 0 or less repeats forever. */
    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int repeatCount() {
        return repeatCount;
    }

    public void play() {
        playing = path != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
