/*
 * Builds a modal dialog that lists the registered preferences in a tree of containers and shows
 * the visible preferences of the selected branch in a two-column table. Top-level containers with
 * the same name are merged into one branch node, and the merged map remembers every container
 * behind that node. Selecting a tree node refills the shared shown list, which the table model,
 * the renderer and the click and button handlers all read by row index. Edits and defaults are
 * written through PreferenceService, and then the table is refreshed so every cell rereads the
 * stored values.
 */
package selveria.cfmu.chmi.preference.editor;

import selveria.cfmu.chmi.preference.Preference;
import selveria.cfmu.chmi.preference.PreferenceContainer;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.TowerIdentifier;
import selveria.cfmu.chmi.preference.model.AddressId;
import selveria.cfmu.chmi.preference.model.TrafficCountPilingOrder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Editor of the registered preferences: the preference tree on the left, the visible
 * preferences of the selected branch on the right. A double click edits a value; "Default" puts
 * the default back.
 */
public class PreferenceEditor extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Preferences of the selected branch in table row order. The model, the renderer and both
     * handlers index into this list, so it must change only together with a fireTableDataChanged
     * call.
     */
    private final List<Preference<?>> shown = new ArrayList<Preference<?>>();

    private final PreferenceTableModel model = new PreferenceTableModel();

    private final JTable table = new JTable(model);

    /**
     * Maps the branch node of each top-level container name to every container with that name.
     * Nested nodes are absent from this map, and showContainer falls back to their own container.
     */
    private final Map<DefaultMutableTreeNode, List<PreferenceContainer>> merged = new HashMap<DefaultMutableTreeNode, List<PreferenceContainer>>();

    /**
     * @param selectedKey preference to show first (its branch, its row selected), or null
     */
    public PreferenceEditor(final Frame owner, final PreferenceKey<?> selectedKey) {
        super(owner, "Preferences", true);
        final DefaultMutableTreeNode root = new DefaultMutableTreeNode("Preferences");
        TreePath selectedPath = null;
        final Map<String, DefaultMutableTreeNode> roots = new HashMap<String, DefaultMutableTreeNode>();
        for (PreferenceContainer container : PreferenceService.getPreferenceTrees()) {
            // trees with the same root name (such as "CHMI") share one branch
            DefaultMutableTreeNode node = roots.get(container.getName());
            if (node == null) {
                node = new DefaultMutableTreeNode(container);
                root.add(node);
                roots.put(container.getName(), node);
            }
            // Every container with the name is kept, so a branch shared by two trees lists the
            // preferences of both.
            merged.computeIfAbsent(node, n -> new ArrayList<PreferenceContainer>()).add(container);
            // The children of every same-named container go under the one shared node. Only the
            // first tree that holds selectedKey decides the path.
            final TreePath path = addChildren(node, container, selectedKey);
            selectedPath = selectedPath == null ? path : selectedPath;
        }
        final JTree tree = new JTree(root);
        tree.addTreeSelectionListener(e -> showContainer(tree.getLastSelectedPathComponent()));
        table.setDefaultRenderer(Object.class, new ValueRenderer());
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                // Acts on the selected row. edit itself ignores preferences that are not editable.
                if (e.getClickCount() == 2 && table.getSelectedRow() >= 0) {
                    edit(shown.get(table.getSelectedRow()));
                }
            }
        });
        final JButton defaultButton = new JButton("Default");
        defaultButton.addActionListener(e -> {
            if (table.getSelectedRow() >= 0 && shown.get(table.getSelectedRow()).isEditable()) {
                // A null value is stored, which the class comment describes as putting the default
                // back. Non-editable rows are skipped.
                PreferenceService.setValue(shown.get(table.getSelectedRow()).getKey(), null);
                model.fireTableDataChanged();
            }
        });
        final JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> dispose());
        final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(defaultButton);
        buttons.add(closeButton);
        final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), new JScrollPane(table));
        split.setDividerLocation(260);
        getContentPane().add(split, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Selecting the path runs the tree listener at once, which fills shown, so the loop below
        // can find the row of the selected key.
        if (selectedPath != null) {
            tree.setSelectionPath(selectedPath);
            tree.scrollPathToVisible(selectedPath);
            for (int row = 0; row < shown.size(); row++) {
                if (shown.get(row).getKey().equals(selectedKey)) {
                    table.setRowSelectionInterval(row, row);
                }
            }
        }
        setSize(850, 550);
        setLocationRelativeTo(owner);
    }

    /**
     * Adds the container's children under its node; returns the path of the branch holding the selected key, or
     * null.
     */
    private static TreePath addChildren(final DefaultMutableTreeNode node, final PreferenceContainer container,
            final PreferenceKey<?> selectedKey) {
        TreePath found = null;
        // Each child is either a container, which is walked recursively, or a preference. The
        // returned path is that of the node directly holding the key, and the first match in
        // depth-first order wins.
        for (Object child : container.getChildren()) {
            if (child instanceof PreferenceContainer) {
                final DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);
                node.add(childNode);
                final TreePath path = addChildren(childNode, (PreferenceContainer) child, selectedKey);
                found = found == null ? path : found;
            } else if (((Preference<?>) child).getKey().equals(selectedKey)) {
                found = new TreePath(node.getPath());
            }
        }
        return found;
    }

    /**
     * Replaces the table rows with the non-hidden preferences directly under the selected node. A
     * selection whose user object is not a container, such as the "Preferences" root, leaves the
     * table empty.
     */
    private void showContainer(final Object node) {
        shown.clear();
        if (node instanceof DefaultMutableTreeNode
                && ((DefaultMutableTreeNode) node).getUserObject() instanceof PreferenceContainer) {
            // Merged top-level branches list the preferences of all their containers in tree
            // order. Nested nodes use only their own container.
            for (PreferenceContainer container : merged.getOrDefault(node,
                    Arrays.asList((PreferenceContainer) ((DefaultMutableTreeNode) node).getUserObject()))) {
                for (Object child : container.getChildren()) {
                    if (child instanceof Preference && !((Preference<?>) child).isHidden()) {
                        shown.add((Preference<?>) child);
                    }
                }
            }
        }
        model.fireTableDataChanged();
    }

    /**
     * Builds the cell text for a preference's current value; it is also the initial input of the
     * edit dialogs. A null value gives an empty cell.
     */
    private static String text(final Preference<?> preference) {
        final Object value = PreferenceService.getValue(preference.getKey());
        if (value == null) {
            return "";
        }
        if (value instanceof TowerIdentifier) {
            return (((TowerIdentifier) value).isAerodrome() ? "AD " : "AZ ") + ((TowerIdentifier) value).getIdentifier();
        }
        if (value instanceof TrafficCountPilingOrder) {
            // Example: the order {3, 0, 1} prints as "[3, 0, 1]", and removing the brackets and
            // spaces gives "3,0,1", the form that edit parses back.
            return Arrays.toString(((TrafficCountPilingOrder) value).getOrder()).replaceAll("[\\[\\] ]", "");
        }
        // Newlines in multi-line values become commas so the value fits in one cell and on one
        // input line. edit turns them back into newlines for String[] values that have no specific
        // format.
        return PreferenceService.toText(preference.getKey(), value).replace('\n', ',');
    }

    /**
     * Opens the editor that matches the key's type and stores the result. A null result, from a
     * cancel or a parse failure, leaves the stored value untouched, so cancelling never resets a
     * preference.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void edit(final Preference preference) {
        if (!preference.isEditable()) {
            return;
        }
        final PreferenceKey key = preference.getKey();
        final Object value = PreferenceService.getValue(key);
        final Class<?> type = key.getType();
        Object newValue = value;
        if (type == Boolean.class) {
            // Toggles the value. A null value counts as false and becomes true.
            newValue = !Boolean.TRUE.equals(value);
        } else if (type == Color.class) {
            newValue = JColorChooser.showDialog(this, preference.getLabel(), (Color) value);
        } else if (type == TowerIdentifier.class) {
            // The chooser is prefilled from the current value, with either the aerodrome or the
            // aerodrome set depending on isAerodrome.
            final IdentifierChooser chooser = new IdentifierChooser((Frame) getOwner());
            if (value != null) {
                chooser.setAerodromeSelected(((TowerIdentifier) value).isAerodrome());
                if (((TowerIdentifier) value).isAerodrome()) {
                    chooser.setAerodrome(((TowerIdentifier) value).getIdentifier());
                } else {
                    chooser.setAerodromeSet(((TowerIdentifier) value).getIdentifier());
                }
            }
            chooser.setVisible(true);
            // Cancelling gives null. Otherwise the identifier is rebuilt from whichever of the two
            // choices is selected.
            newValue = !chooser.isOk() ? null : chooser.isAerodromeSelected()
                    ? new TowerIdentifier(1, chooser.getAerodrome()) : new TowerIdentifier(0, chooser.getAerodromeSet());
        } else if (type == AddressId.class) {
            newValue = AddressIdCustomizer.edit(this, preference.getLabel(), (AddressId) value);
        } else if (preference.getPossibleValues() != null) {
            final Object[] possible = preference.getPossibleValues();
            // Values are offered as their text forms, with the current text preselected. The
            // chosen text is mapped back to its value by position, so two values with the same
            // text resolve to the first one.
            final String[] texts = new String[possible.length];
            for (int i = 0; i < possible.length; i++) {
                texts[i] = PreferenceService.toText(key, possible[i]);
            }
            final Object chosen = JOptionPane.showInputDialog(this, preference.getDescription(), preference.getLabel(),
                    JOptionPane.QUESTION_MESSAGE, null, texts, text(preference));
            newValue = chosen == null ? null : possible[Arrays.asList(texts).indexOf(chosen)];
        } else {
            final String input = (String) JOptionPane.showInputDialog(this, preference.getDescription(),
                    preference.getLabel(), JOptionPane.QUESTION_MESSAGE, null, null, text(preference));
            try {
                // Example: the piling order text "3, 0,1" is split on commas, trimmed and parsed
                // into {3, 0, 1}. Other types go through PreferenceService.fromText, with commas
                // first turned back into newlines for plain String[] values.
                newValue = input == null ? null : type == TrafficCountPilingOrder.class
                        ? new TrafficCountPilingOrder(Arrays.stream(input.split(",")).map(String::trim)
                                .mapToInt(Integer::parseInt).toArray())
                        : PreferenceService.fromText(key, type == String[].class && preference.getSpecificFormat() == null
                                ? input.replace(',', '\n') : input);
            } catch (ParseException | RuntimeException e) {
                // A ParseException or a runtime failure such as NumberFormatException is reported,
                // and the value is left unchanged.
                JOptionPane.showMessageDialog(this, "\"" + input + "\" is not a valid value.", preference.getLabel(),
                        JOptionPane.ERROR_MESSAGE);
                newValue = null;
            }
        }
        if (newValue != null) {
            // Only a non-null result is stored, and then the table rereads every cell.
            PreferenceService.setValue(key, newValue);
            model.fireTableDataChanged();
        }
    }

    /**
     * Presents shown as two columns: the label, then the value text. That text is recomputed from
     * PreferenceService on each call, so a refresh always shows the stored values.
     */
    private final class PreferenceTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        public int getRowCount() {
            return shown.size();
        }

        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(final int column) {
            return column == 0 ? "Preference" : "Value";
        }

        public Object getValueAt(final int row, final int column) {
            return column == 0 ? shown.get(row).getLabel() : text(shown.get(row));
        }
    }

    /**
     * One label renders all cells, so its background, tooltip and enabled state are set again on
     * every call.
     */
    private final class ValueRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(final JTable jtable, final Object value, final boolean selected,
                final boolean focus, final int row, final int column) {
            final JLabel label = (JLabel) super.getTableCellRendererComponent(jtable, value, selected, focus, row, column);
            final Preference<?> preference = shown.get(row);
            final Object current = PreferenceService.getValue(preference.getKey());
            label.setToolTipText(preference.getDescription());
            // Non-editable preferences are drawn disabled in both columns.
            label.setEnabled(preference.isEditable());
            // A colour value paints its own cell unless the row is selected. Otherwise the table
            // background is restored, because the label is reused and a colour set for an earlier
            // row would stay.
            if (column == 1 && current instanceof Color && !selected) {
                label.setBackground((Color) current);
            } else if (!selected) {
                label.setBackground(jtable.getBackground());
            }
            return label;
        }
    }
}
