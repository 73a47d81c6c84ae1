/*
 * Shows one sticker's animated preview and a grid of its extracted frame images, and downloads the
 * sticker archive on request. initPreview reads the sticker from the arguments, starts the preview
 * and wires a download button whose progress callbacks go both to a dialog and to this fragment's
 * own DownloadListener methods. When a download finishes, onFinish unzips the archive and calls
 * loadSticker, which lists the frame files or restarts the download depending on MusicDownloader's
 * state. Picking a frame saves it to the sticker gallery in the background and posts a
 * StickerEvent.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.mediasdk.common.utils.StringUtils;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.StickerEvent;
import com.prisario.videoeditor.adapter.StickerDownloadAdapter;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentStickerPagLayoutBinding;
import com.prisario.videoeditor.entity.StickerGifEntity;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.prisario.videoeditor.model.ThemeEditorConfig;
import com.prisario.videoeditor.utils.DatabaseHelper;
import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.videoeditor.utils.FragmentScopes;
import com.prisario.videoeditor.view.dialog.DownloadADDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import download.DownloadListener;
import kotlinx.coroutines.Dispatchers;

import downloader.MusicDownloader;

public class StickerPagFragment extends ViewBindingFragment<FragmentStickerPagLayoutBinding> implements DownloadListener {
    private StickerGifEntity sticker;
    private GridLayoutManager layoutManager;
    private StickerDownloadAdapter adapter;
    private DownloadADDialog downloadDialog;
    /**
     * Raw "param1" argument, passed to the dialog both as its constructor argument and as its
     * image source.
     */
    private Object extra;

    protected void initPreview() {
        // Requires the arguments to hold a StickerGifEntity under "param"; a value of another type
        // there throws ClassCastException.
        sticker = (StickerGifEntity) getArguments().getSerializable("param");
        extra = getArguments().get("param1");
        binding.e.setPath(MusicDownloader.getPreviewPath(sticker.getPreviewIcon()));
        binding.e.setRepeatCount(-1);
        binding.e.play();
        layoutManager = new GridLayoutManager(getContext(), 4);
        binding.d.setLayoutManager(layoutManager);
        adapter = new StickerDownloadAdapter(getContext());
        binding.d.setAdapter(adapter);
        binding.d.setEmptyView(binding.c);
        //下载gif
        binding.b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on the first tap and reused afterwards; each tap refreshes
                // its URL and image before showing it.
                if (downloadDialog == null)
                    downloadDialog = new DownloadADDialog((AppCompatActivity) requireActivity(), extra);
                downloadDialog.setDownloadUrl(sticker.getUrl());
                downloadDialog.setImageSource(extra, ThemeEditorConfig.INSTANCE.getErrorImage(false,false,false));
                downloadDialog.show();
                // Each callback goes to the dialog first and then to this fragment's handler, so
                // the dialog and the button move in step.
                MusicDownloader.download(sticker.getUrl(), new DownloadListener() {
                    @Override
                    public void onProgress(String url, long currentLength, long totalLength) {
                        downloadDialog.onProgress(url, currentLength, totalLength);
                        StickerPagFragment.this.onProgress(url, currentLength, totalLength);
                    }

                    @Override
                    public void onStart(String url) {
                        downloadDialog.onStart(url);
                        StickerPagFragment.this.onStart(url);
                    }

                    @Override
                    public void onFinish(String url, int code) {
                        downloadDialog.onFinish(url, code);
                        StickerPagFragment.this.onFinish(url, code);
                    }
                });
            }
        });
        adapter.setClickListener(selectStickerPath -> {
            saveAndNotify(selectStickerPath);
        });
    }

    public void loadSticker() {
        if (StringUtils.isEmpty(sticker)) {
            // Both branches end in loadGifFrames; one launches it on the main dispatcher through
            // FragmentScopes, and the other runs it at once.
            FragmentScopes.INSTANCE.launch(this, Dispatchers.getMain(), () -> {
                loadGifFrames();
            });
        } else {
            loadGifFrames();
        }
    }

    // state 3: frames already extracted locally, state 2: frames still incomplete
    private void loadGifFrames() {
        int type = MusicDownloader.getState(sticker.getUrl());
        if (type == 3) {
            String path = sticker.getLocalPath();
            // A missing or empty folder leaves the adapter unchanged. Each name is joined to the
            // folder path, so "a.png" in "/x/y" becomes "/x/y/a.png"; the order is whatever
            // File.list returns.
            String[] files = new File(path).list();
            if (StringUtils.isEmpty(files)) return;
            List<String> stickers = new ArrayList<>();
            for (String file : files) {
                stickers.add(path + File.separator + file);
            }
            adapter.setStickers(stickers);
        } else if (type == 2) {
            // This restart uses only the fragment as listener, so the dialog gets no updates from
            // it; states other than 2 and 3 do nothing.
            MusicDownloader.download(sticker.getUrl(), this);
        }
    }

    private void saveAndNotify(String selectStickerPath) {
        // The gallery write runs in the background while the event is posted at once, so listeners
        // may get the event before the record is saved.
        FragmentScopes.INSTANCE.launch(this, FragmentScopes.ThreadMode.INSTANCE.background(), () -> addToGallery(selectStickerPath));
        AppBus.getInstance().post(new StickerEvent(selectStickerPath, true, 0, false));
    }

    @Override
    public void onProgress(String url, long currentLength, long totalLength) {
        if (binding != null) {
            binding.b.setState(2);
            // The product is computed in long arithmetic before the float division, so 512 of 2048
            // bytes gives 25.0.
            binding.b.setProgress((float) (currentLength * 100) / totalLength);
        }
    }

    @Override
    public void onStart(String url) {
        if (binding != null) {
            binding.b.setState(2);
            binding.b.setProgress(0.0F);
        }
    }

    @Override
    public void onFinish(String url, int code) {
        // Code 0 is success. An unzip failure is logged and resets the button to 0 so the
        // download can be started again.
        if (code == 0) {
            boolean unzipped = false;
            try {
                // Any exception during unzip is printed and leaves unzipped false, which leads to
                // the reset path below; the archive is extracted into a "gif" folder under the
                // download directory.
                unzipped = FileUtils.unzip(MusicDownloader.getDownloadedFile(sticker.getUrl()), MusicDownloader.getDownloadDir() + File.separator + "gif");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!unzipped) {
                if (binding != null) {
                    binding.b.setState(0);
                }
                return;
            }
            if (binding != null) {
                binding.b.setState(3);
            }
            // Reloads the frames now that the archive has been extracted.
            loadSticker();
        } else {
            if (binding != null) {
                binding.b.setState(0);
            }
        }
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // Only the preview and the listeners are set up here; frames come from loadSticker.
        initPreview();
    }

    @NonNull
    @Override
    public FragmentStickerPagLayoutBinding createBinding(@NonNull LayoutInflater inflater) {
        return FragmentStickerPagLayoutBinding.inflate(inflater);
    }

    private static void addToGallery(String newItem) {
        // Stored with the current time and the same flag values that saveAndNotify posts in its
        // StickerEvent.
        DatabaseHelper.saveStickerGallery(new StickerGalleryData(newItem, true, 0, false, new Date()));
    }
}
