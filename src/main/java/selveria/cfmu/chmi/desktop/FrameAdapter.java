/*
 * One internal frame per UI controller, made and placed by DesktopManager.openFrame. The
 * constructor routes the close box to the controller, puts the controller's view in the centre
 * under a toolbar hidden until it has buttons, and installs a glass pane used while waiting.
 * setActions rebuilds the frame's "Actions" menu and toolbar with DesktopManager's static helpers
 * and always ends the menu with the preference item, whose visibility follows
 * setDefaultPreferenceKey. toFront and getTopmostFrame go through the DesktopManager singleton to
 * find the workspace and the main window.
 */
package selveria.cfmu.chmi.desktop;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.beans.PropertyVetoException;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import selveria.cfmu.chmi.controller.AbstractUIController;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.preference.PreferenceKey;

/**
 * The desktop frame of one window: an internal frame of a workspace showing the controller's
 * view, with the window's actions in its menu and toolbar. Its close box closes the controller.
 */
public class FrameAdapter {

    private final JInternalFrame frame;

    private final JToolBar toolBar = new JToolBar();

    private final JComponent waitingPane = new JPanel();

    private PreferenceKey<?> defaultPreferenceKey;

    /** Last item of the "Actions" menu, shown when the window has a default preference key. */
    private final JMenuItem preferenceItem = new JMenuItem("Preferences...");

    private final JPopupMenu.Separator preferenceSeparator = new JPopupMenu.Separator();

    FrameAdapter(final AbstractUIController<?> controller) {
        frame = new JInternalFrame(controller.getName(), true, true, true, true);
        // Closing is left to the controller: the close box only calls controller.close, and the
        // frame stays until dispose is called.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosing(final InternalFrameEvent e) {
                controller.close();
            }
        });
        toolBar.setFloatable(false);
        toolBar.setVisible(false);
        frame.getContentPane().add(toolBar, BorderLayout.NORTH);
        frame.getContentPane().add(controller.getView(), BorderLayout.CENTER);
        waitingPane.setOpaque(false);
        waitingPane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // An empty listener is enough, because a component with a mouse listener receives the
        // mouse events, so while the glass pane shows, clicks do not reach the view.
        waitingPane.addMouseListener(new MouseAdapter() {
        });
        frame.setGlassPane(waitingPane);
        // The key is read at click time, so later calls to setDefaultPreferenceKey take effect
        // without rewiring.
        preferenceItem.addActionListener(e -> DesktopManager.getInstance().showPreferenceEditor(defaultPreferenceKey));
        // Hides the preference entries until a key is set.
        setDefaultPreferenceKey(null);
        frame.pack();
    }

    public JInternalFrame getInternalFrame() {
        return frame;
    }

    public void setTitle(final String title) {
        frame.setTitle(title);
    }

    public void setName(final String name) {
        frame.setName(name);
    }

    public void setIcon(final Icon icon) {
        frame.setFrameIcon(icon);
    }

    /**
     * Shows the actions in the frame's "Actions" menu, and those published to the toolbar in its
     * toolbar.
     */
    public void setActions(final List<Action> actions) {
        final JMenu menu = new JMenu("Actions");
        // The toolbar is cleared first so repeated calls do not duplicate buttons; the menu and
        // menu bar are new each time and replace the previous ones.
        toolBar.removeAll();
        for (Action action : actions) {
            DesktopManager.addActionToMenu(menu, action);
            DesktopManager.addActionToToolBar(toolBar, action);
        }
        // The same separator and item instances move into the new menu, keeping the visibility set
        // by setDefaultPreferenceKey.
        menu.add(preferenceSeparator);
        menu.add(preferenceItem);
        final JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        frame.setJMenuBar(menuBar);
        // Hides the toolbar again when no action got a button.
        toolBar.setVisible(toolBar.getComponentCount() > 0);
        // Packing resizes the frame to fit the new menu bar and toolbar, discarding any size set
        // before.
        frame.pack();
    }

    /**
     * Sets the preference the window's "Preferences..." item opens the preference editor at.
     */
    public void setDefaultPreferenceKey(final PreferenceKey<?> key) {
        defaultPreferenceKey = key;
        preferenceSeparator.setVisible(key != null);
        preferenceItem.setVisible(key != null);
    }

    /**
     * Applies saved bounds and states; null keeps the frame as it is.
     */
    public void restoreBoundsAndStates(final BoundsAndStates boundsAndStates) {
        if (boundsAndStates == null) {
            return;
        }
        if (boundsAndStates.getBounds() != null) {
            frame.setBounds(boundsAndStates.getBounds());
        }
        try {
            // Maximizing is applied before iconifying; a veto of the first skips the second.
            frame.setMaximum(boundsAndStates.isStateMaximization());
            frame.setIcon(boundsAndStates.isStateIconification());
        } catch (PropertyVetoException e) {
            // the frame keeps its state
        }
    }

    /**
     * Shows the frame busy and blocks its input.
     */
    public void setWaiting(final boolean waiting) {
        waitingPane.setVisible(waiting);
    }

    public void setResizable(final boolean resizable) {
        frame.setResizable(resizable);
    }

    public void setMaximizable(final boolean maximizable) {
        frame.setMaximizable(maximizable);
    }

    public void setSize(final int width, final int height) {
        frame.setSize(new Dimension(width, height));
    }

    public boolean isMaximized() {
        return frame.isMaximum();
    }

    public Rectangle getBoundsOnScreen() {
        // Bounds are relative to the desktop pane and become screen coordinates only while the
        // frame is showing.
        final Rectangle bounds = frame.getBounds();
        if (frame.isShowing()) {
            final Point location = frame.getLocationOnScreen();
            bounds.setLocation(location);
        }
        return bounds;
    }

    public Frame getTopmostFrame() {
        // Falls back to the main window when the frame has no enclosing Frame, for example before
        // it is added.
        final Frame owner = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, frame);
        return owner != null ? owner : DesktopManager.getInstance().getDesktopFrame();
    }

    public void toFront() {
        // Switches to the frame's tab first, so it is selected and raised in the visible desktop.
        DesktopManager.getInstance().switchToWorkspace(this);
        try {
            frame.setIcon(false);
            frame.setSelected(true);
        } catch (PropertyVetoException e) {
            // stays where it is
        }
        frame.toFront();
    }

    public void dispose() {
        frame.dispose();
    }
}
