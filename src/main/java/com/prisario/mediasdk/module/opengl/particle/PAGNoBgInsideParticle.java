/*
 * Renders a background-less PAG particle by forwarding every drawing, frame-status and timestamp
 * callback to static RenderDelegate methods, passing the particle itself along. The one piece of
 * local logic is preparing the PAG file: the matrix from insideCenter is applied to mPAGFile
 * before drawing.
 */
package com.prisario.mediasdk.module.opengl.particle;

import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.playControl.RenderDelegate;

import org.libpag.PAGFile;

/**
 * PAG particle without background whose file is fitted inside and centered.
 */
public class PAGNoBgInsideParticle extends PAGNoBgParticle {

    public PAGNoBgInsideParticle() {
    }

    public PAGNoBgInsideParticle(boolean isVideo, String videoPath) {
        super(isVideo, videoPath);
    }

    public PAGNoBgInsideParticle(PAGFile pagFile) {
        super(pagFile);
    }

    /**
     * All draw arguments go to RenderDelegate unchanged, with this instance as the first argument.
     */
    @Override
    public void doDraw(@NonNull Object... os) {
        RenderDelegate.doDraw(this, os);
    }

    @Override
    public void drawIndependentBg(int i) {
        RenderDelegate.drawIndependentBg(this, i);
    }

    @Override
    public void drawVideoFrame(int i) {
        RenderDelegate.drawVideoFrame(this, i);
    }

    @Override
    public void onDrawFrame() {
        RenderDelegate.onDrawFrame(this);
    }

    @Override
    public ActionStatus onDrawFrameStatus() {
        return RenderDelegate.onDrawFrameStatus(this);
    }

    @Override
    public void pagFilePrepare() {
        // This needs mPAGFile to be set already; if it is null, setMatrix throws a
        // NullPointerException.
        PAGFile input = mPAGFile;
        Matrix matrix = insideCenter();
        input.setMatrix(matrix);
    }

    @Override
    public void setCurrentMurPts(Long l) {
        RenderDelegate.setCurrentMurPts(this, l);
    }

    @Override
    public void onDrawFrame(int i) {
        RenderDelegate.onDrawFrame(this, i);
    }

    /**
     * The caller's status and frame index are both passed straight to the delegate.
     */
    @Override
    public void onDrawFrame(ActionStatus status, int i) {
        RenderDelegate.onDrawFrame(this, status, i);
    }
}
