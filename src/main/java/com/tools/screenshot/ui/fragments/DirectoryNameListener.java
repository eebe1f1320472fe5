/*
 * Loads the image files of one directory into a six-column grid and lets the user select, delete,
 * share, sort and reload them. onCreate reads the directory from the arguments, and onViewCreated
 * finds the views and sets up the grid. onActivityCreated uses those views to build the adapter
 * over the images list, registers on the EventBus and starts a load task. A FileListHolder event
 * replaces the list's contents, and sorting and deletion then work on that same list and adapter.
 * Menu items and small listener classes call back into this fragment, and onDestroy unregisters
 * and cancels the load.
 */
package com.tools.screenshot.ui.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

class DirectoryNameListener implements DialogInterface.OnClickListener {
    final SelectDirectoryFragment fragment;
    final EditText editText;

    DirectoryNameListener(SelectDirectoryFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.createFolder(editText.getText().toString());
    }
}
