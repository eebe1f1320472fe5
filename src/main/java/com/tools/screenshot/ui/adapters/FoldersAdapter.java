/*
 * Feeds a RecyclerView one row per folder from an insertion-ordered map of folder to its files,
 * and adds a native ad as the second row once the ad loads. The constructor inflates the ad view
 * and starts its load with this adapter as listener. onAdLoaded sets adLoaded and rebinds
 * everything, while onError asks the hosting FoldersActivity for a banner instead. adLoaded drives
 * item count, view type and the mapping from adapter positions to map order, so those three must
 * stay consistent. Folders are found by walking the map's iterator, since the map has no index.
 */
package com.tools.screenshot.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.tools.screenshot.R;
import com.tools.screenshot.ui.activities.FoldersActivity;
import com.tools.screenshot.ui.widgets.FolderView;
import com.tools.screenshot.ui.widgets.NativeAdFolderView;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import unnamed.DimensionUtils;
import unnamed.SelectableAdapter;
import unnamed.TagLogger;

public class FoldersAdapter extends SelectableAdapter implements AdListener {
    private static final TagLogger logger = new TagLogger(FoldersAdapter.class.getSimpleName());
    /**
     * Starts false, so until the ad loads the list holds folders only, with no offset.
     */
    private boolean adLoaded = false;
    private NativeAdFolderView nativeAdView;
    private LinkedHashMap<File, LinkedHashSet<File>> folders;

    public FoldersAdapter(Activity activity, LinkedHashMap<File, LinkedHashSet<File>> media) {
        super(activity);
        this.folders = media;
        initAdView();
    }

    // The ad occupies adapter position 1 once loaded, shifting later folders by one
    private int toDataPosition(int position) {
        // E.g. with the ad loaded, adapter position 3 maps to the third folder (index 2) and
        // position 0 to index 0; position 1 is the ad row and is not bound here.
        return (!this.adLoaded || position <= 1) ? position : position - 1;
    }

    private void initAdView() {
        this.nativeAdView = (NativeAdFolderView) LayoutInflater.from(activity).inflate(R.layout.view_native_ad_folder, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) DimensionUtils.dpToPx(8.0f, activity);
        layoutParams.setMargins(margin, margin, margin, 0);
        this.nativeAdView.setLayoutParams(layoutParams);
        this.nativeAdView.setPlacementId("YOUR_PLACEMENT_ID");
        // Result arrives through onAdLoaded or onError on this adapter.
        this.nativeAdView.loadAd(this);
    }

    @Override
    public int getItemCount() {
        int count = folders.size();
        // One extra row for the ad, matching the position shift used when binding.
        return adLoaded ? count + 1 : count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                // The one pre-inflated ad view is reused for every ad holder.
                holder = new NativeAdViewHolder(nativeAdView);
                break;
            case 2:
                holder = new FolderViewHolder((FolderView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false));
                break;
            default:
                throw new UnsupportedOperationException(String.format("Unsupported viewType value=%s", String.valueOf(viewType)));
        }
        return holder;
    }

    @Override
    public Object getItem(int pos) {
        return getFolder(pos);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // Ad rows need no data, and the empty check keeps the iterator walk from running on an
        // empty map.
        if (!(holder instanceof NativeAdViewHolder) && !folders.isEmpty()) {
            int dataPos = toDataPosition(pos);
            logger.debug(String.format("original pos=%d derived pos=%d", pos, dataPos));
            Iterator<Map.Entry<File, LinkedHashSet<File>>> it = folders.entrySet().iterator();
            Map.Entry<File, LinkedHashSet<File>> entry = null;
            // Steps dataPos + 1 times through the map in insertion order, so entry ends on the
            // folder at that index; each bind costs a walk from the start.
            for (int i = 0; i <= dataPos; i++) {
                entry = it.next();
            }
            ((FolderViewHolder) holder).folderView.setImageFolder(entry);
        }
    }

    public void removeFolder(File folder) {
        int pos = 0;
        for (File file : this.folders.keySet()) {
            if (file.equals(folder)) {
                // Breaking right after remove keeps the for-each iterator from advancing over the
                // modified map, which would throw ConcurrentModificationException.
                this.folders.remove(file);
                // Folders after the first sit one row lower once the ad row is shown.
                notifyItemRemoved(adLoaded && pos >= 1 ? pos + 1 : pos);
                break;
            }
            pos++;
        }
        // Runs even when the folder was not in the map.
        super.removeItem(folder);
    }

    @Override
    public void removeItem(Object item) {
        removeFolder((File) item);
    }

    @Override
    public int getItemViewType(int position) {
        if (adLoaded) {
            // View type 1 is the ad and 2 a folder; onCreateViewHolder rejects anything else.
            return position == 1 ? 1 : 2;
        } else {
            return 2;
        }
    }

    /**
     * Returns the map index, without the ad offset; a folder not present yields the map size, e.g.
     * 3 for a three-folder map.
     */
    public int indexOfFolder(File folder) {
        int pos = 0;
        for (File file : this.folders.keySet()) {
            if (file.equals(folder)) {
                break;
            } else {
                pos++;
            }
        }
        return pos;
    }

    /**
     * A negative pos returns null, and a pos at or past the map size makes the iterator throw
     * NoSuchElementException.
     */
    public File getFolder(int pos) {
        Iterator<File> it = this.folders.keySet().iterator();
        File folder = null;
        for (int i = 0; i <= pos; i++) {
            folder = it.next();
        }
        return folder;
    }

    @Override
    public int getItemPosition(Object item) {
        return indexOfFolder((File) item);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        this.adLoaded = true;
        // A full refresh is needed because the count, the view types and every position after the
        // first all change at once.
        notifyDataSetChanged();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        ((FoldersActivity) activity).setupBannerAd();
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
