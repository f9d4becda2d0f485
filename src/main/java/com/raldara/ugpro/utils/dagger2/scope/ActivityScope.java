package com.raldara.ugpro.utils.dagger2.scope;

import javax.inject.Scope;

/**
 * Using on activity level
 */

@Scope
public @interface ActivityScope {
}
