package unnamed;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A RecyclerView adapter whose items (files) can be selected. A row is redrawn when its selection
 * changes; the selection mode lasts while anything is selected, and the screen's menu is rebuilt
 * when the selection changes. An empty view, when set, is shown whenever the adapter's data changes
 * to no items.
 */
public abstract class SelectableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Activity activity;
    private final Set<Object> selected = new LinkedHashSet<>();
    private View emptyView;

    public SelectableAdapter(Activity activity) {
        this.activity = activity;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
    }

    public abstract Object getItem(int position);

    /**
     * -1 when the item is not in the adapter.
     */
    public abstract int getItemPosition(Object item);

    /**
     * Subclasses drop the item from their data and call this to drop it from the selection.
     */
    public void removeItem(Object item) {
        if (selected.remove(item)) {
            activity.invalidateOptionsMenu();
        }
    }

    public void toggleSelection(Object item) {
        if (!selected.remove(item)) {
            selected.add(item);
        }
        int position = getItemPosition(item);
        if (position != -1) {
            notifyItemChanged(position);
        }
        activity.invalidateOptionsMenu();
    }

    public boolean isSelected(Object item) {
        return selected.contains(item);
    }

    public boolean hasSelection() {
        return !selected.isEmpty();
    }

    public boolean isAllSelected() {
        return getItemCount() > 0 && selected.size() == getItemCount();
    }

    public void selectAll() {
        for (int i = 0; i < getItemCount(); i++) {
            selected.add(getItem(i));
        }
        notifyDataSetChanged();
        activity.invalidateOptionsMenu();
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
        activity.invalidateOptionsMenu();
    }

    /**
     * A copy, in the order the items were selected.
     */
    @SuppressWarnings("unchecked")
    public Collection<File> getSelectedFiles() {
        return new ArrayList<File>((Collection) selected);
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
