/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class VirtualConfigurationIdFilter extends StdRt {
    private DataSource dataSource;
    private String[] configs;

    public DataSource getDataSource() { return dataSource; }
    public void setDataSource(DataSource dataSource) { this.dataSource = dataSource; }
    public String[] getConfigs() { return configs; }
    public void setConfigs(String[] configs) { this.configs = configs; }
}
