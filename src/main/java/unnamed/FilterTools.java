package unnamed;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Creates the GPUImage filter of a FilterType, at the filter's own default strength, and tells
 * the type of a filter.
 */
public class FilterTools {

    public static GPUImageFilter createFilter(Context context, FilterType type) {
        try {
            return type.filterClass.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create filter " + type, e);
        }
    }

    /**
     * Null for a filter that is not one of the chooser's types.
     */
    public static FilterType getFilterType(GPUImageFilter filter) {
        for (FilterType type : FilterType.values()) {
            if (type.filterClass == filter.getClass()) {
                return type;
            }
        }
        return null;
    }
}
