/*
 * Supplies the second onboarding page as a fragment that inflates a fixed layout. newInstance
 * passes no arguments, so each instance shows the same page.
 */
package com.base.onboarding.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.warpath.simplifive.warpath.R;

/**
 * An onboarding page: an image and a short text.
 */
public class FragmentOnboardingTwo extends Fragment {

    public static FragmentOnboardingTwo newInstance() {
        return new FragmentOnboardingTwo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_onboarding_two, container, false);
    }
}
