/*
 * Wraps the adapter's single NativeAdFolderView in a row holder; FoldersAdapter creates it for
 * view type 1, the ad row.
 */
package com.tools.screenshot.ui.adapters;

import android.support.v7.widget.RecyclerView;

import com.tools.screenshot.ui.widgets.NativeAdFolderView;

class NativeAdViewHolder extends RecyclerView.ViewHolder {
    public NativeAdFolderView adView;

    public NativeAdViewHolder(NativeAdFolderView adView) {
        super(adView);
        this.adView = adView;
    }
}
