package selveria.cfmu.chmi.view.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import selveria.cfmu.chmi.desktop.DesktopMenu;

/**
 * Marks a separator in a list of actions (menus, popups); it does nothing when performed.
 */
public class TActionSeparator extends AbstractAction {
    private static final long serialVersionUID = 1L;

    public TActionSeparator() {
    }

    /** A separator in the given desktop menu. */
    public TActionSeparator(DesktopMenu menu) {
        putValue("Desktop Menu", menu);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
