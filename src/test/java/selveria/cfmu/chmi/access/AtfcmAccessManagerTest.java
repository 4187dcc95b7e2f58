/*
 * Checks that an access manager built from a profile, read from settings text, grants each right
 * only for the destination or server the settings list it under.
 */
package selveria.cfmu.chmi.access;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.standin.signin.Profile;

public class AtfcmAccessManagerTest {

    @Test
    public void grantsOnlyTheRightsOfTheProfile() throws Exception {
        // Rights are keyed per destination: the TACT key lists FltLstAd and TrfCntTv, the IFPS key
        // lists EfpmUpdate, the bare key lists ATFCMS, and nothing lists FltData or
        // QueryReplayRead.
        final String settings = "user.name=tester\nrights.TACT=FltLstAd,TrfCntTv\nrights.IFPS=EfpmUpdate\nrights=ATFCMS\n";
        final AtfcmAccessManager access = new AtfcmAccessManager(Profile.read(new ByteArrayInputStream(settings.getBytes(StandardCharsets.UTF_8))));

        assertTrue(access.hasAccessTo_FltLstAd(AtfcmServerDestination.TACT));
        assertFalse(access.hasAccessTo_FltLstAd(AtfcmServerDestination.ARCHIVE));
        assertFalse(access.hasAccessTo_FltData(AtfcmServerDestination.TACT));
        assertTrue(access.hasAccessTo_EfpmUpdate(FPServer.IFPS));
        assertFalse(access.hasAccessTo_EfpmUpdate(FPServer.IFPUV));
        assertTrue(access.hasAccessTo_ATFCMS());
        assertFalse(access.hasAccessTo_QueryReplayRead());
    }
}
