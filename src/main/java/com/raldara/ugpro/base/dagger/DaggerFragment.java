package com.raldara.ugpro.base.dagger;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.raldara.UGBaseApplication;
import com.raldara.ugpro.utils.dagger2.component.FragmentComponent;
import com.raldara.ugpro.utils.dagger2.module.FragmentModule;

/**
 * Fragment whose fields are injected from the application's graph before its onCreate body runs.
 */
public abstract class DaggerFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate, so fields are set before restored child fragments use
        // them. The application's onCreate must have built the graph.
        injectFragment(UGBaseApplication.getInstance().getAppComponent()
                .plusFragmentComponent(new FragmentModule()));
        super.onCreate(savedInstanceState);
    }

    public abstract void injectFragment(FragmentComponent component);
}
