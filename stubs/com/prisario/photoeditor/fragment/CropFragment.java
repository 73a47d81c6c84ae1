package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the photo editor module's crop page (the module is not in this tree): it keeps the
 * picture a transform hands back.
 */
public class CropFragment extends Fragment {

    private Bitmap bitmap;

    public void onTransformCompleted(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
