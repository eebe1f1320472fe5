/*
 * A splash screen that sets a font on two labels and shows a spinning camera icon, then at once
 * launches BillingActivity for a result with request code 1. When that result arrives with code 1,
 * whatever its result code or data, HomeActivity is started and this screen finishes.
 */
package com.tools.screenshot.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconTextView;
import com.tools.screenshot.R;

import ab.androidcommons.ui.activities.BaseActivity;
import unnamed.Fonts;
import unnamed.LicenseChecker;
import unnamed.TagLogger;

public class LicenseCheck extends BaseActivity {
    private static final TagLogger LOG = new TagLogger(LicenseCheck.class.getSimpleName());
    private static final byte[] licenseKeyBytes = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    private Handler handler;
    private LicenseChecker licenseChecker;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_license_check);

        handler = new Handler();

        setupViews();

        startBilling();
    }

    private void startBilling() {
        // Request code 1 is what onActivityResult checks before going home.
        BillingActivity.launchForResult(this, false, 1);
    }

    private void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back from home does not return
        // here.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroyed only if a checker was created.
        if (licenseChecker != null) {
            licenseChecker.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getScreenName() {
        return "License Check";
    }

    private void setupViews() {
        TextView textView = (TextView)findViewById(R.id.tv_screenshot);
        textView.setTypeface(Fonts.getTypeface(this));

        textView = (TextView)findViewById(R.id.tv_capture);
        textView.setTypeface(Fonts.getTypeface(this));

        IconTextView icon = (IconTextView)findViewById(R.id.tv_icon);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
        // Iconify brace syntax: the md-camera icon with its spin modifier, sized to 50sp just
        // above.
        icon.setText("{md-camera spin}");
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        LOG.log(String.format("reqCode=%d, resultCode=%d, data=%s", reqCode, resultCode, data == null ? "null" : data.toString()));
        // The result code and data are ignored; any return with code 1 leads home.
        if (reqCode == 1) {
            goHome();
        }
    }
}
