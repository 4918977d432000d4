package oracle.ewt.border;

/**
 *  A border that knows its manager, so that it can ask for a repaint or a
 *  new layout when its appearance or insets change.  A dynamic border can
 *  have only one manager at a time.
 */
public abstract class DynamicBorder extends Border
{
    protected DynamicBorder(Border next)
    {
        super(next);
    }

    /**
     * Returns the manager of this border, or null when it is not managed.
     */
    public BorderManager getBorderManager()
    {
        return _manager;
    }

    void setBorderManager(BorderManager manager)
    {
        _manager = manager;
    }

    private BorderManager _manager;
}
