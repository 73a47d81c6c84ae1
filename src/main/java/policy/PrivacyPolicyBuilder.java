package policy;

/**
 * A {@link PrivacyPolicyConfig} filled with short setter names; the colours keep their defaults.
 */
public class PrivacyPolicyBuilder extends PrivacyPolicyConfig {

    public PrivacyPolicyBuilder title(String title) {
        setTitle(title);
        return this;
    }

    public PrivacyPolicyBuilder url(String url) {
        setUrl(url);
        return this;
    }

    public PrivacyPolicyBuilder cnUrl(String url) {
        setChineseUrl(url);
        return this;
    }

    /** Name of the bundled page inside assets. */
    public PrivacyPolicyBuilder fileName(String fileName) {
        setAssetPath(fileName);
        return this;
    }

    public PrivacyPolicyBuilder cnFileName(String fileName) {
        setChineseAssetPath(fileName);
        return this;
    }
}
