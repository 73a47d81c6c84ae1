package loader;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ImageDecodeOptions;

/**
 * How sticker drawees are loaded: each controller builder starts animations as soon as the image
 * is shown, and every request decodes with the same decode options (full animation, no preview
 * frame). Needs Fresco to be initialized.
 */
public class DraweeConfig {
    private static final DraweeConfig INSTANCE = new DraweeConfig();
    private ImageDecodeOptions requestOption;

    public static DraweeConfig getInstance() {
        return INSTANCE;
    }

    /** Drops the decoded images Fresco keeps in memory. */
    public void clearMemory() {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    /** A fresh controller builder that auto-plays animated images. */
    public PipelineDraweeControllerBuilder newControllerBuilder() {
        return Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true);
    }

    /** The decode options applied to every image request built with this config. */
    public ImageDecodeOptions getRequestOption() {
        if (requestOption == null) {
            requestOption = ImageDecodeOptions.newBuilder().setDecodePreviewFrame(false).build();
        }
        return requestOption;
    }
}
