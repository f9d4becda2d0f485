/*
 * Holds the middle fragment of each joined key string; GenerationII places it after the Korj
 * fragment and before the Spilberg fragment.
 */
package com.raldara.ugpro.utils.naebal.metallica;

public class Metallica {

    /**
     * Both literals join at compile time into one constant, identical to writing it as a single
     * string. It must stay in step with KORJ_KEY_PRO and SPILBERG_KEY_PRO.
     */
    public static final String METALLICA_KEY_PRO = "/4K9gwyc/Q2sKOGFIMyiUL+Dt95FLeL75qBVDndQvx0CvasOSTdrQl4t8xN5" +
                                                    "1vpOVPUAE+f9l7gS2WFFKnFWi/AXSdtk+1rHl4Fuv075CSmEjLMPlgJBydn";
	
    public static final String METALLICA_KEY = "j8wAklgznRyOFBcdK7TnvbyScyKhk6fdTC9jbMTPJ5H3pU2ioWbaMP3T/UWHC9x" +
                                                "ag/IHPq/vR7/zOWzva6otWIiowmmdNv4U+v+v8Krh96xcElTmXbH0vPm";

    /**
     * Middle pieces for the TPU and UGTC keys, paired by suffix with Korj and Spilberg.
     */
    public static final String METALLICA_KEY_TPU = "IRI71B9s2XyodC8EsOzJSwb69Xw2/Mwsm4x2KtWaADLcXPMJNFb78fGrojjlQ5ZsDgbHXeEXZozJVQwOY9ZgLRpNT+DujWuReEedku7DEb2RqXrtP9K/TDPewT";
    public static final String METALLICA_KEY_UGTC = "j6C9/llEWRVmFJ9KiMKAuqK9/KxKfMMVlZp4WiBCsI1IeoBTDc48RZCj/VsU8pfEcMy4dWcSNYc8iLhN15OhOmFN952RL5Xhoe+ZesijRZmiWBN2M8/p/qo5";

}
