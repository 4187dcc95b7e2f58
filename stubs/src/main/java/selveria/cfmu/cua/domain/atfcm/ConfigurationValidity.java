/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

public class ConfigurationValidity extends ValueObject {
    private DataSource dataSource;
    private Period period;
    private String configurationId;

    public DataSource getDataSource() { return dataSource; }
    public void setDataSource(DataSource dataSource) { this.dataSource = dataSource; }
    public Period getPeriod() { return period; }
    public void setPeriod(Period period) { this.period = period; }
    public String getConfigurationId() { return configurationId; }
    public void setConfigurationId(String configurationId) { this.configurationId = configurationId; }

    public ConfigurationValidity copy() { return deepCopy(this); }
}
