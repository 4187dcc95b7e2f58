package selveria.cfmu.chmi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.standin.server.AtfcmServer;

/**
 * Drives the program as a user does in the job tests: starts it once (as README's start command does)
 * against a world of the test's own, clicks menus and buttons, fills fields, reads tables and messages.
 */
public final class JobTestSupport {
    private static final long TIMEOUT_MS = 20000;

    private JobTestSupport() {
    }

    /** Loads the given world into the server stand-in, starts the program if it is not running, closes every window. */
    public static void start(final String world) throws Exception {
        final File file = File.createTempFile("world", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), world.getBytes(StandardCharsets.UTF_8));
        System.setProperty(AtfcmServer.WORLD_PROPERTY, file.getPath());
        final long toMidnight = 86400000L - System.currentTimeMillis() % 86400000L;
        Thread.sleep(toMidnight < 60000 ? toMidnight + 100 : 0); // the world's D and the windows' today must be one UTC day
        AtfcmServer.getInstance().reload();
        if (!running()) {
            ChmiMain.main(new String[0]);
        }
        closeDialogs();
        for (final JInternalFrame frame : onEdt(() -> all(DesktopManager.getInstance().getDesktopFrame(), JInternalFrame.class, JInternalFrame::isShowing))) {
            SwingUtilities.invokeLater(frame::doDefaultCloseAction);
            closeDialogs();
        }
    }

    private static boolean running() {
        try {
            return ChmiControllerAccess.getChmiControllerImplInstance().getAtfcmApplication() != null;
        } catch (final IllegalStateException e) {
            return false;
        }
    }

    /** Clicks the menu item at the path of the main window's menu bar, e.g. "ATFCM", "Flights", "Flight List". */
    public static void menu(final String... path) throws Exception {
        final JMenuItem item = onEdt(() -> {
            MenuElement element = DesktopManager.getInstance().getDesktopFrame().getJMenuBar();
            for (final String name : path) {
                MenuElement next = null;
                for (final MenuElement child : children(element)) {
                    if (child instanceof JMenuItem && name.equals(((JMenuItem) child).getText())) {
                        next = child;
                    }
                }
                if (next == null) {
                    throw new AssertionError("no menu item " + name + " in " + String.join(" > ", path));
                }
                element = next;
            }
            return (JMenuItem) element;
        });
        SwingUtilities.invokeLater(item::doClick);
        flush();
    }

    private static List<MenuElement> children(final MenuElement element) {
        final List<MenuElement> children = new ArrayList<MenuElement>();
        if (element instanceof JMenuBar) {
            for (final MenuElement e : element.getSubElements()) {
                children.add(e);
            }
        } else if (element instanceof JMenu) {
            for (final Component c : ((JMenu) element).getMenuComponents()) {
                if (c instanceof MenuElement) {
                    children.add((MenuElement) c);
                }
            }
        }
        return children;
    }

    /** Opens ATFCM > Flights > Flight List and sends it for Aerodrome EBBR over the whole day. */
    public static JInternalFrame flightListOfEbbr() throws Exception {
        menu("ATFCM", "Flights", "Flight List");
        JInternalFrame frame = frame("Flight List");
        FlightListQueryPanel query = first(frame, FlightListQueryPanel.class, p -> true);
        choose(query.getWhereComboBox(), "Aerodrome");
        type(query.getIsComboBox(), "EBBR");
        type(query.getWefComboBox(), "0000");
        type(query.getUntComboBox(), "0000");
        click(frame, "Send");
        return frame;
    }

    /** Waits for the showing window whose title contains the text. */
    public static JInternalFrame frame(final String title) throws Exception {
        final AtomicReference<JInternalFrame> found = new AtomicReference<JInternalFrame>();
        waitFor(() -> {
            final List<JInternalFrame> frames = all(DesktopManager.getInstance().getDesktopFrame(), JInternalFrame.class,
                    f -> f.isShowing() && f.getTitle() != null && f.getTitle().contains(title));
            found.set(frames.isEmpty() ? null : frames.get(0));
            return found.get() != null;
        }, "window " + title);
        return found.get();
    }

    /** Clicks the showing button whose text, tooltip or action name is the given text (waits until it is enabled). */
    public static void click(final Container root, final String text) throws Exception {
        final AtomicReference<AbstractButton> button = new AtomicReference<AbstractButton>();
        waitFor(() -> {
            button.set(first(root, AbstractButton.class, b -> b.isShowing() && b.isEnabled()
                    && (text.equals(b.getText()) || text.equals(b.getToolTipText())
                    || b.getAction() != null && text.equals(b.getAction().getValue(javax.swing.Action.NAME)))));
            return button.get() != null;
        }, "an enabled button " + text);
        SwingUtilities.invokeLater(button.get()::doClick);
        flush();
    }

    /** Waits for the item of the window's "Actions" menu whose text is the given text to be enabled, and clicks it. */
    public static void action(final JInternalFrame frame, final String text) throws Exception {
        final AtomicReference<JMenuItem> item = new AtomicReference<JMenuItem>();
        waitFor(() -> {
            item.set(frame.getJMenuBar() == null ? null
                    : first(frame.getJMenuBar(), JMenuItem.class, i -> i.isEnabled() && text.equals(i.getText())));
            return item.get() != null;
        }, "enabled action " + text);
        SwingUtilities.invokeLater(item.get()::doClick);
        flush();
    }

    /** Sets the text of a text component found in root. */
    public static void type(final JTextComponent field, final String text) throws Exception {
        onEdt(() -> {
            field.setText(text);
            return null;
        });
    }

    /** Types the text into an editable combo box's editor and presses Enter, as a user does. */
    public static void type(final javax.swing.JComboBox<?> box, final String text) throws Exception {
        onEdt(() -> {
            final Component editor = box.getEditor().getEditorComponent();
            final JTextComponent field = editor instanceof JTextComponent ? (JTextComponent) editor
                    : first((Container) editor, JTextComponent.class, f -> true);
            field.requestFocusInWindow();
            field.setText(text);
            if (field instanceof javax.swing.JTextField) {
                SwingUtilities.invokeLater(((javax.swing.JTextField) field)::postActionEvent);
            }
            return null;
        });
        flush();
    }

    /** Selects the first item of the combo box whose text starts with the given text. */
    public static void choose(final javax.swing.JComboBox<?> box, final String text) throws Exception {
        onEdt(() -> {
            for (int i = 0; i < box.getItemCount(); i++) {
                if (String.valueOf(box.getItemAt(i)).startsWith(text)) {
                    box.setSelectedIndex(i);
                    return null;
                }
            }
            throw new AssertionError("no item " + text);
        });
    }

    /** Selects the row of the table, right-clicks it and clicks the enabled item of the popup menu, as a user does. */
    public static void popup(final JTable table, final int row, final String item) throws Exception {
        final AtomicReference<JMenuItem> menuItem = new AtomicReference<JMenuItem>();
        // the window shows its popup only once its task has ended: right-click again until the item is there
        waitFor(() -> {
            table.setRowSelectionInterval(row, row);
            final java.awt.Rectangle cell = table.getCellRect(row, 0, true);
            table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true,
                    java.awt.event.MouseEvent.BUTTON3));
            final MenuElement[] path = javax.swing.MenuSelectionManager.defaultManager().getSelectedPath();
            menuItem.set(path.length == 0 ? null : first((Container) path[0], JMenuItem.class, i -> item.equals(i.getText())));
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            return menuItem.get() != null && menuItem.get().isEnabled();
        }, "the enabled popup item " + item);
        SwingUtilities.invokeLater(menuItem.get()::doClick);
        flush();
    }

    /** Waits for the showing dialog (not a message) whose title contains the text. */
    public static JDialog dialog(final String title) throws Exception {
        final AtomicReference<JDialog> found = new AtomicReference<JDialog>();
        waitFor(() -> {
            for (final Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && ((JDialog) window).getTitle() != null
                        && ((JDialog) window).getTitle().contains(title)) {
                    found.set((JDialog) window);
                }
            }
            return found.get() != null;
        }, "dialog " + title);
        return found.get();
    }

    /** Waits until the first showing table of root has rows, and returns its cell texts row by row. */
    public static List<List<String>> rows(final Container root) throws Exception {
        waitFor(() -> {
            final JTable table = first(root, JTable.class, t -> t.isShowing() && t.getRowCount() > 0);
            return table != null;
        }, "a table with rows");
        return onEdt(() -> {
            final JTable table = first(root, JTable.class, t -> t.isShowing() && t.getRowCount() > 0);
            final List<List<String>> rows = new ArrayList<List<String>>();
            for (int r = 0; r < table.getRowCount(); r++) {
                final List<String> row = new ArrayList<String>();
                for (int c = 0; c < table.getColumnCount(); c++) {
                    final Object value = table.getValueAt(r, c);
                    row.add(value == null ? "" : value.toString());
                }
                rows.add(row);
            }
            return rows;
        });
    }

    /** Waits for a message dialog, returns its text and closes it with its first button. */
    public static String message() throws Exception {
        final AtomicReference<JDialog> dialog = new AtomicReference<JDialog>();
        waitFor(() -> {
            dialog.set(showingDialog());
            return dialog.get() != null;
        }, "a message");
        final String text = onEdt(() -> {
            final JOptionPane pane = first(dialog.get(), JOptionPane.class, p -> true);
            if (pane != null) {
                return String.valueOf(pane.getMessage());
            }
            final StringBuilder buffer = new StringBuilder();
            for (final JLabel label : all(dialog.get(), JLabel.class, l -> l.getText() != null)) {
                buffer.append(label.getText()).append('\n');
            }
            for (final JTextComponent t : all(dialog.get(), JTextComponent.class, l -> true)) {
                buffer.append(t.getText()).append('\n');
            }
            return buffer.toString();
        });
        onEdt(() -> {
            final AbstractButton button = first(dialog.get(), javax.swing.JButton.class, b -> b.isShowing());
            SwingUtilities.invokeLater(button != null ? button::doClick : dialog.get()::dispose);
            return null;
        });
        flush();
        return text;
    }

    /** The topmost (last opened) showing modal dialog. */
    private static JDialog showingDialog() {
        JDialog found = null;
        for (final Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && ((JDialog) window).isModal()) {
                found = (JDialog) window;
            }
        }
        return found;
    }

    /** Waits for the showing window of the given type (e.g. a dialog of the program) and returns it. */
    public static <T extends Window> T window(final Class<T> type) throws Exception {
        final AtomicReference<T> found = new AtomicReference<T>();
        waitFor(() -> {
            for (final Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    found.set(type.cast(window));
                }
            }
            return found.get() != null;
        }, "window " + type.getSimpleName());
        return found.get();
    }

    /** Answers every open message with its first button ("Yes" / "OK"). */
    private static void closeDialogs() throws Exception {
        Thread.sleep(200);
        for (int i = 0; i < 5 && onEdt(JobTestSupport::showingDialog) != null; i++) {
            message();
            Thread.sleep(100);
        }
        for (JDialog d = onEdt(JobTestSupport::showingDialog); d != null; d = onEdt(JobTestSupport::showingDialog)) {
            SwingUtilities.invokeLater(d::dispose);
            flush();
        }
    }

    /** In the "FMP Selection" dialog, moves the named FMPs to the selected list and presses OK. */
    public static void chooseFmps(final String... fmps) throws Exception {
        final AtomicReference<JDialog> dialog = new AtomicReference<JDialog>();
        waitFor(() -> {
            for (final Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && "FMP Selection".equals(((JDialog) window).getTitle())) {
                    dialog.set((JDialog) window);
                }
            }
            return dialog.get() != null;
        }, "the FMP Selection dialog");
        final AbstractButton ok = onEdt(() -> {
            final JTable table = first(dialog.get(), JTable.class, t -> "AvailableFmps".equals(t.getName()));
            for (int r = 0; r < table.getRowCount(); r++) {
                if (java.util.Arrays.asList(fmps).contains(String.valueOf(table.getValueAt(r, 0)))) {
                    table.addRowSelectionInterval(r, r);
                }
            }
            first(dialog.get(), AbstractButton.class, b -> "AddButton".equals(b.getName())).doClick();
            return first(dialog.get(), AbstractButton.class, b -> "OkButton".equals(b.getName()));
        });
        SwingUtilities.invokeLater(ok::doClick);
        flush();
    }

    /** Waits until the condition, checked on the Swing thread, holds. */
    public static void waitFor(final BooleanSupplier condition, final String what) throws Exception {
        final long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                final JDialog dialog = onEdt(JobTestSupport::showingDialog);
                throw new AssertionError("timed out waiting for " + what + (dialog == null ? "" : ", message shown: " + message()));
            }
            Thread.sleep(50);
        }
    }

    /** Runs on the Swing thread and returns the value. */
    public static <T> T onEdt(final Callable<T> call) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return call.call();
        }
        final AtomicReference<T> value = new AtomicReference<T>();
        final AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                value.set(call.call());
            } catch (final Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return value.get();
    }

    private static void flush() throws Exception {
        onEdt(() -> null);
    }

    public static <T extends Component> T first(final Container root, final Class<T> type, final Predicate<T> condition) {
        final List<T> found = all(root, type, condition);
        return found.isEmpty() ? null : found.get(0);
    }

    public static <T extends Component> List<T> all(final Container root, final Class<T> type, final Predicate<T> condition) {
        final List<T> found = new ArrayList<T>();
        collect(root, type, condition, found);
        return found;
    }

    private static <T extends Component> void collect(final Component c, final Class<T> type, final Predicate<T> condition, final List<T> found) {
        if (type.isInstance(c) && condition.test(type.cast(c))) {
            found.add(type.cast(c));
        }
        final Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
                : c instanceof Container ? ((Container) c).getComponents() : new Component[0];
        for (final Component child : children) {
            collect(child, type, condition, found);
        }
    }
}
