package com.raldara.ugpro.utils.security;

/**
 * A signature mismatch is reported as false, not as an exception.
 */
public interface IPurchaseValidator {
	/**
	 * Verifies signed purchase data against its signature.
	 *
	 * @param signedData the signed purchase data.
	 * @param signature the signature used to verify the signedData String.
	 * @return true if the signature matched the signedData - otherwise false.
	 */
	public boolean verifyPurchase(String signedData, String signature);
}
