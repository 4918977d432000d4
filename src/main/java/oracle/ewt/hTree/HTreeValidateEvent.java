package oracle.ewt.hTree;

import oracle.ewt.event.Cancelable;

/**
 * An HTree event sent before a change. A listener may cancel it, and the tree then leaves the
 * change undone.
 */
public class HTreeValidateEvent extends HTreeEvent implements Cancelable
{
  public HTreeValidateEvent(HTree source, int id, HTreeItem item)
  {
    super(source, id, item);
  }

  public void cancel()
  {
    _cancel = true;
  }

  public boolean isCancelled()
  {
    return _cancel;
  }

  private boolean _cancel = false;
}
