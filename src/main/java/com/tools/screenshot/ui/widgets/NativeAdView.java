/*
 * Binds the parts of a native ad layout to BaseNativeAdView: icon, title, body, call-to-action and
 * the ad-choices container. Each view is looked up by id once in onFinishInflate, and the getters
 * return those references, which stay null until inflation finishes. The layout must contain all
 * five ids.
 */
package com.tools.screenshot.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.screenshot.R;

public class NativeAdView extends BaseNativeAdView {
    public NativeAdView(final Context context) {
        super(context);
    }

    public NativeAdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    private ImageView iconView;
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
        return this.iconView;
    }

    @Override
    public TextView getTitleView() {
        return this.titleView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.iconView = (ImageView)findViewById(R.id.iv_icon);
        this.titleView = (TextView)findViewById(R.id.tv_title);
        this.bodyView = (TextView)findViewById(R.id.tv_body);
        // The call-to-action text view is the tv_cta id.
        this.actionView = (TextView)findViewById(R.id.tv_cta);
        this.adChoicesContainer = (LinearLayout)findViewById(R.id.ad_choices_container);
    }
}
