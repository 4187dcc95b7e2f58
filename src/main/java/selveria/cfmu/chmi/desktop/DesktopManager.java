/*
 * Main window of the client, created once through getInstance; the constructor lays out the fixed
 * File and Workspace menus, the toolbar, the workspace tabs and the status line, then adds a first
 * workspace. registerAction and unregisterAction record in publishedActions the menus, items and
 * buttons made for each action, so that they can be removed later. addActionToMenu and
 * addActionToToolBar are static because FrameAdapter also uses them for each frame's own menu and
 * toolbar. Each tab is a JDesktopPane that also keys the polling flags. openFrame puts a
 * FrameAdapter's frame into the selected tab. Saving walks every tab through each frame's
 * RestoreParameterProvider, and restoring hands each saved entry to the application registered for
 * its owner.
 */
package selveria.cfmu.chmi.desktop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import com.thoughtworks.xstream.XStream;

import selveria.cfmu.chmi.controller.AbstractApplicationController;
import selveria.cfmu.chmi.controller.AbstractUIController;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptChoices;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.editor.PreferenceEditor;
import selveria.cfmu.chmi.view.action.TActionSeparator;

/**
 * The desktop main window: a menu bar and a toolbar built from the registered actions, a tab per
 * workspace (each a desktop pane holding the window frames) and a status line. Also shows the
 * prompts and the preference editor, and saves and restores the open windows in a workspace file.
 */
public final class DesktopManager {

    public static final String DESKTOP_MENU = "Desktop Menu";

    /**
     * Action value key: only the value ActionPublicationDestination.MENU_AND_TOOLBAR gives a leaf
     * action a toolbar button; a missing value means menu only.
     */
    public static final String PUBLICATION_DESTINATION = "Action Publication Destination";

    /**
     * Action value key holding a List of Action; when present the action is a container that
     * becomes a menu, and its children are published recursively.
     */
    public static final String SUB_ACTIONS = "Sub Actions";

    /**
     * Boolean action value; TRUE gives a check box menu item or a toggle button kept in step with
     * ACTION_SELECTED.
     */
    public static final String TOGGLE_ACTION = "Toggle Action";

    /**
     * Boolean action value mirroring the selection of every toggle component made for the action,
     * in both directions.
     */
    public static final String ACTION_SELECTED = "Action Selected";

    /**
     * Created lazily by getInstance; notifyMessage reads it directly and uses no owner while it is
     * null.
     */
    private static DesktopManager instance;

    private final JFrame frame = new JFrame("ATFCM");

    private final ChmiMenuBar menuBar = new ChmiMenuBar();

    private final JToolBar toolBar = new JToolBar();

    private final JTabbedPane workspaces = new JTabbedPane();

    private final JLabel statusLine = new JLabel(" ");

    /**
     * Keyed by identity, not equals, so each action object maps to its own list: the menu or menu
     * item made for it plus any toolbar buttons, all of which unregisterAction detaches.
     */
    private final Map<Action, List<Component>> publishedActions = new IdentityHashMap<Action, List<Component>>();

    /**
     * Polling flag per workspace, keyed by the tab's desktop pane; addWorkspace puts a key and
     * closeCurrentWorkspace removes it, so every open tab has one.
     */
    private final Map<Component, Boolean> globalPolling = new HashMap<Component, Boolean>();

    /**
     * Owner to application used by restoreWorkspace; a second registration for the same owner
     * replaces the first.
     */
    private final Map<WorkspaceComponentOwner, AbstractApplicationController<?>> applications =
            new HashMap<WorkspaceComponentOwner, AbstractApplicationController<?>>();

    /**
     * Created on the first registered action without sub actions, and removed and reset to null
     * once unregistering leaves it empty.
     */
    private JMenu toolsMenu;

    /**
     * Only grows, so tab titles stay distinct after closing: with tabs 1 and 2 open, closing 2 and
     * adding a new one gives "Workspace 3".
     */
    private int workspaceCount;

    /**
     * Builds the window without showing it; the first workspace added at the end means a selected
     * desktop pane exists before any openFrame call.
     */
    private DesktopManager() {
        final JMenu fileMenu = new JMenu("File");
        fileMenu.add(new JMenuItem("Preferences...")).addActionListener(e -> showPreferenceEditor(null));
        // Exit sends the same closing event as the frame's close box, so whatever reacts to window
        // closing also handles Exit.
        fileMenu.add(new JMenuItem("Exit")).addActionListener(
                e -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        final JMenu workspaceMenu = new JMenu("Workspace");
        workspaceMenu.add(new JMenuItem("New Workspace")).addActionListener(e -> addWorkspace());
        workspaceMenu.add(new JMenuItem("Close Workspace")).addActionListener(e -> closeCurrentWorkspace());
        workspaceMenu.addSeparator();
        workspaceMenu.add(new JMenuItem("Save Workspace")).addActionListener(e -> useWorkspaceFile(true));
        workspaceMenu.add(new JMenuItem("Restore Workspace")).addActionListener(e -> useWorkspaceFile(false));
        menuBar.add(fileMenu);
        menuBar.add(workspaceMenu);
        toolBar.setFloatable(false);
        frame.setJMenuBar(menuBar);
        frame.getContentPane().add(toolBar, BorderLayout.NORTH);
        frame.getContentPane().add(workspaces, BorderLayout.CENTER);
        frame.getContentPane().add(statusLine, BorderLayout.SOUTH);
        frame.setSize(new Dimension(1280, 900));
        addWorkspace();
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized DesktopManager getInstance() {
        if (instance == null) {
            instance = new DesktopManager();
        }
        return instance;
    }

    public JFrame getDesktopFrame() {
        return frame;
    }

    // ---------------------------------------------------------------- prompts

    /**
     * Shows a modal message and returns the user's choice ("Yes" is OK).
     *
     * @param parent the component the prompt belongs to; null for the main window.
     */
    public static PromptChoices notifyMessage(final Component parent, final MessageLevel level, final String title, final String primaryText,
                                              final String secondaryText, final PromptOptions options) {
        // Off the event thread, the method reruns itself on it with invokeAndWait and blocks the
        // caller until the user answers; the one-element array carries the answer out of the
        // lambda, and interruption or a failure inside becomes an IllegalStateException.
        if (!SwingUtilities.isEventDispatchThread()) {
            final PromptChoices[] choice = new PromptChoices[1];
            try {
                SwingUtilities.invokeAndWait(() -> choice[0] = notifyMessage(parent, level, title, primaryText, secondaryText, options));
            } catch (InterruptedException | InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
            return choice[0];
        }
        // Owner is the given parent, else the main frame only while it is showing, else null,
        // which leaves placement to JOptionPane's default.
        final Component owner = parent != null ? parent : instance != null && instance.frame.isShowing() ? instance.frame : null;
        // For example "Saved" and "3 rows" give the two-line text "Saved\n3 rows"; a null or empty
        // secondary text adds nothing.
        final String text = secondaryText == null || secondaryText.isEmpty() ? primaryText : primaryText + "\n" + secondaryText;
        final int type;
        // ERROR, WARNING and QUESTION map to their dialog types and every other level shows as
        // information; a null level throws NullPointerException here.
        switch (level) {
            case ERROR:
                type = JOptionPane.ERROR_MESSAGE;
                break;
            case WARNING:
                type = JOptionPane.WARNING_MESSAGE;
                break;
            case QUESTION:
                type = JOptionPane.QUESTION_MESSAGE;
                break;
            default:
                type = JOptionPane.INFORMATION_MESSAGE;
                break;
        }
        // A plain message answers OK however the dialog is closed.
        if (options == null || options == PromptOptions.OK) {
            JOptionPane.showMessageDialog(owner, text, title, type);
            return PromptChoices.OK;
        }
        // YES_NO gives two buttons and any other option three; closing the dialog returns neither
        // YES nor NO and so maps to CANCEL.
        final int answer = JOptionPane.showConfirmDialog(owner, text, title,
                options == PromptOptions.YES_NO ? JOptionPane.YES_NO_OPTION : JOptionPane.YES_NO_CANCEL_OPTION, type);
        return answer == JOptionPane.YES_OPTION ? PromptChoices.OK : answer == JOptionPane.NO_OPTION ? PromptChoices.NO : PromptChoices.CANCEL;
    }

    /**
     * Shows a message in the status line.
     */
    public void showStatusMessage(final String message) {
        // A single space keeps the label's text height, so the status line does not collapse when
        // cleared.
        statusLine.setText(message == null || message.isEmpty() ? " " : message);
    }

    /**
     * Opens the preference editor (modal) at the branch holding the key; null opens it at the top.
     */
    public void showPreferenceEditor(final PreferenceKey<?> key) {
        new PreferenceEditor(frame, key).setVisible(true);
    }

    // ---------------------------------------------------------------- actions

    /**
     * Publishes an application action: a container ("Sub Actions") becomes a menu of the menu
     * bar, a single action an item of the Tools menu; actions published to the toolbar also get
     * a button.
     */
    public void registerAction(final Action action) {
        final List<Component> components = new ArrayList<Component>();
        // A container becomes its own menu on the menu bar; a single action goes to the shared
        // Tools menu, created here on first use.
        if (action.getValue(SUB_ACTIONS) != null) {
            components.add(menuBar.addAction(action));
        } else {
            if (toolsMenu == null) {
                toolsMenu = new JMenu("Tools");
                menuBar.add(toolsMenu);
            }
            components.add(addActionToMenu(toolsMenu, action));
        }
        // Toolbar buttons are made for the leaves even when the top action is a container.
        addToolBarButtons(action, components);
        publishedActions.put(action, components);
        menuBar.revalidate();
        toolBar.revalidate();
        frame.repaint();
    }

    public void unregisterAction(final Action action) {
        // An action never registered gives null and nothing changes.
        final List<Component> components = publishedActions.remove(action);
        if (components != null) {
            for (Component component : components) {
                // Each component is detached from whatever holds it: the menu bar, the Tools menu
                // or the toolbar.
                final Container parent = component.getParent();
                if (parent != null) {
                    parent.remove(component);
                }
            }
            // An emptied Tools menu leaves the bar; the next single action recreates it.
            if (toolsMenu != null && toolsMenu.getItemCount() == 0) {
                menuBar.remove(toolsMenu);
                toolsMenu = null;
            }
            menuBar.revalidate();
            toolBar.revalidate();
            frame.repaint();
        }
    }

    @SuppressWarnings("unchecked")
    private void addToolBarButtons(final Action action, final List<Component> components) {
        final List<Action> subActions = (List<Action>) action.getValue(SUB_ACTIONS);
        if (subActions != null) {
            for (Action subAction : subActions) {
                addToolBarButtons(subAction, components);
            }
        } else {
            final Component button = addActionToToolBar(toolBar, action);
            if (button != null) {
                components.add(button);
            }
        }
    }

    /**
     * Adds the action to a menu or pop-up menu: a separator, a sub menu, a check box item for a
     * toggle action or a plain item.
     *
     * @return the component added.
     */
    @SuppressWarnings("unchecked")
    public static Component addActionToMenu(final Container menu, final Action action) {
        final Component item;
        // Separators are tested before sub actions, so a separator never becomes a menu.
        if (action instanceof TActionSeparator) {
            item = new JPopupMenu.Separator();
        } else if (action.getValue(SUB_ACTIONS) != null) {
            final JMenu subMenu = new JMenu(action);
            // Recursion nests sub menus as deep as the action tree goes.
            for (Action subAction : (List<Action>) action.getValue(SUB_ACTIONS)) {
                addActionToMenu(subMenu, subAction);
            }
            item = subMenu;
        } else if (Boolean.TRUE.equals(action.getValue(TOGGLE_ACTION))) {
            item = followSelection(new JCheckBoxMenuItem(action), action);
        } else {
            item = new JMenuItem(action);
        }
        menu.add(item);
        return item;
    }

    /**
     * Adds a button for the action if it is published to the toolbar.
     *
     * @return the button, or null.
     */
    public static Component addActionToToolBar(final JToolBar bar, final Action action) {
        // The identity comparison suits the enum constant; separators and actions without
        // MENU_AND_TOOLBAR get no button and null is returned.
        if (action instanceof TActionSeparator || action.getValue(PUBLICATION_DESTINATION) != ActionPublicationDestination.MENU_AND_TOOLBAR) {
            return null;
        }
        final AbstractButton button = Boolean.TRUE.equals(action.getValue(TOGGLE_ACTION))
                ? followSelection(new JToggleButton(action), action) : new JButton(action);
        // Text is hidden only when an icon exists, so an action without an icon still shows its
        // name.
        button.setHideActionText(action.getValue(Action.SMALL_ICON) != null);
        // The button does not take keyboard focus when clicked, so focus stays where it was.
        button.setFocusable(false);
        bar.add(button);
        // Shows a bar that may have been hidden, as FrameAdapter's toolbar is until it gets a
        // button.
        bar.setVisible(true);
        return button;
    }

    /**
     * Keeps a toggle button and the action's "Action Selected" value the same; the value is set
     * before the action runs.
     */
    private static AbstractButton followSelection(final AbstractButton button, final Action action) {
        // The starting state comes from ACTION_SELECTED; a missing value means not selected.
        button.setSelected(Boolean.TRUE.equals(action.getValue(ACTION_SELECTED)));
        button.addItemListener(e -> action.putValue(ACTION_SELECTED, Boolean.valueOf(button.isSelected())));
        // Changes made elsewhere, such as through another component of the same action, reach this
        // button; the round trip ends because setting a button to its current state fires no
        // further item event.
        action.addPropertyChangeListener(e -> {
            if (ACTION_SELECTED.equals(e.getPropertyName())) {
                button.setSelected(Boolean.TRUE.equals(e.getNewValue()));
            }
        });
        return button;
    }

    // ---------------------------------------------------------------- frames and workspaces

    /**
     * Opens a frame showing the controller's view in the current workspace.
     */
    public FrameAdapter openFrame(final AbstractUIController<?> controller, final RestoreParameterProvider provider) {
        // The provider is stored under its class as key so that saveWorkspace can find it on the
        // frame.
        final FrameAdapter adapter = new FrameAdapter(controller);
        final JInternalFrame internalFrame = adapter.getInternalFrame();
        internalFrame.putClientProperty(RestoreParameterProvider.class, provider);
        // Every tab holds a JDesktopPane, and the constructor guarantees that one is selected.
        final JDesktopPane desktop = (JDesktopPane) workspaces.getSelectedComponent();
        // Frames cascade 24 pixels apart and wrap every ten: with 3 frames the next goes to (72,
        // 72), with 10 back to (0, 0).
        final int offset = 24 * (desktop.getAllFrames().length % 10);
        internalFrame.setLocation(offset, offset);
        desktop.add(internalFrame);
        internalFrame.setVisible(true);
        adapter.toFront();
        return adapter;
    }

    // ---------------------------------------------------------------- workspace file

    /**
     * Sets the application that reopens the saved windows of the owner.
     */
    public void registerApplication(final WorkspaceComponentOwner owner, final AbstractApplicationController<?> application) {
        applications.put(owner, application);
    }

    /**
     * @return the workspace file of the menu items, in the user's preference folder
     */
    public static File getDefaultWorkspaceFile() {
        return new File(PreferenceService.getFolder(), "workspace.xml");
    }

    /**
     * Runtime failures such as XStream errors are also reported in an error prompt rather than
     * escaping the menu listener; success is shown in the status line.
     */
    private void useWorkspaceFile(final boolean save) {
        final File file = getDefaultWorkspaceFile();
        try {
            if (save) {
                saveWorkspace(file);
            } else {
                restoreWorkspace(file);
            }
            showStatusMessage((save ? "Workspace saved to " : "Workspace restored from ") + file);
        } catch (IOException | RuntimeException e) {
            notifyMessage(frame, MessageLevel.ERROR, "Workspace", (save ? "The workspace could not be saved to "
                    : "The workspace could not be restored from ") + file, e.toString(), PromptOptions.OK);
        }
    }

    /**
     * Writes the type, state and bounds of every window of every workspace that has to be saved,
     * back-most first.
     */
    public void saveWorkspace(final File file) throws IOException {
        final List<WorkspaceComponent> components = new ArrayList<WorkspaceComponent>();
        for (int i = 0; i < workspaces.getTabCount(); i++) {
            // Tabs are saved in order, and within a tab the frames are saved backwards from
            // getAllFrames, which lists the front-most first.
            final JInternalFrame[] frames = ((JDesktopPane) workspaces.getComponentAt(i)).getAllFrames();
            for (int f = frames.length - 1; f >= 0; f--) {
                final RestoreParameterProvider provider =
                        (RestoreParameterProvider) frames[f].getClientProperty(RestoreParameterProvider.class);
                // Frames without a provider, or whose provider declines, are left out.
                if (provider != null && provider.componentHasToBeSaved()) {
                    final BoundsAndStates boundsAndStates = new BoundsAndStates();
                    // Normal bounds keep the restored size of a maximized or iconified frame, and
                    // the two flags bring the state back.
                    boundsAndStates.setBounds(frames[f].getNormalBounds());
                    boundsAndStates.setStateMaximization(frames[f].isMaximum());
                    boundsAndStates.setStateIconification(frames[f].isIcon());
                    components.add(new WorkspaceComponent(provider.getOwnerApplication(), provider.getComponentType(),
                            provider.getRestoreParameters(), boundsAndStates));
                }
            }
        }
        // Creates the preference folder when missing; if that fails, opening the stream throws
        // instead.
        file.getAbsoluteFile().getParentFile().mkdirs();
        // Both writing and reading use UTF-8, so the file does not depend on the platform charset.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            createXStream().toXML(components, out);
        }
    }

    /**
     * Reopens the windows of the workspace file in the current workspace through their
     * applications, which send the saved queries again.
     */
    @SuppressWarnings("unchecked")
    public void restoreWorkspace(final File file) throws IOException {
        final List<WorkspaceComponent> components;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // Content that is not a list of components fails on this cast or later in the loop
            // with a runtime exception, which useWorkspaceFile reports.
            components = (List<WorkspaceComponent>) createXStream().fromXML(in);
        }
        for (WorkspaceComponent component : components) {
            // Entries whose owner has no registered application are skipped without a message.
            final AbstractApplicationController<?> application = applications.get(component.getOwner());
            if (application != null) {
                application.restoreWorkspaceComponent(component.getType(), component.getState(),
                        component.getBoundsAndStates());
            }
        }
    }

    /**
     * Save and restore share this setup, so the "component" alias must stay the same for saved
     * files to keep reading.
     */
    private static XStream createXStream() {
        final XStream xstream = PreferenceService.createXStream();
        xstream.alias("component", WorkspaceComponent.class);
        return xstream;
    }

    /**
     * A new workspace starts with polling off and becomes the selected tab.
     */
    private void addWorkspace() {
        workspaceCount++;
        final JDesktopPane desktop = new JDesktopPane();
        globalPolling.put(desktop, Boolean.FALSE);
        workspaces.addTab("Workspace " + workspaceCount, desktop);
        workspaces.setSelectedComponent(desktop);
    }

    private void closeCurrentWorkspace() {
        final JDesktopPane desktop = (JDesktopPane) workspaces.getSelectedComponent();
        // Closes only when another tab remains and the desktop has no frames; otherwise nothing
        // happens, so at least one workspace is always open.
        if (workspaces.getTabCount() > 1 && desktop.getAllFrames().length == 0) {
            workspaces.remove(desktop);
            globalPolling.remove(desktop);
        }
    }

    public String getCurrentWorkspace() {
        return workspaces.getTitleAt(workspaces.getSelectedIndex());
    }

    /**
     * @return the name of the workspace holding the frame, or null.
     */
    public String getWorkspaceContainingFrame(final FrameAdapter frameAdapter) {
        final int index = indexOf(frameAdapter);
        return index < 0 ? null : workspaces.getTitleAt(index);
    }

    public boolean isCurrent(final FrameAdapter frameAdapter) {
        final int index = indexOf(frameAdapter);
        return index >= 0 && index == workspaces.getSelectedIndex();
    }

    public void switchToWorkspace(final FrameAdapter frameAdapter) {
        final int index = indexOf(frameAdapter);
        if (index >= 0) {
            workspaces.setSelectedIndex(index);
        }
    }

    /**
     * Gives -1 for a null adapter, for a frame not in any desktop pane, and for a desktop pane
     * that is not a tab.
     */
    private int indexOf(final FrameAdapter frameAdapter) {
        if (frameAdapter == null) {
            return -1;
        }
        final Component desktop = frameAdapter.getInternalFrame().getDesktopPane();
        return desktop == null ? -1 : workspaces.indexOfComponent(desktop);
    }

    public void addTabChangeListener(final ChangeListener listener) {
        workspaces.addChangeListener(listener);
    }

    public void removeTabChangeListener(final ChangeListener listener) {
        workspaces.removeChangeListener(listener);
    }

    /**
     * @return whether global polling is on in the current workspace.
     */
    public boolean isGlobalPolling() {
        // A desktop with no entry counts as not polling.
        return Boolean.TRUE.equals(globalPolling.get(workspaces.getSelectedComponent()));
    }

    public void setGlobalPolling(final boolean polling) {
        globalPolling.put(workspaces.getSelectedComponent(), Boolean.valueOf(polling));
    }

    public void setAllGlobalPolling(final boolean polling) {
        // Changes every open workspace, not only the current one.
        for (Component desktop : new ArrayList<Component>(globalPolling.keySet())) {
            globalPolling.put(desktop, Boolean.valueOf(polling));
        }
    }
}
