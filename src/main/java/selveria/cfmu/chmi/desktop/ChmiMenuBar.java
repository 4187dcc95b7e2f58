package selveria.cfmu.chmi.desktop;

import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

/**
 * Menu bar built from actions: an action with "Sub Actions" becomes a menu.
 */
public class ChmiMenuBar extends JMenuBar {

    private static final long serialVersionUID = 1L;

    /**
     * Adds a menu for the action and its sub actions.
     *
     * @return the menu added.
     */
    @SuppressWarnings("unchecked")
    public JMenu addAction(final Action action) {
        final JMenu menu = new JMenu(action);
        final List<Action> subActions = (List<Action>) action.getValue(DesktopManager.SUB_ACTIONS);
        if (subActions != null) {
            for (Action subAction : subActions) {
                DesktopManager.addActionToMenu(menu, subAction);
            }
        }
        add(menu);
        revalidate();
        repaint();
        return menu;
    }
}
