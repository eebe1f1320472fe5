package ab.androidcommons.ui.activities;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import unnamed.PermissionRequest;
import unnamed.StringUtils;

/**
 * A screen that needs runtime permissions. Once the screen is built, each required permission
 * that is granted goes to onPermissionGranted and each missing one is asked for; every answer
 * comes back, by its request code, to onPermissionGranted or onPermissionDenied.
 */
public abstract class BasePermissionActivity extends BaseActivity {

    /**
     * The permissions this screen cannot work without; none unless a screen says so.
     */
    protected PermissionRequest[] getRequiredPermissions() {
        return new PermissionRequest[0];
    }

    public void onPermissionGranted(PermissionRequest permission) {
    }

    public void onPermissionDenied(PermissionRequest permission) {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        for (PermissionRequest permission : getRequiredPermissions()) {
            if (hasPermission(permission)) {
                onPermissionGranted(permission);
            } else {
                ensurePermission(permission);
            }
        }
    }

    public boolean hasPermission(PermissionRequest permission) {
        return ContextCompat.checkSelfPermission(this, permission.name) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permission. When the user has refused it before, its rationale (if any) is
     * shown first and the request follows on OK.
     */
    public void ensurePermission(final PermissionRequest permission) {
        if (!StringUtils.isNullOrEmpty(permission.rationale)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, permission.name)) {
            new AlertDialog.Builder(this)
                    .setMessage(permission.rationale)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ask(permission);
                        }
                    })
                    .show();
        } else {
            ask(permission);
        }
    }

    /**
     * True when the permission is already granted; otherwise it is asked for and the answer comes
     * later through onPermissionGranted or onPermissionDenied.
     */
    public boolean requestPermission(PermissionRequest permission) {
        if (hasPermission(permission)) {
            return true;
        }
        ensurePermission(permission);
        return false;
    }

    private void ask(PermissionRequest permission) {
        ActivityCompat.requestPermissions(this, new String[]{permission.name}, permission.requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PermissionRequest permission = new PermissionRequest(permissions[i], requestCode);
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                onPermissionDenied(permission);
            }
        }
    }
}
