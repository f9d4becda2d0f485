/*
 * Builds a fresh 2048-bit RSA key pair and signs a purchase JSON with SHA1withRSA. It then expects
 * a SecurePurchaseValidator made from the Base64 X.509 public key to accept that data and
 * signature, and to reject the same signature over changed data or a non-signature string.
 */
package com.raldara.ugpro.utils.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

public class SecurePurchaseValidatorTest {

    @Test
    public void purchaseSignedWithTheKeyVerifiesAndAChangedOneDoesNot() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String data = "{\"orderId\":\"GPA.1234\",\"productId\":\"pro\",\"purchaseState\":0}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes());
        String signature = Base64.getEncoder().encodeToString(signer.sign());

        IPurchaseValidator validator =
                new SecurePurchaseValidator(Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        assertTrue(validator.verifyPurchase(data, signature));
        // The replace hits both the "productId" key and its value "pro", giving
        // "freeductId":"free", so the bytes differ from those that were signed.
        assertFalse(validator.verifyPurchase(data.replace("pro", "free"), signature));
        assertFalse(validator.verifyPurchase(data, "not a signature"));
    }
}
