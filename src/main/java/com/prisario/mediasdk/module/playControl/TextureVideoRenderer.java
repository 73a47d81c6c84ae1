/*
 * Renders decoded video frames, which arrive on an external OES texture, through a VideoFilter and
 * reports a per-frame ActionStatus to the playback layer. onSurfaceCreated must run first, because
 * it creates the texture and the SurfaceTexture that every later draw reads. onDrawFrameStatus
 * updates the texture with the newest frame, draws it, and returns ENTER or STAY depending on the
 * transition state and the externally supplied position. The other FrameRenderer draw callbacks
 * pass this renderer to RenderDelegate.
 */
package com.prisario.mediasdk.module.playControl;

import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.opengl.filter.VideoFilter;
import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;

import javax.microedition.khronos.opengles.GL10;

public class TextureVideoRenderer implements FrameRenderer {

    private VideoFilter filter;
    /**
     * Single-element array that glGenTextures fills. It is deleted in onDestroy.
     */
    private int[] textureIds;
    private int rotation;
    private SurfaceTexture surfaceTexture;
    private VideoMediaItem videoItem;
    private boolean inTransition;
    /**
     * Set from outside through setPosition and compared against the transition thresholds in
     * onDrawFrameStatus.
     */
    private int position;

    public TextureVideoRenderer() {
        textureIds = new int[1];
        filter = new VideoFilter();
    }

    // Creates the external OES texture that receives decoded video frames.
    private void createTexture() {
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureIds[0]);

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, 256, 2, 0, GLES20.GL_RGB,
                GLES20.GL_UNSIGNED_BYTE, null);

        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
        // The SurfaceTexture wraps the generated texture id, so frames written to it become
        // sampleable only after updateTexImage.
        surfaceTexture = new SurfaceTexture(textureIds[0]);
    }

    public void setMediaItem(MediaItem item) {
        videoItem = (VideoMediaItem) item;
        filter.setMediaItem(item);
    }

    public void setFilterProgress(float progress) {
        filter.setProgress(progress);
    }

    /**
     * videoItem is not changed here, so onDrawFrameStatus keeps deciding ENTER or STAY from the
     * previously set item.
     */
    public void prepareVideo(VideoMediaItem videoItem) {
        filter.setMediaItem(videoItem);
        filter.prepare();
    }

    @Override
    public void drawIndependentBg(int transitionModel) {
        RenderDelegate.drawIndependentBg(this, transitionModel);
    }

    @Override
    public void drawVideoFrame(int pagModel) {
        RenderDelegate.drawVideoFrame(this, pagModel);
    }

    public int getOutputTextureId() {
        return filter.getOutputTexture();
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void applyMediaRotation(MediaItem videoItem) {
        if (videoItem != null) {
            setRotation(videoItem.getRotation());
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onDestroy() {
        if (filter != null) {
            filter.onDestroy();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            // The texture is deleted only when surfaceTexture exists, which means createTexture
            // has run.
            GLES20.glDeleteTextures(1, textureIds, 0);
        }
    }

    @Override
    public void onDrawFrame() {
    }

    public ActionStatus onDrawFrameStatus() {
        try {
            // Failures are only logged, so drawing still goes ahead with the texture's previous
            // contents.
            surfaceTexture.updateTexImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (videoItem == null)
            return ActionStatus.STAY;
        // A zero pag duration falls back to 1800. With position 1801 and inTransition set, the
        // flag clears and STAY is returned without drawing.
        if (inTransition && position
                > (videoItem.getPagDuration() == 0 ? 1800 : (int) videoItem.getPagDuration())) {
            inTransition = false;
            return ActionStatus.STAY;
        }
        filter.setTextureId(textureIds[0]);
        // The && binds tighter than ||, so the test reads (transition filter present and position
        // below 1800) or inTransition. Both branches draw, and only the returned status differs.
        if (videoItem.getTransitionFilter() != null && position < 1800 || inTransition) {
            filter.draw();
            return ActionStatus.ENTER;
        } else {
            filter.draw();
            return ActionStatus.STAY;
        }
    }

    @Override
    public void onSurfaceChanged(int offsetX, int offsetY, int width, int height, int screenWidth, int screenHeight) {
        filter.onSurfaceChanged(offsetX, offsetY, width, height, screenWidth, screenHeight);
    }

    @Override
    public void onSurfaceCreated() {
        createTexture();
        // The texture is created before the filter, so the filter receives a valid id on the next
        // line.
        filter.create();
        filter.setTextureId(textureIds[0]);

    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
        if (filter != null) {
            filter.setRotation(rotation);
        }
    }

    public void applyVideoItem(MediaItem mediaItem) {
        // Non-video items are ignored, so the cast below cannot fail and the current item stays in
        // place.
        if (mediaItem.getMediaType() != MediaType.VIDEO) {
            return;
        }
        VideoMediaItem videoMediaItem = (VideoMediaItem) mediaItem;
        videoItem = videoMediaItem;
        filter.changeMediaItem(mediaItem);
    }


    public void setVideoItem(VideoMediaItem item) {
        this.videoItem = item;
    }

    @Override
    public void onDrawFrame(int i) {
        RenderDelegate.onDrawFrame(this, i);
    }

    @Override
    public void onDrawFrame(ActionStatus status, int i) {
        RenderDelegate.onDrawFrame(this, status, i);
    }
}
