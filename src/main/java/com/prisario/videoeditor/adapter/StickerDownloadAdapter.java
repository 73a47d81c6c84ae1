/*
 * Shows a list of sticker file paths, choosing one of two holder types by extension. Paths ending
 * in ".pag" are played as looping PAGImageView animations. Other paths load through a Fresco
 * controller when ThemeEditorConfig reports the category visible, and through Glide otherwise. The
 * click listener and DraweeConfig are copied into each holder when it is created. Binding with
 * refreshPayload re-runs a holder's bind on its stored path instead of doing a full bind. A tap
 * reports the holder's last bound path.
 */
package com.prisario.videoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.prisario.videoeditor.model.ThemeEditorConfig;

import com.facebook.drawee.controller.AbstractDraweeController;

import device.DeviceCapability;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import loader.DraweeConfig;

import java.io.File;
import java.util.List;

import org.libpag.PAGImageView;

import video.maker.photo.music.slideshow.R;

public class StickerDownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_STICKER = 1;
    /**
     * The PAG type is 0, and every other path is type 1.
     */
    private static final int TYPE_PAG_STICKER = 0;

    private Context context;
    // The shared config unless a page hands in its own (setBuilder).
    private DraweeConfig builder = DraweeConfig.getInstance();
    private OnStickerClickListener clickListener;
    private List<String> stickerPaths;
    /**
     * Read once, when the adapter is constructed.
     */
    public final boolean featureEnabled = DeviceCapability.INSTANCE.isSupported();

    /**
     * Pass this to notifyItemChanged to re-render a row from the path it already holds.
     */
    public static String refreshPayload = "refresh_render";

    public StickerDownloadAdapter(Context context) {
        this.context = context;
    }

    /**
     * Accepts null; getItemCount then reports 0.
     */
    public void setStickers(List<String> stickers) {
        this.stickerPaths = stickers;
        notifyDataSetChanged();
    }
    /**
     * Holders copy the config when they are created, so call this before the list is first shown.
     * Holders that already exist keep the old config.
     */
    public void setBuilder(DraweeConfig builder) {
        this.builder = builder;
    }
    public void setClickListener(OnStickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return stickerPaths == null ? 0 : stickerPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        String path = this.stickerPaths.get(position);
        // endsWith is case-sensitive, so "star.PAG" is treated as a static sticker.
        if (path.endsWith(".pag")) {
            return TYPE_PAG_STICKER;
        } else {
            return TYPE_STICKER;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (stickerPaths == null || stickerPaths.isEmpty()) {
            return;
        }
        // The refresh path skips super entirely, so the payload-free onBindViewHolder is not
        // called for these rows.
        if (payloads.contains(refreshPayload)) {
            if (holder instanceof MyPagStickerViewHolder) {
                ((MyPagStickerViewHolder) holder).refresh();
            }
            if (holder instanceof MyStickerViewHolder) {
                ((MyStickerViewHolder) holder).refresh();
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_PAG_STICKER) {
            View pagImageView = LayoutInflater.from(context).inflate(R.layout.item_pag_sticker_layout, parent, false);
            MyPagStickerViewHolder pagStickerViewHolder = new MyPagStickerViewHolder(pagImageView);
            // The listener is copied by value here, so a later setClickListener reaches only
            // holders created after it.
            MyPagStickerViewHolder.setClickListener(pagStickerViewHolder, clickListener);
            MyPagStickerViewHolder.setBuilder(pagStickerViewHolder, builder);
            viewHolder = pagStickerViewHolder;
        } else {
            View imageView = LayoutInflater.from(context).inflate(R.layout.item_sticker_layout, parent, false);
            MyStickerViewHolder stickerViewHolder = new MyStickerViewHolder(imageView);
            MyStickerViewHolder.setClickListener(stickerViewHolder, clickListener);
            MyStickerViewHolder.setBuilder(stickerViewHolder, builder);
            viewHolder = stickerViewHolder;
        }
        return viewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // In Fresco mode, a recycled holder drops its controller so the view no longer references
        // the previous image. The cast assumes the layout's image is a SimpleDraweeView in this
        // mode.
        if (ThemeEditorConfig.INSTANCE.isCategoryVisible()) {
            if (holder instanceof MyStickerViewHolder) {
                MyStickerViewHolder stickerViewHolder = (MyStickerViewHolder) holder;
                ((SimpleDraweeView) stickerViewHolder.image).setController(null);
                stickerViewHolder.controller = null;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        // Any holder that is not a MyStickerViewHolder is treated as the PAG holder.
        if (holder instanceof MyStickerViewHolder) {
            ((MyStickerViewHolder) holder).bind(stickerPaths.get(position));
        } else {
            ((MyPagStickerViewHolder) holder).bind(stickerPaths.get(position));
        }

    }

    public interface OnStickerClickListener{
        void onStickerClick(String path);
    }

    public static class MyStickerViewHolder extends RecyclerView.ViewHolder{

        /**
         * Declared as ImageView but cast to SimpleDraweeView whenever the Fresco branch runs.
         */
        ImageView image;
        private OnStickerClickListener clickListener;
        private String path;
        private DraweeConfig builder;

        /**
         * The last controller built by bind, cleared again in onViewRecycled.
         */
        AbstractDraweeController controller = null;

        public MyStickerViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sticker_img);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onStickerClick(path);
                    }
                }
            });
        }

        /**
         * Re-runs bind with the stored path; before the first bind, that path is null.
         */
        protected void refresh() {
            bind(path);
        }

        protected void bind(String path) {
            this.path = path;
            if (ThemeEditorConfig.INSTANCE.isCategoryVisible()) {
                String pathStr = this.path;
                // Needs a '/' in the path, since substring(0, -1) throws. Only the part after the
                // last slash is encoded; for example, "/data/stk/my star.png" becomes
                // "/data/stk/my%20star.png".
                int i = pathStr.lastIndexOf("/");
                // Only the file name part is URI-encoded
                String str2 = pathStr.substring(0, i) +
                        "/" +
                        Uri.encode(pathStr.substring(i + 1));
                Uri uri;
                // A leading separator marks a local file, which becomes a file URI. Anything else
                // is parsed as a URI string as-is.
                if (str2.startsWith(File.separator)) {
                    uri = Uri.fromFile(new File(str2));
                } else {
                    uri = Uri.parse(str2);
                }
                // Passing the current controller as the old one lets Fresco reuse it. The decode
                // options come from the holder's DraweeConfig.
                controller =
                        ((PipelineDraweeControllerBuilder) builder
                                .newControllerBuilder()
                                .setOldController(((SimpleDraweeView) image).getController()))
                                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(builder.getRequestOption()).build())
                                .build();
                ((SimpleDraweeView) image).setController((com.facebook.drawee.controller.AbstractDraweeController) controller);
            } else {
                // Glide ties this load to the image view, and the raw, unencoded path is used
                // here.
                Glide.with(image).load(path).into(image);
            }
        }

        static void setClickListener(MyStickerViewHolder holder, OnStickerClickListener clickListener) {
            holder.clickListener = clickListener;
        }

        static void setBuilder(MyStickerViewHolder holder, DraweeConfig builder) {
            holder.builder = builder;
        }

    }

    public static class MyPagStickerViewHolder extends RecyclerView.ViewHolder{

        PAGImageView pagImage;
        private OnStickerClickListener clickListener;
        private String path;
        /**
         * Stored at creation but not read anywhere in the PAG bind.
         */
        private DraweeConfig builder;

        public MyPagStickerViewHolder(@NonNull View itemView) {
            super(itemView);
            pagImage = itemView.findViewById(R.id.sticker_img);
            pagImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onStickerClick(path);
                    }
                }
            });
        }

        protected void refresh() {
            bind(path);
        }

        protected void bind(String path) {
            this.path = path;
            pagImage.setPath(path);
            // A negative repeat count makes the PAG animation loop endlessly.
            pagImage.setRepeatCount(-1);
            pagImage.play();
        }

        static void setClickListener(MyPagStickerViewHolder holder, OnStickerClickListener clickListener) {
            holder.clickListener = clickListener;
        }

        static void setBuilder(MyPagStickerViewHolder holder, DraweeConfig builder) {
            holder.builder = builder;
        }
    }
}
