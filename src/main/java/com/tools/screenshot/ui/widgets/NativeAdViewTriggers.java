/*
 * Native ad view for the trigger screens: it binds title, body, call-to-action and ad-choices
 * container from the inflated layout and styles the title with the app font from Fonts. It reports
 * no icon view and returns a fixed string as its placement id.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.screenshot.R;

import unnamed.Fonts;

public class NativeAdViewTriggers extends BaseNativeAdView {
    public NativeAdViewTriggers(final Context context) {
        super(context);
    }

    public NativeAdViewTriggers(final Context context, final AttributeSet attrs) {
        super(context,attrs);
    }

    public NativeAdViewTriggers(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs);
    }

    private TextView titleView;
    private TextView bodyView;
    private TextView actionView;
    private LinearLayout adChoicesContainer;

    @Override
    public TextView getActionView() {
        return this.actionView;
    }

    @Override
    public LinearLayout getAdChoicesViewContainer() {
        return this.adChoicesContainer;
    }

    @Override
    public TextView getBodyView() {
        return this.bodyView;
    }

    @Override
    public ImageView getIconView() {
        // This layout has no icon, so callers always get null here.
        return null;
    }

    @Override
    public String getPlacementId() {
        return "YOUR_PLACEMENT_ID";
    }

    @Override
    public TextView getTitleView() {
        return this.titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.titleView = (TextView)findViewById(R.id.tv_title);
        // The title is looked up first so its typeface can be set right away; the layout must
        // contain tv_title, or this call throws.
        this.titleView.setTypeface(Fonts.getTypeface(getContext()));
        this.bodyView = (TextView)findViewById(R.id.tv_body);
        this.adChoicesContainer = (LinearLayout)findViewById(R.id.ad_choices_container);
        this.actionView = (TextView)findViewById(R.id.tv_cta);
    }
}
