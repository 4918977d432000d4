import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import oracle.ewt.EwtPanel;
import oracle.ewt.border.FrameBorder;
import oracle.ewt.border.MarginBorder;
import oracle.ewt.graphics.frame.LoweredFramePainter;

/**
 * The library's controls, joined as a program joins them.
 * Start it after the build with: java -cp target/classes example/ControlsExample.java
 */
public class ControlsExample
{
    public static void main(String[] args)
    {
        Frame frame = new Frame("Controls");
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                frame.dispose();
                System.exit(0);
            }
        });

        EwtPanel panel = new EwtPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(new FrameBorder(2, LoweredFramePainter.getFramePainter(),
                                        new MarginBorder(8, 8, 8, 8)));
        frame.add(panel, BorderLayout.CENTER);

        frame.setSize(640, 480);
        frame.setVisible(true);
    }
}
