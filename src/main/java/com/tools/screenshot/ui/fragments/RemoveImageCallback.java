/*
 * Handles each File reported by the delete task by removing it from the ImagesFragment adapter,
 * which is read at callback time.
 */
package com.tools.screenshot.ui.fragments;

import java.io.File;

import unnamed.ResultCallback;

class RemoveImageCallback implements ResultCallback<File> {
    final ImagesFragment imagesFragment;

    RemoveImageCallback(ImagesFragment imagesFragment) {
        this.imagesFragment = imagesFragment;
    }

    @Override
    public void onResult(File result) {
        imagesFragment.adapter.removeFile(result);
    }
}
