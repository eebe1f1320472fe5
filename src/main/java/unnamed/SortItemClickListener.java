/*
 * Handles a tap on a sort option: it stores the index on the owning SortDialog and, when a
 * listener exists, reports the matching SortingTechnique and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class SortItemClickListener implements DialogInterface.OnClickListener {

    final SortDialog owner;

    SortItemClickListener(SortDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.selectedIndex = which;
        if (owner.listener != null) {
            owner.listener.onSortSelected(SortingTechnique.values()[which]);
            owner.dismiss();
        }
    }
}
