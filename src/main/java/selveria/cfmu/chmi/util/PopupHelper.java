package selveria.cfmu.chmi.util;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Binds popup actions to their accelerator keys.
 */
public final class PopupHelper {

    private PopupHelper() {
    }

    /**
     * Makes the action's accelerator key run the action while the component's window has the
     * focus. An action without accelerator is left alone.
     */
    public static void registerPopupActionForFocusedWindow(final Action action, final JComponent component) {
        final KeyStroke key = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
        if (key == null) {
            return;
        }
        component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, action);
        component.getActionMap().put(action, action);
    }
}
