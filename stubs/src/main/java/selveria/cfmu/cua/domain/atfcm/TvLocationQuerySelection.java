/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * LocationQuerySelection alternative: a traffic volume.
 */
public class TvLocationQuerySelection extends LocationQuerySelection {
    private String tvId;

    public String getTvId() { return tvId; }
    public void setTvId(String tvId) { this.tvId = tvId; }
}
