/*
 * Turns a 0-to-100 seek bar position into a parameter for one wrapped GPUImage filter. canAdjust
 * tells the caller whether a seek bar makes sense for it, and adjust picks the filter's setter by
 * its runtime class and feeds it the position, scaled by range into that setter's span.
 */
package unnamed;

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
 * The adjuster of one filter: maps the seek bar's 0 to 100 onto the filter's own range.
 */
public class FilterPanel {

    /**
     * Changed in place by adjust; no copy is taken, so whoever holds the same filter instance sees
     * each new value.
     */
    private final GPUImageFilter filter;

    public FilterPanel(GPUImageFilter filter) {
        this.filter = filter;
    }

    /**
     * False only for grayscale, invert, sketch and toon, the four classes that adjust has no
     * branch for.
     */
    public boolean canAdjust() {
        return !(filter instanceof GPUImageGrayscaleFilter || filter instanceof GPUImageColorInvertFilter
                || filter instanceof GPUImageSketchFilter || filter instanceof GPUImageToonFilter);
    }

    /**
     * The instanceof chain takes the first class that fits, so a subclass of one of these filters
     * gets that filter's mapping, and an unmatched filter is left unchanged. Example: 50 on
     * contrast gives 0 + 2 × 50 / 100 = 1.0, and on brightness gives -1 + 2 × 0.5 = 0.0, the
     * midpoint of each span.
     */
    public void adjust(int percentage) {
        if (filter instanceof GPUImageContrastFilter) {
            ((GPUImageContrastFilter) filter).setContrast(range(percentage, 0f, 2f));
        } else if (filter instanceof GPUImageBrightnessFilter) {
            ((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1f, 1f));
        } else if (filter instanceof GPUImageSaturationFilter) {
            ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0f, 2f));
        } else if (filter instanceof GPUImageExposureFilter) {
            ((GPUImageExposureFilter) filter).setExposure(range(percentage, -2f, 2f));
        } else if (filter instanceof GPUImageGammaFilter) {
            ((GPUImageGammaFilter) filter).setGamma(range(percentage, 0f, 3f));
        } else if (filter instanceof GPUImageHueFilter) {
            ((GPUImageHueFilter) filter).setHue(range(percentage, 0f, 360f));
        } else if (filter instanceof GPUImageSharpenFilter) {
            ((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4f, 4f));
        } else if (filter instanceof GPUImageSepiaFilter) {
            ((GPUImageSepiaFilter) filter).setIntensity(range(percentage, 0f, 2f));
        } else if (filter instanceof GPUImageEmbossFilter) {
            ((GPUImageEmbossFilter) filter).setIntensity(range(percentage, 0f, 4f));
        } else if (filter instanceof GPUImagePosterizeFilter) {
            ((GPUImagePosterizeFilter) filter).setColorLevels((int) range(percentage, 1f, 50f));
        } else if (filter instanceof GPUImagePixelationFilter) {
            ((GPUImagePixelationFilter) filter).setPixel(range(percentage, 1f, 100f));
        } else if (filter instanceof GPUImageVignetteFilter) {
            ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0f, 0.75f));
        } else if (filter instanceof GPUImageSobelEdgeDetection) {
            ((GPUImageSobelEdgeDetection) filter).setLineSize(range(percentage, 0f, 5f));
        }
    }

    /**
     * Linear map from percentage to [start, end]: 0 gives start and 100 gives end, and nothing is
     * clamped, so 150 on a 0-to-2 span gives 3. Posterize truncates the float, so 50 gives 1 + 49
     * × 0.5 = 25.5, cut to 25 levels.
     */
    private static float range(int percentage, float start, float end) {
        return start + (end - start) * percentage / 100f;
    }
}
