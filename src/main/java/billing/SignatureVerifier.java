package billing;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase's data was signed by the store with the app's key (SHA1withRSA).
 */
public final class SignatureVerifier {
    private static final String TAG = "BillingManager";

    private SignatureVerifier() {
    }

    /**
     * @param signedData  the purchase's original JSON
     * @param base64Key   the app's Base64 encoded X.509 public key
     * @param signature   the Base64 encoded signature of signedData
     * @return true only when the signature matches
     */
    public static boolean verify(String signedData, String base64Key, String signature) {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64Key) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(base64Key, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            byte[] signatureBytes = Base64.decode(signature, Base64.DEFAULT);
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(signatureBytes);
        } catch (IllegalArgumentException | NoSuchAlgorithmException | InvalidKeySpecException
                 | InvalidKeyException | SignatureException e) {
            Log.w(TAG, "Purchase verification failed: " + e);
            return false;
        }
    }
}
