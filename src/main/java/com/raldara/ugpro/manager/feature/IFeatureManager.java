/*
 * Declares no methods, so any class can implement it without code.
 */
package com.raldara.ugpro.manager.feature;

public interface IFeatureManager {
}
