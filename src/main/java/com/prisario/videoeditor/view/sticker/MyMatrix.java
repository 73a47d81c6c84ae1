package com.prisario.videoeditor.view.sticker;

import android.graphics.Matrix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A Matrix that can be serialized with its sticker: the nine values are written and read back.
 */
public class MyMatrix extends Matrix implements Serializable {
    private static final long serialVersionUID = 1L;

    public MyMatrix() {
        super();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        float[] values = new float[9];
        getValues(values);
        out.writeObject(values);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        float[] values = (float[]) in.readObject();
        setValues(values);
    }
}
