package oracle.ewt.header;

/**
 * The default input handler of a Header: it adds nothing to the base
 * class, so a press still selects the item.
 */
class NullInputHandler extends HeaderItemInputHandler
{
    static HeaderItemInputHandler getHeaderItemInputHandler()
    {
        if (_sHandler == null)
            _sHandler = new NullInputHandler();

        return _sHandler;
    }

    private NullInputHandler()
    {
    }

    private static NullInputHandler _sHandler;
}
