/*
 * Holds a single static handle method that takes a sticker listener and a non-null sticker.
 */
package com.prisario.videoeditor.view.sticker;

import androidx.annotation.NonNull;

public final class StickerHelper {

  public static void handle(StickerView.StickerListener actionHandler, @NonNull Sticker sticker) {
  }
}
