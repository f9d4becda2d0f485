/*
 * Has no members; AbModule creates the instance the graph shares.
 */
package com.raldara.marketing;

public class AbManager {
}
