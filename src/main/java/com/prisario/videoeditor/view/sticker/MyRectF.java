package com.prisario.videoeditor.view.sticker;

import android.graphics.RectF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A RectF that can be serialized with its sticker: the four edges are written and read back.
 */
public class MyRectF extends RectF implements Serializable {
    private static final long serialVersionUID = 1L;

    public MyRectF() {
        super();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeFloat(left);
        out.writeFloat(top);
        out.writeFloat(right);
        out.writeFloat(bottom);
    }

    private void readObject(ObjectInputStream in) throws IOException {
        set(in.readFloat(), in.readFloat(), in.readFloat(), in.readFloat());
    }
}
