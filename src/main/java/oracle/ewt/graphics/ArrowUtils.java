/*
 * Draws four small arrow images (up, down, left, right) in memory, pixel by pixel, and caches each
 * one in a static field the first time it is asked for. The vertical and horizontal builders each
 * fill a byte pixel array with palette indexes, where 0 means transparent and 1 means black. Each
 * builder then wraps the array in a two-entry IndexColorModel and a MemoryImageSource, and asks
 * the default Toolkit for the Image. Later calls return the cached instance.
 */
package oracle.ewt.graphics;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

/**
 * Simple utility class used to create a button-like arrow image for EWT components.
 */
public class ArrowUtils
{
    private static final int _ARROW_WIDTH = 11;
    private static final int _ARROW_HEIGHT = 10;

    private static Image _upArrow;
    private static Image _downArrow;
    private static Image _rightArrow;
    private static Image _leftArrow;

    /**
     * Get a right-pointing arrow image.
     * @return The image.
     */
    public static Image getRightArrow()
    {
        // Built once; every later call returns the same Image object.
        if (_rightArrow == null)
            _rightArrow = _createHorizontalArrow(true);
        return _rightArrow;
    }

    /**
     * Get a left-pointing arrow image.
     * @return The image.
     */
    public static Image getLeftArrow()
    {
        if (_leftArrow == null)
            _leftArrow = _createHorizontalArrow(false);
        return _leftArrow;
    }

    /**
     * Get an up-pointing arrow image.
     * @return The image.
     */
    public static Image getUpArrow()
    {
        if (_upArrow == null)
            _upArrow = _createVerticalArrow(true);
        return _upArrow;
    }

    /**
     * Get a down-pointing arrow image.
     * @return The image.
     */
    public static Image getDownArrow()
    {
        if (_downArrow == null)
            _downArrow = _createVerticalArrow(false);
        return _downArrow;
    }

    /** Create a vertical (up/down) arrow image. */
    private static Image _createVerticalArrow(boolean f_up)
    {
        // The pixel array is 11 columns by 10 rows, stored row by row.
        byte [] pixels = new byte[_ARROW_HEIGHT * _ARROW_WIDTH];
        // Two palette entries of three RGB bytes each, all zero, so index 1 is black.
        byte [] colors = new byte[6];
        int startPoint = 0;
        int increment = _ARROW_WIDTH;

        _zeroArray(pixels);
        _zeroArray(colors);

        // A down arrow starts at the last row and steps upward a row at a time, which mirrors the
        // same offsets vertically.
        if (!f_up)
        {
            startPoint = (_ARROW_HEIGHT - 1) * _ARROW_WIDTH;
            increment *= -1;
        }

        // Rows 3 to 6 hold runs of 1, 3, 5 and 7 pixels centred on column 5, so the tip is on row
        // 3 (row 6 counted from the top for down).
        pixels[startPoint + increment * 3 + 5] = 1;
        pixels[startPoint + increment * 4 + 4] = 1;
        pixels[startPoint + increment * 4 + 5] = 1;
        pixels[startPoint + increment * 4 + 6] = 1;
        pixels[startPoint + increment * 5 + 3] = 1;
        pixels[startPoint + increment * 5 + 4] = 1;
        pixels[startPoint + increment * 5 + 5] = 1;
        pixels[startPoint + increment * 5 + 6] = 1;
        pixels[startPoint + increment * 5 + 7] = 1;
        pixels[startPoint + increment * 6 + 2] = 1;
        pixels[startPoint + increment * 6 + 3] = 1;
        pixels[startPoint + increment * 6 + 4] = 1;
        pixels[startPoint + increment * 6 + 5] = 1;
        pixels[startPoint + increment * 6 + 6] = 1;
        pixels[startPoint + increment * 6 + 7] = 1;
        pixels[startPoint + increment * 6 + 8] = 1;

        // The final argument makes palette index 0 transparent, so only the index-1 pixels show.
        IndexColorModel icm = new IndexColorModel(8, 2, colors, 0, false, 0);
        MemoryImageSource source =
                new MemoryImageSource(_ARROW_WIDTH, _ARROW_HEIGHT, icm, pixels, 0, _ARROW_WIDTH);

        return Toolkit.getDefaultToolkit().createImage(source);
    }

    /** Create a horizontal (right/left) arrow image. */
    private static Image _createHorizontalArrow(boolean f_right)
    {
        // The horizontal image is turned: it is 10 pixels wide and 11 tall, so one row is
        // _ARROW_HEIGHT bytes.
        byte [] pixels = new byte[_ARROW_HEIGHT * _ARROW_WIDTH];
        byte [] colors = new byte[6];
        // Offset 20 is the start of row 2, since each row is 10 bytes.
        int startPoint = 20;
        int bias;

        _zeroArray(pixels);
        _zeroArray(colors);

        if (f_right)
            bias = 3;
        else
            bias = 6;

        // Rows 2 to 8 get runs of 1, 2, 3, 4, 3, 2 and 1 pixels, because count = 4 - |3 - i|.
        for (int i = 0; i <= 6; i++)
        {
            int adj = Math.abs(3 - i);
            int count = 4 - adj;

            if (f_right)
            {
                int pos = startPoint + bias;
                // With the pre-decrement, this writes columns bias through bias + count - 1. For
                // the middle row with bias 3, that is columns 3 to 6, so the tip is at column 6.
                while (--count >= 0)
                    pixels[pos + count] = 1;
            }
            else
            {
                int pos = startPoint + bias;
                while (--count >= 0)
                    pixels[pos - count] = 1;
            }
            startPoint += _ARROW_HEIGHT;
        }

        IndexColorModel icm = new IndexColorModel(8, 2, colors, 0, false, 0);
        MemoryImageSource source =
                new MemoryImageSource(_ARROW_HEIGHT, _ARROW_WIDTH, icm, pixels, 0, _ARROW_HEIGHT);

        return Toolkit.getDefaultToolkit().createImage(source);
    }

    /** Fast background-color-filling array utility. */
    private static void _zeroArray(byte [] whichArray)
    {
        // Clears up to 8 bytes directly, then doubles the cleared prefix with arraycopy. For 110
        // bytes the prefix grows 8, 16, 32, 64, and a last copy of 46 bytes fills the rest.
        int length = whichArray.length;
        int i = length > 8 ? 8 : length;
        while (i-- > 0)
            whichArray[i] = 0;
        if (length <= 8)
            return;

        int positAdjust;
        for (positAdjust = 8; positAdjust << 1 <= length; positAdjust <<= 1)
            System.arraycopy(whichArray, 0, whichArray, positAdjust, positAdjust);
        System.arraycopy(whichArray, 0, whichArray, positAdjust, length - positAdjust);
    }
}
