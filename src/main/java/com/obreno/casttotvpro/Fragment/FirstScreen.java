/*
 * Static help page: the layout passed to the Fragment constructor is inflated with no further
 * code.
 */
package com.obreno.casttotvpro.Fragment;

import androidx.fragment.app.Fragment;

import com.obreno.casttotvpro.R;

/**
 * The first help page of HelpActivity.
 */
public class FirstScreen extends Fragment {
    public FirstScreen() {
        super(R.layout.fragment_help_one);
    }
}
