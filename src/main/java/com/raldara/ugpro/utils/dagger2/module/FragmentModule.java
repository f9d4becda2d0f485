/*
 * Declares a Dagger module that contributes no bindings at all.
 */
package com.raldara.ugpro.utils.dagger2.module;

import dagger.Module;

@Module
public class FragmentModule {
}
