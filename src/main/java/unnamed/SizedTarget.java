package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;

/**
 * Glide target that asks for a bitmap of the given size and reports a failed load, with the
 * activity as context. A target made before its view is laid out (size 0) waits and loads
 * nothing: the screen's layout listener asks again with the size.
 */
public class SizedTarget<T> extends BaseTarget<T> {
    private static final TagLogger LOG = new TagLogger(SizedTarget.class.getSimpleName());

    private final Activity activity;
    private final int width;
    private final int height;

    public SizedTarget(Activity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        if (width > 0 && height > 0) {
            cb.onSizeReady(width, height);
        }
    }

    @Override
    public void onResourceReady(T resource, GlideAnimation<? super T> glideAnimation) {
        LOG.debug(String.format("onResourceReady(): resource=%s", resource));
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        LOG.logError(activity, "onLoadFailed(): " + e.getMessage(), e, true);
    }
}
