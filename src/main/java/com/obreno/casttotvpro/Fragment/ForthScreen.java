/*
 * Static help page: the layout passed to the Fragment constructor is inflated with no further
 * code.
 */
package com.obreno.casttotvpro.Fragment;

import androidx.fragment.app.Fragment;

import com.obreno.casttotvpro.R;

/**
 * The fourth help page of HelpActivity.
 */
public class ForthScreen extends Fragment {
    public ForthScreen() {
        super(R.layout.fragment_help_four);
    }
}
