/*
 * Holds the closing fragment of each joined key string; GenerationII appends it last, after the
 * Korj and Metallica fragments with the same suffix.
 */
package com.raldara.ugpro.utils.naebal.stivenspilberg;

public class Spilberg {
    /**
     * Three literals concatenated at compile time form one constant, so the line breaks inside it
     * have no effect on the value; the last piece ends every joined _PRO key.
     */
    public static final String SPILBERG_KEY_PRO = "NL2S3xgRt9yaKfY48Af+DLLvTGphTUAiUHdo8rgAOgoOlcfdQ70rfv3iGLL01f" +
                                                    "fIxDcndPf6joR82MG6sKVl6vULnH5Kys7bnqhXEcnygT4A4gtgJwZREVPsMgq" +
                                                    "2gQ+/4BIibup8PS0wIDAQAB";

    /**
     * Closes the plain key used when isTabs is true; it is split over four literals but is read as
     * one constant.
     */
    public static final String SPILBERG_KEY = "W2D1KJJHZ1DjoQQlqol6J+i/6" +
                                                "mfMrpzuHVsmQA7eEM1fMwiG1PQpjv+jEa2dIKpL2/hyd+f40lea66eJM7OcO" +
                                                "UzESX0XYWEigtgKpG+iY0CyudcUjXGOyL1gqaSlnutQIP9mANdViaImqkYl" +
                                                "v8fCAHokQIDAQAB";


    /**
     * Closing pieces for the TPU and UGTC keys, which pair by suffix with the same-named constants
     * in Korj and Metallica.
     */
    public static final String SPILBERG_KEY_TPU = "ryxzyfvJ3/YBwoLAlvMrOMigwLfMgJkzWMuW7XybmEqJzWJowz6OWKNOALFGlTAxVuoLme8qCLydXStwoCptd2W73ZLzAVtxMtbLWPysvTmKTxk6aXM1wO5Tg7zZRbcWtuczwcJe6YQXywIDAQAB";
    public static final String SPILBERG_KEY_UGTC = "6hJ/rwgNCh0a3xztMKc1136VZJQKHGmy9OhFrmmoA5q0xQ5VvH3jUin6JPuC4uFIYJ2AXt+Z0SuL1YoCWu6kLXbsZV2tE5/ZpCjdPb4NFQ1vOqNdOloaED3WihL0MXdoLbDy5dMkwVwIDAQAB";

}
