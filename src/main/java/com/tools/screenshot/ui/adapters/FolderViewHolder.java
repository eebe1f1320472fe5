/*
 * Row holder that keeps a typed FolderView reference, so binding can call setImageFolder without
 * casting.
 */
package com.tools.screenshot.ui.adapters;

import android.support.v7.widget.RecyclerView;

import com.tools.screenshot.ui.widgets.FolderView;

class FolderViewHolder extends RecyclerView.ViewHolder {
    public FolderView folderView;

    public FolderViewHolder(FolderView itemView) {
        super(itemView);
        this.folderView = itemView;
    }
}
