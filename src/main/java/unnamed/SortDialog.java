package unnamed;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.tools.screenshot.R;

import java.util.Arrays;

/**
 * Dialog which gives the user options for sorting Screenshot images
 * by date, name or size. The dialog is only responsible for interaction between
 * Android UI and user choices and needs a {@link SortCallback} implementation to
 * have any sort of effect on a particular UI
 *
 */
public class SortDialog {

    /**
     * Index into SortingTechnique.values(). It starts at LAST_MODIFIED_DESC and follows the last
     * click. Reordering the enum changes which item each index names.
     */
    int selectedIndex;
    private AlertDialog dialog;
    private Context context;
    SortCallback listener;

    public SortDialog(Context context, SortCallback listener) {
        this.selectedIndex = Arrays.asList(SortingTechnique.values())
                .indexOf(SortingTechnique.LAST_MODIFIED_DESC);
        this.context = context;
        this.listener = listener;
        createDialog(context);
    }

    /**
     * The selected index is read when the dialog is built, so a rebuilt dialog shows the last
     * choice.
     */
    private void createDialog(Context context) {
        dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.sort))
                .setSingleChoiceItems(SortingTechnique.getDisplayNames(context),
                        selectedIndex,
                        new SortItemClickListener(this))
                .create();
    }

    public void show() {
        if (dialog == null) {
            createDialog(context);
        }
        dialog.show();
    }

    /**
     * Drops the dialog so that show() builds a new one with the current selection.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
