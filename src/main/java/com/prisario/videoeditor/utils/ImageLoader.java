/*
 * Loads an image URL into an ImageView through Glide, showing a placeholder meanwhile. It applies
 * the result only if the view still carries the expected tag, so a reused view is not given
 * another item's image.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    /**
     * url is trimmed before loading, so it must not be null, and the view must hold an Integer tag
     * under key by the time the load finishes, because that tag is unboxed for the comparison.
     */
    public static void loadImage(Context context, String url, @DrawableRes int placeRes, final ImageView imageView, final int key, final int tag) {

        RequestBuilder<Drawable> tempDisplayRequest = Glide.with(context)
                .load(url.trim())
                .placeholder(placeRes);

        tempDisplayRequest
                .dontAnimate()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure as it normally does on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (tag == (int) imageView.getTag(key)) {
                            imageView.setImageDrawable(drawable);
                        }
                        // Returning true stops Glide's target from applying the drawable itself.
                        return true;
                    }
                })
                .into(imageView);
    }
}
