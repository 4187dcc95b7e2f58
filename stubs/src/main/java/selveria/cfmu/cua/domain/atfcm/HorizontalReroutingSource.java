/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class HorizontalReroutingSource extends ValueObject {
    private StatusYesNo forPathfinderUseDctForReferenceFlight;
    private StatusYesNo freezeOutsideZone;
    private FreezeTP freezeTP;
    private StatusYesNo useCurrentFlightsInSystemSource;
    private StatusYesNo usePathFinderSource;
    private StatusYesNo useRouteCatalogueSource;

    public StatusYesNo getForPathfinderUseDctForReferenceFlight() { return forPathfinderUseDctForReferenceFlight; }
    public void setForPathfinderUseDctForReferenceFlight(StatusYesNo forPathfinderUseDctForReferenceFlight) { this.forPathfinderUseDctForReferenceFlight = forPathfinderUseDctForReferenceFlight; }
    public StatusYesNo getFreezeOutsideZone() { return freezeOutsideZone; }
    public void setFreezeOutsideZone(StatusYesNo freezeOutsideZone) { this.freezeOutsideZone = freezeOutsideZone; }
    public FreezeTP getFreezeTP() { return freezeTP; }
    public void setFreezeTP(FreezeTP freezeTP) { this.freezeTP = freezeTP; }
    public StatusYesNo getUseCurrentFlightsInSystemSource() { return useCurrentFlightsInSystemSource; }
    public void setUseCurrentFlightsInSystemSource(StatusYesNo useCurrentFlightsInSystemSource) { this.useCurrentFlightsInSystemSource = useCurrentFlightsInSystemSource; }
    public StatusYesNo getUsePathFinderSource() { return usePathFinderSource; }
    public void setUsePathFinderSource(StatusYesNo usePathFinderSource) { this.usePathFinderSource = usePathFinderSource; }
    public StatusYesNo getUseRouteCatalogueSource() { return useRouteCatalogueSource; }
    public void setUseRouteCatalogueSource(StatusYesNo useRouteCatalogueSource) { this.useRouteCatalogueSource = useRouteCatalogueSource; }
}
