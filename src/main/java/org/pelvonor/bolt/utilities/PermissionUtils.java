/*
 * Checks and requests a fixed set of runtime permissions for an Activity. checkPermissions totals
 * the grant states of the permissions from specificPermissions, and if any is missing it requests
 * all five with PERMISSION_REQUEST_CODE. The context passed in must be an Activity, because it is
 * cast for the request and rationale calls.
 */
package org.pelvonor.bolt.utilities;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import org.pelvonor.bolt.persistence.SessionManager;

public class PermissionUtils implements ActivityCompat.OnRequestPermissionsResultCallback {

    Context _context;
    SessionManager sessionManager;

    /**
     * Must run before the other methods, since it stores _context, which specificPermissions
     * reads.
     */
    public void checkPermissions(Context context, View layout){
        _context = context;
        sessionManager = new SessionManager(context);

        // With granted as 0 and denied as -1, two denied permissions out of five give -2, which
        // triggers the request.
        if(getcumulatedPermissions(context) !=0){
            // Both branches request the same array, so the rationale result does not change what
            // happens.
            if (getIfRationaleIsNeeded(context)) {
                    String[] permissions = specificPermissions();
			        ActivityCompat.requestPermissions((Activity) context, permissions, PERMISSION_REQUEST_CODE);
            } else {
                    String[] permissions = specificPermissions();

			        ActivityCompat.requestPermissions((Activity) context, permissions, PERMISSION_REQUEST_CODE);
            }
        }

    }


    /**
     * Returns the same five permissions on every call, in a fixed order.
     */
    private String[] specificPermissions(){
            List<String> permissions = new ArrayList<>();

            sessionManager = new SessionManager(_context);
            permissions.add(android.Manifest.permission.CAMERA);
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            return permissions.toArray(new String[permissions.size()]);
    }


    // sum of check results; non-zero means at least one permission is missing
    public int getcumulatedPermissions(Context context) {
        int cumulated = 0;
        String[] permissions = specificPermissions();
        for (int i = 0; i < permissions.length; i++) {
            // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the
            // sum is zero only when all five are granted.
            cumulated += ContextCompat.checkSelfPermission(context, permissions[i]);
        }
        return cumulated;
    }

    public boolean getIfRationaleIsNeeded(Context context) {
        String[] permissions = specificPermissions();

        List<Boolean> status = new ArrayList<>();
        for(int i = 0; i < permissions.length; i++){
            status.add(ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, permissions[i]));
        }

        // Returns true only when the rationale flag is true for every permission; a single false
        // makes it false.
        return !status.contains(false);
    }


    /**
     * Matched in onRequestPermissionsResult to pick out responses to this class's own request.
     */
    private static final int PERMISSION_REQUEST_CODE = 2;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                }
            }
        }
    }
}
