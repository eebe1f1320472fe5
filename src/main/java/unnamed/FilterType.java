/*
 * Lists the chooser's filters as enum constants, each tied to the GPUImage class that implements
 * it, and maps a constant to its display name by its ordinal. FilterTools builds a filter from
 * filterClass, and finds a constant by comparing a filter's exact class against it.
 */
package unnamed;

import android.content.Context;

import com.tools.screenshot.R;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * The filters the filter chooser offers, in its order; R.array.filter_names holds their names in
 * the same order.
 */
public enum FilterType {
    CONTRAST(GPUImageContrastFilter.class),
    BRIGHTNESS(GPUImageBrightnessFilter.class),
    SATURATION(GPUImageSaturationFilter.class),
    EXPOSURE(GPUImageExposureFilter.class),
    GAMMA(GPUImageGammaFilter.class),
    HUE(GPUImageHueFilter.class),
    SHARPEN(GPUImageSharpenFilter.class),
    SEPIA(GPUImageSepiaFilter.class),
    EMBOSS(GPUImageEmbossFilter.class),
    POSTERIZE(GPUImagePosterizeFilter.class),
    PIXELATION(GPUImagePixelationFilter.class),
    VIGNETTE(GPUImageVignetteFilter.class),
    SOBEL_EDGE_DETECTION(GPUImageSobelEdgeDetection.class),
    GRAYSCALE(GPUImageGrayscaleFilter.class),
    INVERT(GPUImageColorInvertFilter.class),
    SKETCH(GPUImageSketchFilter.class),
    TOON(GPUImageToonFilter.class);

    /**
     * Package-private so FilterTools can reach it. It is instantiated through newInstance, so each
     * class needs an accessible no-argument constructor. The lookup compares classes with ==, so a
     * subclass maps to no constant.
     */
    final Class<? extends GPUImageFilter> filterClass;

    FilterType(Class<? extends GPUImageFilter> filterClass) {
        this.filterClass = filterClass;
    }

    /**
     * Indexes the resource array by ordinal, so inserting or reordering constants shifts every
     * name after the change. An array shorter than the enum throws ArrayIndexOutOfBoundsException.
     */
    public static String getDisplayName(Context context, FilterType type) {
        return getDisplayNames(context)[type.ordinal()];
    }

    /**
     * Reads the array from the context's resources on each call, so it follows that context's
     * current configuration.
     */
    public static String[] getDisplayNames(Context context) {
        return context.getResources().getStringArray(R.array.filter_names);
    }
}
