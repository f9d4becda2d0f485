package com.raldara.ugpro.utils.dagger2.scope;

import javax.inject.Scope;

/**
 * Using on fragment level
 */

@Scope
public @interface FragmentScope {
}
