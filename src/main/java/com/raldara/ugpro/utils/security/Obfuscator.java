package com.raldara.ugpro.utils.security;

public interface Obfuscator {
    /**
     * Obfuscate a long.
     * @param original The original
     * @return The obfuscated
     */
    public String obfuscateLong(long original);

    /**
     * Obfuscates a string.
     * @param original The original
     * @return The obfuscated
     */
    public String obfuscateString(String original);

    /**
     * Obfuscates an int.
     * @param original The original
     * @return The obfuscated
     */
    public String obfuscateInt(int original);

    /**
     * Unobfuscates a long.
     * @param obfuscated The obfuscated
     * @return The original
     * @throws com.raldara.ugpro.utils.security.ValidationException
     */
    public long unobfuscateLong(String obfuscated) throws ValidationException;

    /**
     * Unobfuscates a string.
     * @param obfuscated The obfuscated
     * @return The original
     * @throws com.raldara.ugpro.utils.security.ValidationException
     */
    public String unobfuscateString(String obfuscated)
            throws ValidationException;

    /**
     * Unobfuscates an int.
     * @param obfuscated The obfuscated
     * @return The original
     * @throws com.raldara.ugpro.utils.security.ValidationException
     */
    public int unobfuscateInt(String obfuscated) throws ValidationException;
}
