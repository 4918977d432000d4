package oracle.ewt.button;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import oracle.ewt.graphics.GraphicUtils;

/**
 * ButtonContent implementation that paints a String.
 */

public class TextContent implements ButtonContent {
    
    /**
     * Constructs TextContent displaying the given text.
     */
    public TextContent(String text) {
 
        _text = text;
    }
    
    /**
     * Sets the GUI component that will display the content.
     */
    public void setParent(Component parent) {
            
        _parent = parent;
    }

    /**
     * Returns the GUI component displaying the content.
     */
    public Component getParent() {

        return _parent;
    }

    /**
     * Returns the text that is displayed.
     */
    public String getText() {
            
        return _text;            
    }

    /**
     * Sets the text to be displayed.
     */
    public void setText(String text) {

        _text = text;
        
        Component parent = getParent();
        if (parent != null) {

            parent.invalidate();
            parent.repaint();
        }       
    }
    
    /**
     * Returns the preferred size required to paint the String.
     */
    public Dimension getPreferredSize() {
        
        Dimension d;
        
        /**
         * Get font information
         */
        Component parent = getParent();
        
        // Needs the parent to be set. A parent without a font yet gives 0x0.
        Font font = parent.getFont();
        if (font != null) {

            FontMetrics fontMetrics = parent.getFontMetrics(font);
            String      text        = getText();
            
            // Two pixels of margin on each side. Text 30 pixels wide with a 15-pixel line height
            // gives 34x19.
            if (fontMetrics != null && text != null) {
                
                /**
                 * Add two pixels on each side of the text for readability
                 */
                d = new Dimension(fontMetrics.stringWidth(text) + 2*_TEXT_MARGIN,
                                  fontMetrics.getHeight()       + 2*_TEXT_MARGIN);
            }
            else
                d = new Dimension(0, 0);
        }
        else
            d = new Dimension(0, 0);
        
        return d;
    }
    
    /**
     * Paints the string into the specified bounds.
     */
    public void paint(Graphics g, int x, int y, int width, int height) {
        
        String text = getText();
        
        // Painting measures with the Graphics font, while the preferred size uses the parent's
        // font.
        FontMetrics fontMetrics = g.getFontMetrics();
        if (text != null && fontMetrics != null) {
            
            // Centers the text inside the margin box. With width 40 and text width 30, padW = (36
            // - 30) / 2 = 3, so paintX = x + 5. Text wider than the box gets a negative pad and
            // spills over both sides.
            int padW = ((width  - 2*_TEXT_MARGIN) - fontMetrics.stringWidth(text)) / 2;
            int padH = ((height - 2*_TEXT_MARGIN) - fontMetrics.getHeight())       / 2;
            int paintX = x + _TEXT_MARGIN + padW;
            // drawString places text by its baseline, so the ascent moves from the top of the line
            // down to the baseline.
            int paintY = y + _TEXT_MARGIN + padH + fontMetrics.getAscent();
            
            if (getParent().isEnabled())
                g.drawString(text, paintX, paintY);
            
            else
                GraphicUtils.drawDisabledString(g, text,
                                                paintX, paintY);
        }
    }
    
    public String toString() {

        return getClass().getName() + ": " + getText();
    }
    
    private Component _parent;
    
    private String _text;
    
    private static final int _TEXT_MARGIN = 2;
}
