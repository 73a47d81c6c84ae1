/*
 * Animates a few point particles, one per texture, each placed at random near the edges of clip
 * space. A frame counter drives the animation: particles fade in over the first 20% of frames,
 * then grow until 76%, then fade out toward the end. Each particle takes six interleaved floats
 * (x, y, z, size, alpha, index), and bindData maps them onto the shader attributes.
 * setParticleCount must precede initParticles.
 */
package com.prisario.mediasdk.module.opengl.theme.themecontent.celebration.celebration5;

import android.opengl.GLES20;

import com.prisario.mediasdk.module.opengl.particle.ParticleProgram;
import com.prisario.mediasdk.module.opengl.particle.ParticleBuffer;
import com.prisario.mediasdk.module.opengl.particle.ParticleSystem;
import resource.ResourcePaths;

import java.util.ArrayList;
import java.util.List;

public class CDFiveParticleSystem extends ParticleSystem {
    private int frame;
    private int totalFrames;
    private int fadeInFrames;
    private float alphaStep;
    private int fadeOutStart;
    private List<float[]> positions;
    // 每个粒子的字节跨度：6个float
    protected static int stride = (3 + 1 + 1 + 1) * 4;
    private int particleCount=3;


    public CDFiveParticleSystem(int duration) {
        // Sized for the particle count at construction time, which is 3 by default; grown by setParticleCount.
        particleData = new float[particleCount * (3 + 1 + 1 + 1)];
        buffer = new ParticleBuffer(particleData);
        // For example, with a frame rate of 25, 4000 ms gives 100 frames. That makes fadeInFrames
        // 20, alphaStep 0.05 and fadeOutStart 76.
        totalFrames = (int) Math.ceil(duration * ResourcePaths.FRAME_RATE / 1000f);
        fadeInFrames = (int) (0.2 * totalFrames);
        alphaStep = 1f / fadeInFrames;
        fadeOutStart = (int) (0.76 * totalFrames);
        positions = new ArrayList<>();
    }

    /**
     * A spot is rejected if it lies within 0.3 on both axes of any earlier particle. This is a box
     * test, not a distance test.
     */
    private boolean isFarFromOthers(float[] position, int particle) {
        for (int i = 0; i < particle; i++) {
            if (Math.abs(positions.get(i)[0] - position[0]) < 0.3 &&
                    Math.abs(positions.get(i)[1] - position[1]) < 0.3) {
                return false;
            }
        }
        return true;
    }

    private float[] generatePosition(int particle) {
        float[] position = new float[2];
        position[0] = randomCoordinate();
        position[1] = randomCoordinate();
        while (!isFarFromOthers(position, particle)) {
            position[0] = randomCoordinate();
            position[1] = randomCoordinate();
        }
        positions.add(particle, position);
        return position;
    }

    private float randomCoordinate() {
        // Returns a value in (0.3, 1] half the time and one in [-1, -0.3) otherwise, which keeps
        // points out of each axis's middle band.
        return random.nextInt(100) < 50 ? 1f - random.nextFloat() * 0.7f :
                random.nextFloat() * 0.7f - 1f;
    }

    @Override
    public void initParticles() {
        frame = 0;
        for (int i = 0; i < particleCount; i++) {
            // Equals i * 6, the start of particle i's floats.
            int particleAtArrayStartIndex = i * 3 + i * (1 + 1 + 1);
            float[] position = generatePosition(i);
            particleData[particleAtArrayStartIndex] = position[0];//顶点x
            particleData[particleAtArrayStartIndex + 1] = position[1];//顶点y
            particleData[particleAtArrayStartIndex + 2] = 0;  //顶点z
            // Size is 1, 2 or 3 tenths of the base size.
            particleData[particleAtArrayStartIndex + 3] = (random.nextInt(3) + 1) * ResourcePaths.getBaseSize() / 10;//点的大小
            particleData[particleAtArrayStartIndex + 4] = 0f;//透明度
            // The fragment shader reads this index to pick the texture.
            particleData[particleAtArrayStartIndex + 5] = i;//粒子
            buffer.updateData(particleData, particleAtArrayStartIndex, 3 + 3);
        }
    }

    @Override
    public void bindData(ParticleProgram particleProgram) {
        // Offsets are counted in floats: 0 for position, 3 for size, 4 for alpha and 5 for index,
        // with a 24-byte stride.
        buffer.setVertexAttribPointer(0,
                particleProgram.getPositionLocation(), 3, stride);
        buffer.setVertexAttribPointer(3,
                particleProgram.getPointSizeLocation(), 1, stride);
        buffer.setVertexAttribPointer(4,
                particleProgram.getAlphaLocation(), 1, stride);
        buffer.setVertexAttribPointer(5,
                particleProgram.getParticleLocation(), 1, stride);
    }

    private void advanceFrame() {
        if (frame < fadeInFrames) {
            for (int i = 0; i < particleCount; i++) {
                int particleAtArrayStartIndex = i * 6;
                particleData[particleAtArrayStartIndex + 4] += alphaStep;
                buffer.updateData(particleData, particleAtArrayStartIndex, 3 + 3);
            }
        } else if (frame <= fadeOutStart) {
            for (int i = 0; i < particleCount; i++) {
                int particleAtArrayStartIndex = i * 6;
                particleData[particleAtArrayStartIndex + 3] += 6;
                buffer.updateData(particleData, particleAtArrayStartIndex, 3 + 3);
            }
        }
        // This check is separate from the branch above, so the fade starts at fadeOutStart - 4 and
        // overlaps growth. For example, with 100 frames alpha falls on frames 72 to 99.
        if (fadeOutStart - 5 < frame && frame < totalFrames) {
            for (int i = 0; i < particleCount; i++) {
                int particleAtArrayStartIndex = i * 6;
                particleData[particleAtArrayStartIndex + 4] -= alphaStep;
                buffer.updateData(particleData, particleAtArrayStartIndex, 3 + 3);
            }
        }
        frame++;
    }

    @Override
    public void draw() {
        advanceFrame();
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, particleCount);
    }

    /**
     * The array and buffer are only ever grown, by replacing both. A smaller count keeps the
     * existing ones.
     */
    public void setParticleCount(int particleCount) {
        this.particleCount = particleCount;
        if (particleData.length < particleCount * (3 + 1 + 1 + 1)) {
            particleData = new float[particleCount * (3 + 1 + 1 + 1)];
            buffer = new ParticleBuffer(particleData);
        }
    }

}
