package com.tools.screenshot.ui.widgets;

import com.andexert.library.RippleView;
import com.tools.screenshot.ui.activities.ImagesActivity;

/**
 * A tap on a folder's cover opens that folder's images once the ripple ends.
 */
class FolderClickListener implements RippleView.OnRippleCompleteListener {
    final FolderView folderView;

    FolderClickListener(FolderView folderView) {
        this.folderView = folderView;
    }

    @Override
    public void onComplete(RippleView rippleView) {
        ImagesActivity.start(folderView.getContext(), folderView.folder.getKey().getAbsolutePath());
    }
}
