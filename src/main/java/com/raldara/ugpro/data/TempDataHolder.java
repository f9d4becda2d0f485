/*
 * One instance per component; the graph supplies the context and cache to its constructor.
 */
package com.raldara.ugpro.data;

import android.content.Context;

import com.squareup.picasso.LruCache;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TempDataHolder {

    @Inject
    public TempDataHolder(Context context, LruCache cache) {
    }
}
