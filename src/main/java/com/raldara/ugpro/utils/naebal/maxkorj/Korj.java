/*
 * Holds the opening fragment of each joined key string; the fragments in Metallica and Spilberg
 * with the same suffix are appended after it.
 */
package com.raldara.ugpro.utils.naebal.maxkorj;

public class Korj {

    /**
     * KORJ_KEY_PRO and KORJ_KEY start the _PRO and plain keys that GenerationII assembles. Any
     * edit here changes the whole joined key, so a replacement must be split and updated together
     * with its Metallica and Spilberg partners.
     */
    public static final String KORJ_KEY_PRO = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhhcPneSNWGAnU/Dr/q3J" +
                                            "9pTji4a55CkYihJtSeo610cnFVr8mUT2X1EtK2TOph9k1dF6cyfogHgBc4UlXcU";
    public static final String KORJ_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsKIYTQUjC/XtouyuLTEa" +
                                          "XZnjxHNKC/qOobZR27+Xw12B8y5PKw7NGBegy9xprrNfPA4rxx";


    /**
     * TPU and UGTC variants follow the same split, with partners of the same suffix in the other
     * two classes.
     */
    public static final String KORJ_KEY_TPU = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAooLFMN0HcDkfZwgeX340PCtH474HBG4OJqSE1IbT+pT5V841V8PXcvVp7faTapUOGk0dpHygYCA7OQ";
    public static final String KORJ_KEY_UGTC = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmkJHfw9qtK/+oSFF8OFuLBE32hmJwWpjzYmvnFei1glichsmDY8KsRK0xGmifz9bRNRJDe7UPuNoYROLKYX";

}
