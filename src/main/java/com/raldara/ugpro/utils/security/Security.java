package com.raldara.ugpro.utils.security;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed with the private key matching the app's Base64 RSA public key.
 */
public final class Security {

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * @return true if signature is the Base64 RSA/SHA1 signature of signedData; false otherwise, also
     * for a key or signature that cannot be read.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        try {
            // The key must be Base64 of an X.509 SubjectPublicKeyInfo. Anything else lands in the
            // catch and returns false.
            PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(key);
            // A null signedData throws NullPointerException rather than returning false.
            verifier.update(signedData.getBytes());
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }
}
