/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrCountGeneral extends Reply {
    private OtmvAlerts otmvRegulatedTrafficDemAlerts;
    private OtmvAlerts otmvTrafficDemAlerts;
    private OtmvAlerts otmvTrafficLoadAlerts;
    private CountResultSet resultset;
    private Otmv[] countedOtmvs;

    public OtmvAlerts getOtmvRegulatedTrafficDemAlerts() { return otmvRegulatedTrafficDemAlerts; }
    public void setOtmvRegulatedTrafficDemAlerts(OtmvAlerts otmvRegulatedTrafficDemAlerts) { this.otmvRegulatedTrafficDemAlerts = otmvRegulatedTrafficDemAlerts; }
    public OtmvAlerts getOtmvTrafficDemAlerts() { return otmvTrafficDemAlerts; }
    public void setOtmvTrafficDemAlerts(OtmvAlerts otmvTrafficDemAlerts) { this.otmvTrafficDemAlerts = otmvTrafficDemAlerts; }
    public OtmvAlerts getOtmvTrafficLoadAlerts() { return otmvTrafficLoadAlerts; }
    public void setOtmvTrafficLoadAlerts(OtmvAlerts otmvTrafficLoadAlerts) { this.otmvTrafficLoadAlerts = otmvTrafficLoadAlerts; }
    public CountResultSet getResultset() { return resultset; }
    public void setResultset(CountResultSet resultset) { this.resultset = resultset; }
    public Otmv[] getCountedOtmvs() { return countedOtmvs; }
    public void setCountedOtmvs(Otmv[] countedOtmvs) { this.countedOtmvs = countedOtmvs; }
}
