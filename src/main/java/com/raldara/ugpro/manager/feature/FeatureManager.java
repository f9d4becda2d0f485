/*
 * Implements IFeatureManager, which declares no methods, so it adds no behaviour.
 */
package com.raldara.ugpro.manager.feature;

public class FeatureManager implements IFeatureManager {
}
