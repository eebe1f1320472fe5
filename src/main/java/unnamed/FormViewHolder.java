/*
 * Strongly holds a form and supplies the form's view; it is stale only when the form is null and
 * serves as its own current snapshot.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.internal.formats.zzh;

public class FormViewHolder implements TrackedView {
    private zzh form;

    public FormViewHolder(zzh form) {
        this.form = form;
    }

    @Override
    public View getView() {
        return form.zzdS();
    }

    @Override
    public boolean isStale() {
        return form == null;
    }

    @Override
    public TrackedView withCurrentView() {
        return this;
    }
}
