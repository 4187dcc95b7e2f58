/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class AnmListReply extends ValueObject {
    private DateTime releaseDate;

    public DateTime getReleaseDate() { return releaseDate; }
    public void setReleaseDate(DateTime releaseDate) { this.releaseDate = releaseDate; }
}
