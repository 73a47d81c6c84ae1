/*
 * Animates three picture layers for a theme effect that enters by spinning, rotates in place while
 * it stays, and leaves spinning the other way. initWidget builds the three layers with fade-in and
 * fade-out animations. init then places them side by side and precomputes per-frame vertex steps.
 * While the effect stays, drawWiget nudges every layer's corners out and back three times before
 * drawing the layers. onDestroy releases this effect and each layer.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.valentine.valentine7;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.opengl.theme.action.ThemeActionView;
import com.prisario.mediasdk.module.opengl.theme.action.moveaction.MoveActionBuilder;
import com.prisario.mediasdk.module.opengl.theme.base.AnimateInfo;

import java.util.List;

import animation.RotateAnimation;
import config.VideoConfig;

public class ValentineSevenFlipAction extends ThemeActionView {
    private ThemeActionView frontLayer;
    private ThemeActionView middleLayer;
    private ThemeActionView backLayer;
    /**
     * Length of one swing phase in frames, using integer arithmetic: with FRAME_RATE 30 it is 30 *
     * 500 / 1000 = 15 frames, half a second.
     */
    private int phaseDuration = VideoConfig.FRAME_RATE * 500 / 1000; // 每个摆动阶段的时长
    /**
     * Each array holds four x,y pairs for one layer's quad; init replaces it with the array
     * adjustScaling returns, and the step methods then edit it in place.
     */
    private float[] frontVertices = new float[8];
    private float[] middleVertices = new float[8];
    private float[] backVertices = new float[8];
    //每次更新顶点的步长
    private float[] frontStep = new float[8];
    private float[] middleStep =  new float[8];
    private float[] backStep =  new float[8];

    /**
     * The stay rotation runs for 1800, the same as the second timing argument passed to super;
     * enter spins about the Y axis while translating, exit spins about Z, and all use z -2.5.
     */
    public ValentineSevenFlipAction(int W2, int w, int h) {
        super(W2, 1200, 1800, 1200);
        stayAnimation = new RotateAnimation(1800, AnimateInfo.STAY.ROTATE_Z, w, h);
        stayAnimation.setZOffset(-2.5f);

        enterAnimation = new MoveActionBuilder(1200).translate(2f, 0, 0, 0).rotate(AnimateInfo.ROTATION.Y_ANXIS_RE, 0, 360).zView(-2.5f).build();
        outAnimation = new MoveActionBuilder(1200).translate(0, 0, -2, 2).rotate(AnimateInfo.ROTATION.Z_ANXIS, 0, 360).viewSize(w, h).zView(-2.5f).build();
    }

    /**
     * stepBackward subtracts exactly these amounts, so equal counts of each leave every vertex
     * where it started, up to float rounding.
     */
    private void stepForward() {
        for (int i = 0; i < 8; i++) {
            frontVertices[i] += frontStep[i];
            middleVertices[i] += middleStep[i];
            backVertices[i] += backStep[i];
        }
    }

    private void stepBackward() {
        for (int i = 0; i < 8; i++) {
            frontVertices[i] -= frontStep[i];
            middleVertices[i] -= middleStep[i];
            backVertices[i] -= backStep[i];
        }
    }

    /**
     * Returns increments that carry each coordinate 0.02 from its start over one phase, with a
     * fixed sign per index. Example: an x of 0.5 at index 0 targets 0.48, and with phaseDuration
     * 15 the step is -0.02 / 15 ≈ -0.00133.
     */
    private float[] computeStep(float[] vertexColor) {
        float[] stepDetail = new float[8];
        float[] endVertices = new float[]{vertexColor[0] - 0.02f, vertexColor[1] + 0.02f,vertexColor[2] - 0.02f, vertexColor[3] - 0.02f,
        		vertexColor[4] + 0.02f, vertexColor[5] + 0.02f,vertexColor[6] + 0.02f, vertexColor[7] - 0.02f};
        for (int i = 0; i < 8; i++) {
            stepDetail[i] = (endVertices[i] - vertexColor[i]) / phaseDuration;
        }
        return stepDetail;
    }

    /**
     * During STAY, six phases after stayStartFrame alternate forward and backward, giving three
     * out-and-back swings. After the sixth phase no branch matches, so vertices stay put but are
     * still pushed to the layers. In other states the layers are only drawn.
     */
    @Override
    public void drawWiget() {
        if (getStatus() == ActionStatus.STAY) {
            if (currentFrame < stayStartFrame + phaseDuration) {
                stepForward();
            } else if (currentFrame < stayStartFrame + phaseDuration * 2) {
                stepBackward();
            } else if (currentFrame < stayStartFrame + phaseDuration * 3) {
                stepForward();
            } else if (currentFrame < stayStartFrame + phaseDuration * 4) {
                stepBackward();
            } else if (currentFrame < stayStartFrame + phaseDuration * 5) {
                stepForward();
            } else if (currentFrame < stayStartFrame + phaseDuration * 6) {
                stepBackward();
            }
            frontLayer.setVertex(frontVertices);
            middleLayer.setVertex(middleVertices);
            backLayer.setVertex(backVertices);
        }
        frontLayer.drawFrame();
        middleLayer.drawFrame();
        backLayer.drawFrame();
    }


    /**
     * The layers come from initWidget, so it must have run first. elementBitmaps needs at least
     * two entries: index 0 feeds the front and back layers, index 1 the middle. The scale is 7 for
     * square output and 6 otherwise.
     */
    @Override
    public void init(Bitmap previewBg, Bitmap thumbBg, List<Bitmap> elementBitmaps, int w, int h) {
        super.init(previewBg, thumbBg, elementBitmaps, w, h);
        float sx = 0,sy = 0;
        if(w < h){
        	sx = 6f;
        	sy =6f;
        }else{
        	sx = sy = w == h ? 7 :6;
        }
        frontLayer.init(elementBitmaps.get(0), w, h);
        // The three adjustScaling calls differ in the fifth argument (-0.5, 0, 0.5). Each step
        // array is computed from the vertices just returned.
        frontVertices = frontLayer.adjustScaling(w, h, elementBitmaps.get(0).getWidth(),elementBitmaps.get(0).getHeight(), -0.5f, 0.8f ,sx ,sy);
        frontStep = computeStep(frontVertices);
        middleLayer.init(elementBitmaps.get(1), w, h);
        middleVertices = middleLayer.adjustScaling(w, h , elementBitmaps.get(1).getWidth(),elementBitmaps.get(1).getHeight(), 0.0f, 0.8f ,sx ,sy);
        middleStep = computeStep(middleVertices);
        backLayer.init(elementBitmaps.get(0), w, h);
        // Passing sx twice gives the same result as sy here, because every branch above sets them
        // equal.
        backVertices = backLayer.adjustScaling(w, h, elementBitmaps.get(0).getWidth(),elementBitmaps.get(0).getHeight(),  0.5f, 0.8f ,sx ,sx);
        backStep = computeStep(backVertices);

    }

    /**
     * Each layer gets this effect's totalTime and fades alpha in and out over 1200 at the same z
     * depth of -2.5.
     */
    @Override
    public void initWidget() {
        frontLayer = new ThemeActionView(totalTime, 1200, 2500, 1200);
        frontLayer.setZView(-2.5f);
        frontLayer.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).alpha(0f, 1f).build());
        frontLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1f, 0f).zView(-2.5f).build());

        middleLayer = new ThemeActionView(totalTime, 1200, 2500, 1200);
        middleLayer.setZView(-2.5f);
        middleLayer.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).alpha(0f, 1f).build());
        middleLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1f, 0f).zView(-2.5f).build());

        backLayer = new ThemeActionView(totalTime, 1200, 2500, 1200);
        backLayer.setZView(-2.5f);
        backLayer.setEnterAnimation(new MoveActionBuilder(1200).zView(-2.5f).alpha(0f, 1f).build());
        backLayer.setOutAnimation(new MoveActionBuilder(1200).alpha(1f, 0f).zView(-2.5f).build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        frontLayer.onDestroy();
        middleLayer.onDestroy();
        backLayer.onDestroy();
    }
}
