/*
 * Declares a serializable particle renderer contract that extends FrameRenderer, restating its
 * drawing and surface callbacks and adding a status query, per-index preparation, a matrix setter
 * and a variadic draw call.
 */
package com.prisario.mediasdk.module.opengl.particle;

import androidx.annotation.NonNull;

import com.prisario.mediasdk.module.opengl.theme.action.ActionStatus;
import com.prisario.mediasdk.module.playControl.FrameRenderer;

import java.io.Serializable;

public interface IParticleRender extends FrameRenderer, Serializable {
  ActionStatus onDrawFrameStatus();

  void onPlepare(int index);

  @Override
  void onDrawFrame(ActionStatus status, int index);

  /**
   * Takes a boxed Long, so null can be passed.
   */
  void setCurrentMurPts(Long currentMurPts);

  void setAllowRecycle(boolean allowRecycle);

  @Override
  void onDrawFrame(int index);

  @Override
  void onDrawFrame();

  @Override
  void drawIndependentBg(int textureId);

  @Override
  void drawVideoFrame(int textureId);

  @Override
  void onDestroy();

  @Override
  void onSurfaceChanged(int x, int y, int width, int height, int surfaceWidth, int surfaceHeight);

  @Override
  void onSurfaceCreated();

  void setMatrix(float[] matrix);

  /**
   * The array parameter is marked non-null.
   */
  void doDraw(@NonNull Object... args);

  /**
   * Declares no methods.
   */
  interface ParticleRenderMarker {

  }
}
