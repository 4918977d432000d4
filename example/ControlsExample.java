/*
 * Builds one window that shows the toolkit's controls: a tool bar at the top, a tab panel in the
 * centre and a status bar at the bottom. All the work runs in main, which assembles the
 * components, wires the tool bar listener and makes the frame visible last. Apart from window
 * closing, the tool bar listener is the only event code.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import oracle.ewt.EwtPanel;
import oracle.ewt.alert.Alert;
import oracle.ewt.border.FrameBorder;
import oracle.ewt.border.MarginBorder;
import oracle.ewt.dataSource.ArrayOneDDataSource;
import oracle.ewt.dataSource.ArrayTwoDDataSource;
import oracle.ewt.graphics.ArrowUtils;
import oracle.ewt.graphics.frame.LoweredFramePainter;
import oracle.ewt.grid.BooleanInputHandler;
import oracle.ewt.grid.CheckCellPainter;
import oracle.ewt.grid.ChoiceInputHandler;
import oracle.ewt.grid.Grid;
import oracle.ewt.grid.TextFieldInputHandler;
import oracle.ewt.hTree.HTree;
import oracle.ewt.hTree.HTreeItem;
import oracle.ewt.iterator.NumericIterator;
import oracle.ewt.iterator.Range;
import oracle.ewt.lwText.LWTextArea;
import oracle.ewt.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.scrolling.scrollBox.ScrollBox;
import oracle.ewt.spinBox.BuddyTextField;
import oracle.ewt.spinBox.SpinBox;
import oracle.ewt.statusBar.StatusBar;
import oracle.ewt.statusBar.StatusBarTextItem;
import oracle.ewt.tabPanel.TabPanel;
import oracle.ewt.table.SpreadTable;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.toolBar.ToolBar;
import oracle.ewt.toolBar.ToolBarButton;
import oracle.ewt.toolBar.ToolBarCheck;
import oracle.ewt.wizard.Wizard;
import oracle.ewt.wizard.WizardDialog;
import oracle.ewt.wizard.WizardPage;

/**
 * The library's controls, joined as a program joins them.
 * Start it after the build with: java -cp target/classes example/ControlsExample.java
 */
public class ControlsExample
{
    public static void main(String[] args)
    {
        Frame frame = new Frame("Controls");
        // AWT frames ignore the close box unless a listener acts, so this one releases the window
        // and ends the program.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                frame.dispose();
                System.exit(0);
            }
        });

        // This bordered panel becomes the Text page; its north region is filled near the end of
        // main, after the panel is already inside the tabs.
        EwtPanel panel = new EwtPanel();
        panel.setLayout(new BorderLayout());
        // A 2 pixel lowered frame, followed in the border chain by an 8 pixel margin on every
        // side.
        panel.setBorder(new FrameBorder(2, LoweredFramePainter.getFramePainter(),
                                        new MarginBorder(8, 8, 8, 8)));
        // The centre is a tab panel: the text controls, the spin box, the tree and the table each on a page.
        TabPanel tabs = new TabPanel();
        tabs.addPage("Text", panel);
        Panel spin = new Panel();
        tabs.addPage("Spin box", spin);
        frame.add(tabs, BorderLayout.CENTER);

        ToolBar toolBar = new ToolBar();
        toolBar.addItem(new ToolBarButton(1, ArrowUtils.getRightArrow()));
        toolBar.addItem(new ToolBarCheck(2, ArrowUtils.getUpArrow()));
        // Two more buttons: one shows an alert, the other runs a wizard of two pages.
        toolBar.addItem(new ToolBarButton(3, ArrowUtils.getLeftArrow()));
        toolBar.addItem(new ToolBarButton(4, ArrowUtils.getDownArrow()));
        toolBar.addToolBarActionListener(e -> {
            // The items carry ids 1 to 4, and only 3 and 4 act, so pressing the right arrow button
            // or toggling the check does nothing here.
            if (e.getItem().getID() == 3)
                new Alert(frame, "Keep the changes?", Alert.TYPE_NOTE,
                          Alert.BUTTON_YES | Alert.BUTTON_NO | Alert.BUTTON_CANCEL).runAlert();
            else if (e.getItem().getID() == 4)
            {
                // A new wizard and its pages are built on each press, so no state carries over
                // between runs.
                Wizard wizard = new Wizard();
                Panel first = new Panel(), second = new Panel();
                first.add(new Label("Step one: press Next."));
                second.add(new Label("Step two: press Finish."));
                wizard.addPage(new WizardPage(first, "First"));
                wizard.addPage(new WizardPage(second, "Second"));
                new WizardDialog(wizard, frame).runDialog();
            }
        });
        frame.add(toolBar, BorderLayout.NORTH);
        // The spin box steps through the numeric range 1 to 10, shown in its buddy text field.
        spin.add(new SpinBox(new BuddyTextField("", 4), new NumericIterator(new Range(1, 10))));

        HTree tree = new HTree();
        // The flags are ORed so that expand buttons and connecting lines also appear on root
        // items.
        tree.setButtonStyle(HTree.SHOW_BUTTONS | HTree.SHOW_ROOTBUTTONS);
        tree.setLineStyle(HTree.SHOW_LINES | HTree.SHOW_ROOTLINES);
        HTreeItem documents = new HTreeItem("Documents", null), letters = new HTreeItem("Letters", null);
        // A null parent adds a root item; the result is Documents holding Letters (with To Anna)
        // and Notes, plus a second root, Pictures.
        tree.addItem(null, documents);
        tree.addItem(documents, letters);
        tree.addItem(letters, new HTreeItem("To Anna", null));
        tree.addItem(documents, new HTreeItem("Notes", null));
        tree.addItem(null, new HTreeItem("Pictures", null));
        // Only Documents starts expanded, so Letters and Notes show but To Anna stays folded under
        // Letters.
        documents.setExpanded(true);
        tabs.addPage("Tree", tree);

        // Three columns by four rows, addressed column first as in setData below.
        ArrayTwoDDataSource cells = new ArrayTwoDDataSource(3, 4);
        for (int row = 0; row < 4; row++)
        {
            cells.setData(0, row, "Item " + row);
            cells.setData(1, row, "red");
            // Even rows get true, so rows 0 and 2 are checked and rows 1 and 3 are not.
            cells.setData(2, row, Boolean.valueOf(row % 2 == 0));
        }
        // The header sources match the data: three column labels and four row labels.
        SpreadTable table = new SpreadTable(cells, new ArrayOneDDataSource(new Object[] {"Text", "Choice", "Check"}),
                                            new ArrayOneDDataSource(new Object[] {"1", "2", "3", "4"}));
        Grid grid = table.getGrid();
        // Each column gets its own editor: text for column 0, a choice list for column 1 whose
        // entries include the stored red, and a check painter with a boolean handler for column 2,
        // which holds Boolean values.
        grid.setColumnCellInputHandler(0, TextFieldInputHandler.getCellInputHandler());
        ChoiceInputHandler colours = new ChoiceInputHandler();
        colours.setChoiceItems(new String[] {"red", "green", "blue"});
        grid.setColumnCellInputHandler(1, colours);
        grid.setColumnCellPainter(2, new CheckCellPainter());
        grid.setColumnCellInputHandler(2, BooleanInputHandler.getCellInputHandler());
        tabs.addPage("Table", table);

        // Text entry and a wrapped label at the top, a status bar along the bottom.
        Panel texts = new Panel(new BorderLayout(4, 4));
        texts.add(new LWTextField("Type here"), BorderLayout.NORTH);
        texts.add(new ScrollBox(new LWTextArea("A text area\nwith several rows\n\tand a tab", 4, 30),
                                ScrollBox.DISPLAY_NEVER, ScrollBox.DISPLAY_AS_NEEDED), BorderLayout.CENTER);
        texts.add(new MultiLineLabel(WordWrapper.getTextWrapper(), "A multi-line label wraps "
                                     + "its text by words to keep a wide shape."), BorderLayout.SOUTH);
        panel.add(texts, BorderLayout.NORTH);
        StatusBar status = new StatusBar();
        status.addItem(new StatusBarTextItem("Ready"));
        frame.add(status, BorderLayout.SOUTH);

        frame.setSize(640, 480);
        frame.setVisible(true);
    }
}
