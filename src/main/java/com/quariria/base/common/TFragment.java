/*
 * Base fragment that launches activities through its host activity and reports lifecycle and
 * visibility changes to FragmentTrackHelper. Each override calls super first and then passes the
 * same arguments to the matching tracker method, so a subclass that overrides one of these must
 * call super to keep tracking.
 */
package com.quariria.base.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

public class TFragment extends Fragment {

    protected void startActivity(Class<?> clazz) {
        // A detached fragment has a null activity, which also fails this check, so launching from
        // it throws IllegalArgumentException.
        if (!(getActivity() instanceof TActivity)) {
            throw new IllegalArgumentException("Your Activity must extends AppActivity");
        }
        Intent intent = new Intent(getActivity(), clazz);
        // The activity is started through the host, so the new activity's task and context come
        // from the host rather than from the fragment.
        getActivity().startActivity(intent);
    }

    protected void startActivityForResult(Class<?> clazz, int requestCode) {
        if (!(getActivity() instanceof TActivity)) {
            throw new IllegalArgumentException("Your Activity must extends AppActivity");
        }
        Intent intent = new Intent(getActivity(), clazz);
        // The request is sent by the host activity, so the result arrives in the activity's
        // onActivityResult, not in the fragment's.
        getActivity().startActivityForResult(intent, requestCode);
    }
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
