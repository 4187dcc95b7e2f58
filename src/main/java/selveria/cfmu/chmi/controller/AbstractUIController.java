/*
 * Keeps a controller's view-side state on top of the lifecycle of AbstractController: an IDLE/BUSY
 * UI state driven by foreground tasks, the frame or dialog holding the view, per-component pop-up
 * menus and a print preview dialog. On the NEW-to-RUNNING transition it subscribes one shared
 * listener to the preferences a subclass names. On DISPOSED it removes that listener and disposes
 * the frame adapter, dialog and preview dialog it created. Lifecycle changes and UI-state changes
 * both go into the four-argument stateChanged hook, so subclasses get one stream of notifications.
 * isActive combines both states and gates the pop-up menus. Printing lets subclasses set up and
 * write through overridable methods, then either previews the output or hands it to a foreground
 * print task.
 */
package selveria.cfmu.chmi.controller;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.FrameAdapter;
import selveria.cfmu.chmi.desktop.RestoreParameterProvider;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceListener;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.print.PrintService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.Task;
import selveria.cfmu.chmi.task.printing.PrintTask;
import selveria.cfmu.chmi.view.PrintPreviewerPanel;

/**
 * Base of the controllers that have a view: a desktop frame or a dialog, the UI state (BUSY while
 * a foreground task runs), preference listening, pop-up menus and printing.
 *
 * @param <S> the controller's own stub interface.
 */
public abstract class AbstractUIController<S extends UIControllerStub> extends AbstractController<S> {

    /**
     * Moves to BUSY when a foreground task is launched and goes back to IDLE only when the last
     * tracked foreground task reports a status.
     */
    private UIControllerState uiState = UIControllerState.IDLE;

    /**
     * Ids of outstanding foreground tasks. Statuses for ids not in the set leave the UI state
     * alone, so background tasks never affect it.
     */
    private final Set<Long> foregroundTaskIds = new LinkedHashSet<Long>();

    /**
     * One menu per component, created on first registration. Later actions for the same component
     * join that menu instead of adding another mouse listener.
     */
    private final Map<JComponent, JPopupMenu> popupMenus = new HashMap<JComponent, JPopupMenu>();

    private FrameAdapter frameAdapter;

    private JDialog dialog;

    private JDialog printDialog;

    /**
     * The same listener instance is registered for every key of interest, so the single
     * removePreferenceListener call on disposal unsubscribes all of them. It forwards to
     * handlePreferenceEvent on the Swing thread: inline when already there, queued otherwise, so a
     * change fired from another thread is handled later, not synchronously.
     */
    private final PreferenceListener preferenceListener = new PreferenceListener() {
        public <T> void preferenceChanged(final PreferenceKey<T> key, final T oldValue, final T newValue) {
            if (SwingUtilities.isEventDispatchThread()) {
                handlePreferenceEvent(key, oldValue, newValue);
            } else {
                SwingUtilities.invokeLater(() -> handlePreferenceEvent(key, oldValue, newValue));
            }
        }
    };

    public abstract JComponent getView();

    /**
     * @return true when RUNNING and no foreground task runs.
     */
    public boolean isActive() {
        // Example: RUNNING with one foreground task outstanding gives false, which also hides the
        // pop-up menus.
        return getState() == ControllerState.RUNNING && uiState == UIControllerState.IDLE;
    }

    @Override
    protected void stateChanged(final ControllerState previousState, final ControllerState newState) {
        // Subscription happens only on the NEW to RUNNING transition. A null from
        // getPreferencesOfInterest subscribes nothing.
        if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
            final PreferenceKey<?>[] keys = getPreferencesOfInterest();
            if (keys != null) {
                for (PreferenceKey<?> key : keys) {
                    PreferenceService.addPreferenceListener(key, preferenceListener);
                }
            }
        }
        // Passes the unchanged UI state twice so a lifecycle change reaches the same hook as UI
        // changes. It runs before the disposal below, so on DISPOSED the hook is called while the
        // windows still exist.
        stateChanged(uiState, uiState, previousState, newState);
        if (newState == ControllerState.DISPOSED) {
            PreferenceService.removePreferenceListener(preferenceListener);
            if (frameAdapter != null) {
                frameAdapter.dispose();
            }
            if (dialog != null) {
                dialog.dispose();
            }
            if (printDialog != null) {
                printDialog.dispose();
            }
        }
    }

    /**
     * Hook called on every controller state change and every UI state change.
     */
    protected void stateChanged(final UIControllerState previousUIState, final UIControllerState newUIState,
                                final ControllerState previousState, final ControllerState newState) {
    }

    /**
     * Reports a UI-only change with the controller state passed as both previous and new state.
     */
    private void setUIState(final UIControllerState newUIState) {
        final UIControllerState previousUIState = uiState;
        uiState = newUIState;
        stateChanged(previousUIState, newUIState, getState(), getState());
    }

    // ---------------------------------------------------------------- frame and dialog

    /**
     * Opens the view in a frame of the current workspace.
     */
    protected void launchInFrame(final RestoreParameterProvider provider) {
        // Kept so prompts can be parented to the internal frame and so the frame is disposed along
        // with the controller.
        frameAdapter = DesktopManager.getInstance().openFrame(this, provider);
    }

    public FrameAdapter getFrameAdapter() {
        return frameAdapter;
    }

    /**
     * Creates (does not show) a dialog holding the view.
     */
    protected void launchInDialog() {
        dialog = new JDialog(DesktopManager.getInstance().getDesktopFrame());
        // The close box does nothing by itself. The listener routes it through close(), so the
        // user can be asked first, and the dialog is disposed only when the controller reaches
        // DISPOSED.
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(final WindowEvent e) {
                close();
            }
        });
        dialog.getContentPane().add(getView());
        // Sizes the dialog to the view's preferred size; making it visible is left to the caller.
        dialog.pack();
    }

    protected JDialog getDialog() {
        return dialog;
    }

    /**
     * Closes the controller as the close box does: asks, then shuts down.
     */
    public void close() {
        // prepareShutdown answers through a callback. Any status other than SUCCESS leaves the
        // controller running.
        prepareShutdown(status -> {
            if (status == ProcedureStatus.SUCCESS) {
                shutdown();
            }
        });
    }

    /**
     * Shows the prompt over this controller's frame or dialog.
     */
    @Override
    protected PromptChoices doNotifyMessage(final MessageLevel level, final String title, final String primaryText, final String secondaryText,
                                            final PromptOptions options) {
        // A frame takes precedence over a dialog. If neither exists, or the chosen one is not
        // showing, the prompt gets a null parent.
        final Component parent = frameAdapter != null ? frameAdapter.getInternalFrame() : dialog;
        return DesktopManager.notifyMessage(parent != null && parent.isShowing() ? parent : null, level, title, primaryText, secondaryText, options);
    }

    // ---------------------------------------------------------------- tasks

    /**
     * Runs a task while the window is inactive.
     */
    protected long launchForegroundTask(final Task<?> task) {
        final long id = launch(task);
        foregroundTaskIds.add(id);
        // Only the transition from a non-BUSY state fires the hook. Further foreground tasks just
        // add their ids.
        if (uiState != UIControllerState.BUSY) {
            setUIState(UIControllerState.BUSY);
        }
        return id;
    }

    /**
     * Not recorded, so a background task never makes the controller BUSY.
     */
    protected long launchBackgroundTask(final Task<?> task) {
        return launch(task);
    }

    @Override
    public void taskStatusChanged(final long taskId, final TaskStatus status, final String message) {
        super.taskStatusChanged(taskId, status, message);
        // Any status for a tracked id removes it. Example: with tasks 7 and 9 outstanding, a
        // status for 7 leaves {9} and the UI stays BUSY; a status for 9 empties the set and
        // returns to IDLE.
        if (foregroundTaskIds.remove(taskId) && foregroundTaskIds.isEmpty() && uiState == UIControllerState.BUSY) {
            setUIState(UIControllerState.IDLE);
        }
    }

    // ---------------------------------------------------------------- preferences

    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        // Read only once, on the NEW to RUNNING transition; the default subscribes to nothing.
        return null;
    }

    /**
     * Reached through the shared listener, which always calls it on the Swing thread.
     */
    protected <T> void handlePreferenceEvent(final PreferenceKey<T> key, final T oldValue, final T newValue) {
    }

    protected PreferenceKey<?> getDefaultPreferenceKey() {
        return null;
    }

    protected PreferenceKey<BoundsAndStates> getBoundsAndStatePreferenceKey() {
        return null;
    }

    // ---------------------------------------------------------------- pop-up menus

    protected void registerPopupActionForComponent(final Action action, final JComponent component) {
        // By default the menu also shows on every component inside this one.
        registerPopupActionForComponent(action, component, true);
    }

    /**
     * Adds the action to the right-click menu of the component.
     *
     * @param withChildren whether the components inside the component show the menu too.
     */
    protected void registerPopupActionForComponent(final Action action, final JComponent component, final boolean withChildren) {
        JPopupMenu menu = popupMenus.get(component);
        if (menu == null) {
            menu = new JPopupMenu();
            popupMenus.put(component, menu);
            final JPopupMenu popup = menu;
            // One adapter handles both press and release, because isPopupTrigger may be true on
            // either depending on the platform.
            final MouseAdapter trigger = new MouseAdapter() {
                @Override
                public void mousePressed(final MouseEvent e) {
                    show(e);
                }

                @Override
                public void mouseReleased(final MouseEvent e) {
                    show(e);
                }

                private void show(final MouseEvent e) {
                    // The menu is suppressed while a foreground task runs or when the controller
                    // is not RUNNING.
                    if (e.isPopupTrigger() && isActive()) {
                        popup.show(e.getComponent(), e.getX(), e.getY());
                    }
                }
            };
            // Children are walked only now, so components added to the container later do not get
            // the listener.
            addMouseListener(component, trigger, withChildren);
        }
        DesktopManager.addActionToMenu(menu, action);
    }

    /**
     * Recursive depth-first walk. With withChildren false, only the component itself listens.
     */
    private static void addMouseListener(final Component component, final MouseAdapter listener, final boolean withChildren) {
        component.addMouseListener(listener);
        if (withChildren && component instanceof java.awt.Container) {
            for (Component child : ((java.awt.Container) component).getComponents()) {
                addMouseListener(child, listener, true);
            }
        }
    }

    // ---------------------------------------------------------------- printing

    /**
     * Prints ("-awt") or previews ("-screen") what {@link #doPrint(IPrintService)} writes.
     */
    protected void print(final String device, final String title, final int orientation, final Object options, final boolean silent) {
        final PrintService printService = new PrintService(device, title, orientation);
        // A subclass returning false aborts before anything is written.
        if (!setupPrinting(printService)) {
            return;
        }
        doPrint(printService);
        // Closed after writing and before either the preview opens its PDF file or the print task
        // is launched.
        printService.close();
        // Only the exact string "-screen" previews; any other device value, null included, goes to
        // the print task.
        if ("-screen".equals(device)) {
            final PrintPreviewerPanel viewer = new PrintPreviewerPanel(true) {
                private static final long serialVersionUID = 1L;

                @Override
                public void doPrint() {
                    // The preview's own print action reuses the same print service in a foreground
                    // task, so the controller turns BUSY while it runs.
                    launchForegroundTask(new PrintTask(new UsageContext(null), printService));
                }
            };
            // The dialog is shown before the file is opened. On an IOException it stays open, and
            // an error prompt carries the exception message as its secondary text.
            setPrintPanel(viewer);
            try {
                viewer.openFile(printService.getPdfFile());
                viewer.setTitle("Preview: " + title);
            } catch (IOException e) {
                notifyMessage(MessageLevel.ERROR, "Error", "", e.getMessage(), PromptOptions.OK);
            }
        } else {
            launchForegroundTask(new PrintTask(new UsageContext(null), printService));
        }
    }

    protected boolean setupPrinting(final IPrintService printService) {
        return true;
    }

    protected void doPrint(final IPrintService printService) {
    }

    /**
     * Shows a print preview panel in a dialog.
     */
    protected void setPrintPanel(final PrintPreviewerPanel panel) {
        // Only one preview dialog is kept; an earlier one is disposed before it is replaced.
        if (printDialog != null) {
            printDialog.dispose();
        }
        printDialog = new JDialog(DesktopManager.getInstance().getDesktopFrame(), "Print Preview");
        printDialog.getContentPane().add(panel);
        // Fixed 800 by 600 size, centred over the desktop frame.
        printDialog.setSize(800, 600);
        printDialog.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
        printDialog.setVisible(true);
    }
}
