package selveria.cfmu.chmi.view.action;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;

/**
 * An action showing the description of an environment object. Its reference is the object set by
 * {@link #setRef(BasicEnvObjectHeader)}, else the first environment object header in the selected
 * row of the table whose popup menu (or which, having the focus) runs the action.
 */
public abstract class ShowDetailAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    private BasicEnvObjectHeader ref;

    protected ShowDetailAction() {
        super("Show Description");
    }

    public void setRef(BasicEnvObjectHeader ref) {
        this.ref = ref;
    }

    public BasicEnvObjectHeader getRef() {
        if (ref != null) {
            return ref;
        }
        Component component = null;
        AWTEvent event = EventQueue.getCurrentEvent();
        if (event != null && event.getSource() instanceof Component) {
            JPopupMenu popup = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class,
                    (Component) event.getSource());
            component = popup != null ? popup.getInvoker() : null;
        }
        if (!(component instanceof JTable)) {
            component = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        }
        if (component instanceof JTable) {
            JTable table = (JTable) component;
            int row = table.getSelectedRow();
            for (int column = 0; row >= 0 && column < table.getColumnCount(); column++) {
                if (table.getValueAt(row, column) instanceof BasicEnvObjectHeader) {
                    return (BasicEnvObjectHeader) table.getValueAt(row, column);
                }
            }
        }
        return null;
    }
}
