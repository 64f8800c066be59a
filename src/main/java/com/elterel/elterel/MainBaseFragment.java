package com.elterel.elterel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the main tab fragments: onCreateView inflates the layout from getResource(), and
 * mActivity holds the host activity from onAttach on (so it is set before onCreateView).
 */
public abstract class MainBaseFragment extends Fragment {
    protected Activity mActivity;

    /** The fragment's layout resource id. */
    protected abstract int getResource();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored. Otherwise mActivity keeps its previous value, which
        // is null at first.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false the fragment manager adds the view itself. The container only
        // supplies the layout params.
        return inflater.inflate(getResource(), container, false);
    }
}
