/*
 * Implements IPurchaseValidator by forwarding each check to Security.verifyPurchase, together with
 * the key string supplied at construction.
 */
package com.raldara.ugpro.utils.security;

public final class SecurePurchaseValidator implements IPurchaseValidator{
	private final String mSignatureBase64;
	
	public SecurePurchaseValidator(String signatureBase64) {
		this.mSignatureBase64 = signatureBase64;
	}

    @Override
    public boolean verifyPurchase(String signedData, String signature) {
        // The stored string goes first, then the signed data and its signature.
        return Security.verifyPurchase(mSignatureBase64, signedData, signature);
    }

}
