package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Glide target that asks for a bitmap of the given size and reports a failed load, with the
 * activity as context.
 */
public class SizedTarget<T> extends SimpleTarget<T> {
    private static final TagLogger LOG = new TagLogger(SizedTarget.class.getSimpleName());

    private final Activity activity;

    public SizedTarget(Activity activity, int width, int height) {
        super(width, height);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(T resource, GlideAnimation<? super T> glideAnimation) {
        LOG.debug(String.format("onResourceReady(): resource=%s", resource));
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        LOG.report(activity, "onLoadFailed(): " + (e == null ? "no error given" : e.getMessage()), e, true);
    }
}
