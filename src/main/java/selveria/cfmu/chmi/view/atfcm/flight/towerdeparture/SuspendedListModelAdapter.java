/*
 * Wraps one FieldDataSet for the suspended-flight list and builds an EorCtot from that same data
 * once, at construction, so both getters always return the same two objects.
 */
package selveria.cfmu.chmi.view.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.view.atfcm.EorCtot;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;

public class SuspendedListModelAdapter {

  private final FieldDataSet data;

  private final EorCtot eorctot;

  public SuspendedListModelAdapter(final FieldDataSet data) {
    this.data = data;
    eorctot = new EorCtot(data);
  }

  /**
   * @return the data
   */
  public FieldDataSet getData() {
    return data;
  }

  /**
   * @return the eorctot
   */
  public EorCtot getEorctot() {
    return eorctot;
  }
}
