package com.raldara.marketing;

import android.content.Context;

public class AbManager {

    private final Context mContext;
    private final AbApi mAbApi;
    private final String mDefaultDirectoryName;
    private final String mAbDirectoryName;

    public AbManager(Context context, AbApi abApi, String defaultDirectoryName, String abDirectoryName) {
        mContext = context;
        mAbApi = abApi;
        mDefaultDirectoryName = defaultDirectoryName;
        mAbDirectoryName = abDirectoryName;
    }
}
