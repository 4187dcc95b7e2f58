/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

/**
 * Activation flag with its data source and period; copy delegates to deepCopy.
 */
public class TvActivation extends ValueObject {
    private DataSource dataSource;
    private Period period;
    private StatusYesNo activation;

    public DataSource getDataSource() { return dataSource; }
    public void setDataSource(DataSource dataSource) { this.dataSource = dataSource; }
    public Period getPeriod() { return period; }
    public void setPeriod(Period period) { this.period = period; }
    public StatusYesNo getActivation() { return activation; }
    public void setActivation(StatusYesNo activation) { this.activation = activation; }

    public TvActivation copy() { return deepCopy(this); }
}
