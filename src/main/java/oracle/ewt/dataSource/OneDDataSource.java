package oracle.ewt.dataSource;

/**
 * A list of items, such as the labels of a header. Listeners are told after items are added,
 * removed or changed.
 */
public interface OneDDataSource
{
  public int getItemCount();

  public Object getData(int itemIndex);

  public void setData(int itemIndex, Object item);

  public void addDataSourceListener(OneDDataSourceListener listener);

  public void removeDataSourceListener(OneDDataSourceListener listener);
}
