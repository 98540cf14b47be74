/*
 * Shows the splash layout and checks Google Play services on the first resume, then calls the
 * subclass's onReady once they are available. A user-resolvable failure shows the platform's error
 * dialog and allows the check to run again on the next resume. Any other failure shows the error
 * text and closes the activity. Back presses are swallowed, but the failure paths still exit
 * through handleBackPress.
 */
package com.solririo.cursopowerppt.ypylibs.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.solririo.cursopowerppt.R;

public abstract class YPYSplashActivity extends YPYFragmentActivity {
    /**
     * Guards onResume so the check runs once, until a resolvable error clears it again.
     */
    private boolean servicesChecked;
    public abstract int getLayoutId();
    private Unbinder unbinder;

    /**
     * Subclasses set this to false to skip the automatic Play services check in onResume.
     */
    public boolean checkOnResume = true;

    public abstract void onReady();

    @Override
    public boolean handleBackPress() {
        onExitConfirmed();
        finish();
        return true;
    }

    private void checkPlayServices() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        try {
            int result = availability.isGooglePlayServicesAvailable(this);
            if (result == ConnectionResult.SUCCESS) {
                onServicesAvailable();
            } else {
                if (availability.isUserResolvableError(result)) {
                    servicesChecked = false;
                    // Shows the platform's error dialog with request code 1000. Clearing the flag
                    // makes the next onResume, after that dialog closes, run the check again.
                    availability.showErrorDialogFragment(this, result, 1000);
                } else {
                    showToast(availability.getErrorString(result));
                    handleBackPress();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onServicesAvailable() {
        onReady();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        applyRtlLayout();
    }

    @Override
    protected void onDestroy() {
        // Unbinds the views before the base teardown runs.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1001 is handled here. A granted set or a thrown error each lead to
        // exactly one of onReady or onPermissionDenied.
        if (requestCode == 1001) {
            try {
                boolean approved = allGranted(grantResults);
                if (approved) {
                    onServicesAvailable();
                } else {
                    onPermissionDenied();
                }
            } catch (Exception e) {
                e.printStackTrace();
                onPermissionDenied();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!servicesChecked && checkOnResume) {
            servicesChecked = true;
            checkPlayServices();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Binds views after the layout is inflated, because binding needs the inflated views. The
        // unbinder is kept for onDestroy.
        super.setContentView(layoutResID);
        unbinder = ButterKnife.bind(this);
    }

    public void onPermissionDenied() {
        showToastFromResource(R.string.info_permission_denied);
        handleBackPress();
    }

}
