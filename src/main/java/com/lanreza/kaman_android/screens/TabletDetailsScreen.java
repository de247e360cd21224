/*
 * Shows a static details layout for two-pane mode. The layout is inflated once and reused for
 * later views, and every lifecycle override only calls the superclass.
 */
package com.lanreza.kaman_android.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanreza.kaman_android.R;
import com.lanreza.kaman_android.fragment.base.BaseFragment;

public class TabletDetailsScreen extends BaseFragment {
    LinearLayout layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);

        // Because the field is not cleared in onDestroyView, a recreated view gets the same
        // inflated layout instead of a new one.
        if (layout == null)
            layout = (LinearLayout) inflater.inflate(R.layout.fragment_tablet_details, container, false);
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
