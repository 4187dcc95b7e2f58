/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

public class Capacity extends ValueObject {
    private DataSource dataSource;
    private Period period;
    private Integer capacityHourly;

    public DataSource getDataSource() { return dataSource; }
    public void setDataSource(DataSource dataSource) { this.dataSource = dataSource; }
    public Period getPeriod() { return period; }
    public void setPeriod(Period period) { this.period = period; }
    public int getCapacityHourly() { return capacityHourly == null ? 0 : capacityHourly; }
    public boolean isCapacityHourlyNull() { return capacityHourly == null; }
    public void setCapacityHourly(int capacityHourly) { this.capacityHourly = capacityHourly; }

    public Capacity copy() { return deepCopy(this); }
}
