/*
 * Image filter that moves every pixel's red, green and blue halfway toward full intensity and
 * keeps its alpha. A single shared instance is created on first request.
 */
package oracle.ewt.graphics;

import java.awt.image.RGBImageFilter;

/**
    Gray filter used by EWT for creating images disabled images.
 */
public class GrayFilter extends RGBImageFilter
{
    private GrayFilter()
    {
        // filterRGB ignores x and y, so the filter may be applied to palette entries instead of
        // each pixel.
        canFilterIndexColorModel = true;
    }

    /**
     * Get gray filter singleton.
     *
     * @return ImageFilter
     */
    public static GrayFilter getFilter()
    {
        if (_sFilter == null)
            _sFilter = new GrayFilter();
        return _sFilter;
    }

    public int filterRGB(int x, int y, int oldRgb)
    {
        int rgb = oldRgb;

        int alpha  = rgb & 0xff000000;
        // Each channel is averaged with 0xff in place. For example, red 0 gives 0x7f8000, which is
        // masked to 127.
        int red    = ((rgb & 0xff0000) + 0xff0000) / 2;
        int green  = ((rgb & 0x00ff00) + 0x00ff00) / 2;
        int blue   = ((rgb & 0x0000ff) + 0x0000ff) / 2;
        rgb        = alpha | (red & 0xff0000) | (green & 0x00ff00) | (blue & 0x0000ff);

        return rgb;
    }

    private static GrayFilter _sFilter;
}
