/*
 * Supplies the third onboarding page as a fragment that inflates its own fixed layout. newInstance
 * takes and sets no arguments, so each instance is identical.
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
public class FragmentOnboardingThree extends Fragment {

    public static FragmentOnboardingThree newInstance() {
        return new FragmentOnboardingThree();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_onboarding_three, container, false);
    }
}
