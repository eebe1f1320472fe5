/*
 * Holds a form weakly, so tracking does not keep it alive. Once the form is collected, getView
 * returns null and isStale returns true. withCurrentView snapshots the form into a FormViewHolder,
 * whose form may then be null.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.internal.formats.zzh;

import java.lang.ref.WeakReference;

public class WeakFormViewHolder implements TrackedView {
    private WeakReference<zzh> viewRef;

    public WeakFormViewHolder(zzh formView) {
        viewRef = new WeakReference<zzh>(formView);
    }

    @Override
    public View getView() {
        zzh formView = viewRef.get();
        return formView != null ? formView.zzdS() : null;
    }

    @Override
    public boolean isStale() {
        return viewRef.get() == null;
    }

    @Override
    public TrackedView withCurrentView() {
        return new FormViewHolder(viewRef.get());
    }
}
