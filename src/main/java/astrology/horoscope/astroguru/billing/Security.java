/*
 * Three outcomes reach the caller. Missing input gives false, a key that cannot be built throws
 * IOException, and otherwise the verifier decides. Any error while verifying, such as a signature
 * that is not base64, also counts as false.
 */
package astrology.horoscope.astroguru.billing;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Checks that a purchase's JSON was signed by the store's key.
 */
public class Security {

    private static final String TAG = "BillingSecurity";

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData under the X.509
     * public key given in base64. A key that does not decode throws IOException.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) throws IOException {
        // This check runs before the key is parsed, so an empty key returns false instead of
        // throwing.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, "Purchase verification failed: missing data.");
            return false;
        }
        PublicKey key;
        try {
            // The key text must be standard base64 of an X.509 encoded key. The basic decoder from
            // java.util.Base64 rejects line breaks and URL-safe characters.
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64PublicKey)));
        } catch (Exception e) {
            throw new IOException("Invalid key specification: " + e);
        }
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signed bytes are the JSON text exactly as received; any reformatting would
            // change the bytes and fail the check.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            Log.w(TAG, "Signature verification failed: " + e);
            return false;
        }
    }
}
