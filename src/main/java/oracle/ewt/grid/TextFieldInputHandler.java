/*
 * Edits grid cells with one AWT TextField held in a static field, and hands out one shared handler
 * through getCellInputHandler. Editing starts on mouse-driven focus, on a press on the focus cell,
 * or on a typed character. startEdit loads the cell's String data into the field, and commitEdit
 * writes the field's text back to the data source.
 */
package oracle.ewt.grid;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * <code>TextFieldInputHandler</code> manages an <code>AWT TextField</code>
 * as the cell editor mechanism for a <code>Grid</code> cell.
 *
 */
public class TextFieldInputHandler extends CellInputHandler
{
    protected TextFieldInputHandler()
    {
    }

    public void focusGained(AWTEvent event, Grid grid, int columnIndex,
                                 int rowIndex)
    {
        super.focusGained(event, grid, columnIndex, rowIndex);

        if( event instanceof MouseEvent )
            grid.startCellEdit(columnIndex, rowIndex);
    }

    public void mousePressed(MouseEvent event, Grid grid, int columnIndex,
                                  int rowIndex)
    {
        // The press is consumed up front; it starts editing only when it lands on the cell that
        // already has focus.
        event.consume();

        // Mouse cell press on the focus cell starts edit mode
        Cell focusCell = grid.getFocusCell();

        if( focusCell != null && focusCell.column == columnIndex && focusCell.row == rowIndex )
            grid.startCellEdit(columnIndex, rowIndex);

        super.mousePressed(event, grid, columnIndex, rowIndex);
    }

    public void keyTyped(KeyEvent keyEvent, Grid grid, int columnIndex,
                              int rowIndex)
    {
        // Tab, escape (27), newline and return do not start an edit and are not typed into the
        // field.
        if( keyEvent.getKeyChar() == '\t' || keyEvent.getKeyChar() == 27  ||
            keyEvent.getKeyChar() == '\n' || keyEvent.getKeyChar() == '\r' )
            return;

        grid.startCellEdit(columnIndex, rowIndex);

        TextComponent control = (TextField)getEditControl();

        // Backspace empties the field; any other character replaces the whole text, and
        // select(1,1) puts the caret after it.
        if( keyEvent.getKeyChar() == '\b' )
            control.setText("");
        else
        {
            control.setText(String.valueOf(keyEvent.getKeyChar()));
            control.select(1,1);
        }

        keyEvent.consume();
    }

    /**
     * Lazily creates the static field that every handler instance shares.
     */
    public synchronized Component getEditControl()
    {
        if( _sTextField == null )
            _sTextField = new TextField();

        return _sTextField;
    }

    public void startEdit(Grid grid, int columnIndex, int rowIndex)
    {
        TextComponent control = (TextField)getEditControl();

        Object data = grid.getDataSource().getData(columnIndex, rowIndex);

        control.setText((String)data);

        // Existing text is selected only when the cell had data, so typing replaces it.
        if( data != null )
            control.selectAll();
    }

    public synchronized void commitEdit(Grid grid, int columnIndex, int rowIndex)
    {
        TextComponent control = (TextField)getEditControl();

        grid.getDataSource().setData(columnIndex, rowIndex, control.getText());
    }

    /**
     * Returns the single shared handler, creating it on the first call.
     */
    public static CellInputHandler getCellInputHandler()
    {
        if( _sInputHandler == null )
            _sInputHandler = new TextFieldInputHandler();

        return _sInputHandler;
    }

    private static TextFieldInputHandler _sInputHandler;
    private static TextField             _sTextField;
};
