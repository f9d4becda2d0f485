// Stand-in for Amazon Publisher Services (ad service, not rebuilt): a bid error.
package com.amazon.device.ads;

public class AdError {
}
