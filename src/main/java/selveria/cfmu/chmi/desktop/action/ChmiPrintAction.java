/*
 * Gives every print action the same label, tooltip, P mnemonic, Ctrl+P accelerator, desktop menu
 * and publication destination, so subclasses only have to supply actionPerformed.
 */
package selveria.cfmu.chmi.desktop.action;

import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;

/**
 * The print action of a window; subclasses say what it does.
 */
public abstract class ChmiPrintAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    protected ChmiPrintAction() {
        super("Print");
        putValue(SHORT_DESCRIPTION, "Print (Ctrl+P)");
        putValue(MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_P));
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("ctrl P"));
        // These two plain string keys are not standard Action keys, so whatever reads them must
        // use exactly the same spelling.
        putValue("Desktop Menu", DesktopMenu.ACTION);
        putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);
    }
}
