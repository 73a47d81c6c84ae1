package guide;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.prisario.videoeditor.view.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

import guidecore.GuideController;

/**
 * Entry point of the guides: GuideFactory.with(fragment) starts a builder that collects the label
 * and the pages; build() makes the controller, show() makes it and shows it.
 */
public final class GuideFactory {

    private GuideFactory() {
    }

    public static Builder with(Fragment fragment) {
        return new Builder(fragment);
    }

    public static class Builder {
        private final Fragment fragment;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label;

        Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public GuideController build() {
            Activity activity = fragment.requireActivity();
            return new GuideController(activity, label, pages);
        }

        public GuideController show() {
            return build().show();
        }
    }
}
