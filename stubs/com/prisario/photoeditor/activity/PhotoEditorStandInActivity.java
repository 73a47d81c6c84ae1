package com.prisario.photoeditor.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotosParams;
import com.prisario.photoeditor.manager.params.PosterParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photolib.PhotoEditorLauncher;
import video.maker.photo.music.slideshow.R;

/**
 * Stand-in for the photo editor module (collage, freestyle, stitch, poster and single-photo
 * editors), which this tree does not hold. One plain screen for all of the launcher's actions: it
 * shows what it was handed (the mode, the photos in order, the poster index) and runs the
 * delegates it was given from its buttons. Share runs the share delegate, whose continuation
 * finishes with the photos as the result (for the single-photo editor: the photo, as its
 * caller reads it); Home runs the home delegate, whose continuation closes this screen.
 */
public class PhotoEditorStandInActivity extends AppCompatActivity {

    private final List<String> paths = new ArrayList<>();
    private IGoShareDelegate shareDelegate;
    private IGoHomeDelegate homeDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = String.valueOf(intent.getAction());
        Parcelable params = intent.getParcelableExtra(PhotoEditorLauncher.EXTRA_PARAMS);
        StringBuilder shown = new StringBuilder(action.substring(action.lastIndexOf('.') + 1).toLowerCase());
        if (params instanceof PhotosParams) {
            PhotosParams<?> photos = (PhotosParams<?>) params;
            for (Photo photo : photos.getPhotos()) {
                paths.add(photo.getPath());
            }
            shareDelegate = photos.getShowAdsDelegate();
            homeDelegate = photos.getGoHomeDelegate();
        } else if (params instanceof EditorParams) {
            EditorParams editor = (EditorParams) params;
            paths.add(editor.getImagePath());
            shareDelegate = editor.getShowAdsDelegate();
            homeDelegate = editor.getGoHomeDelegate();
        } else if (params instanceof PosterParams) {
            shown.append(' ').append(intent.getIntExtra(PhotoEditorLauncher.EXTRA_INDEX, 0));
            shareDelegate = ((PosterParams) params).getShareDelegate();
            homeDelegate = ((PosterParams) params).getHomeDelegate();
        }
        for (String path : paths) {
            shown.append('\n').append(path);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setId(R.id.i16_photo_editor_text);
        text.setText(shown);
        root.addView(text);
        Button share = new Button(this);
        share.setId(R.id.i16_photo_editor_share);
        share.setText(R.string.share);
        share.setOnClickListener(v -> {
            if (shareDelegate != null) shareDelegate.goShare(this, this::finishWithPhotos);
        });
        root.addView(share);
        Button home = new Button(this);
        home.setId(R.id.i16_photo_editor_home);
        home.setText(R.string.g4_go_home);
        home.setOnClickListener(v -> {
            if (homeDelegate != null) homeDelegate.goHome(this, this::finish);
        });
        root.addView(home);
        setContentView(root);
    }

    private void finishWithPhotos() {
        Intent result = new Intent();
        for (String path : paths) {
            Uri uri = Uri.fromFile(new File(path));
            if (result.getClipData() == null) {
                result.setData(uri);
                result.setClipData(ClipData.newRawUri("", uri));
            } else {
                result.getClipData().addItem(new ClipData.Item(uri));
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
