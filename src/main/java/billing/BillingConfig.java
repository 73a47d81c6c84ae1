package billing;

import androidx.annotation.Nullable;

/**
 * Store settings of the app. Without a public key purchases are not signature-checked.
 */
public final class BillingConfig {
    @Nullable
    private final String publicKey;

    public BillingConfig(@Nullable String publicKey) {
        this.publicKey = publicKey;
    }

    /** Base64 encoded RSA public key of the app in the store, or null when none is configured. */
    @Nullable
    public String getPublicKey() {
        return publicKey;
    }
}
