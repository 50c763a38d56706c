package sellerio.ChartAPI.swing;

import sellerio.util.PickData;

/**
 * @deprecated renamed to PickData
 */
 @Deprecated
 public class PickObj extends PickData{
  /**
   * Only this package can create one, from an existing PickData.
   */
  PickObj(PickData p){
    super(p);
  }
}
