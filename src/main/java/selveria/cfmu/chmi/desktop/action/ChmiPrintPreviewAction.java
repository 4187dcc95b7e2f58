/*
 * Gives every print preview action the same label, tooltip, mnemonic, Ctrl+Shift+P accelerator,
 * desktop menu and publication destination, so subclasses only have to supply actionPerformed.
 */
package selveria.cfmu.chmi.desktop.action;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;

/**
 * The print preview action of a window; subclasses say what it does.
 */
public abstract class ChmiPrintPreviewAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    protected ChmiPrintPreviewAction() {
        super("Print Preview");
        putValue(SHORT_DESCRIPTION, "Print Preview (Ctrl+Shift+P)");
        // The mnemonic is V while the accelerator uses P, because the two values are set
        // independently of each other.
        putValue(MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_V));
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl shift P"));
        putValue("Desktop Menu", DesktopMenu.ACTION);
        putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);
    }
}
