package com.tools.screenshot.ui.fragments;

import android.view.View;

/**
 * The grant view's button: loading the folders asks for the storage permission again.
 */
class GrantPermissionClickListener implements View.OnClickListener {
    final FoldersFragment fragment;

    GrantPermissionClickListener(FoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadFolders();
    }
}
