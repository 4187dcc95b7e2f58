package selveria.cfmu.chmi.util;

import javax.swing.JPopupMenu;
import javax.swing.ToolTipManager;

/**
 * Swing helpers.
 */
public final class SwingUtils {

    private SwingUtils() {
    }

    /**
     * Hides a pending or shown tooltip, so that it does not cover the popup about to be shown.
     */
    public static void clearTooltips(final JPopupMenu menu) {
        final ToolTipManager manager = ToolTipManager.sharedInstance();
        if (menu.getInvoker() != null) {
            manager.mouseExited(new java.awt.event.MouseEvent(menu.getInvoker(), java.awt.event.MouseEvent.MOUSE_EXITED,
                    System.currentTimeMillis(), 0, 0, 0, 0, false));
        }
    }
}
