package selveria.cfmu.chmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;

import org.junit.Test;

import selveria.cfmu.chmi.desktop.DesktopManager;

public class ChmiMainTest {

    @Test
    public void startLogsOnAndShowsTheMainWindow() throws Exception {
        ChmiMain.main(new String[0]);

        final JFrame frame = DesktopManager.getInstance().getDesktopFrame();
        assertTrue(frame.isShowing());
        assertEquals("atfcm.user", ChmiAccess.getProfile().getUserName());
        assertNotNull(ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication());
        assertTrue(ChmiControllerAccess.getChmiControllerImplInstance().getAccessManager().hasAccessTo_FlightManagement());
    }
}
