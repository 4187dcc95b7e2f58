/*
 * Runs a modal dialog that splits a flight list's columns into a shown table and a hidden table,
 * and stores the hidden names in a preference chosen by the query type. The constructor reads the
 * stored hidden names, fills the hidden table with them and fills the shown table with every model
 * column not among them. Moves between the tables go through addSelection and removeSelection,
 * which rebuild both tables' contents and then refresh the button states. Apply and Save are
 * enabled only while isChanged finds that the hidden list differs from the stored one. Apply and
 * Save write the preference and set changesApplied, and Cancel or closing the window writes the
 * stored snapshot back only if that flag is set.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightlist;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableModel;
import selveria.cfmu.chmi.view.ChmiIconFactory;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.StringTableModel;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog to modify the columns displayed in the table.
 * 
 */
public class ShowHideColumnsDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /** Apply button. */
    private final JButton applyButton;

    /** Save button. */
    private final JButton saveButton;

    /** Cancel button. */
    private final JButton cancelButton;

    /** Add Selection button. */
    private final JButton addButton;

    /** Remove Selection button. */
    private final JButton removeButton;

    /** Table of visible columns. */
    private final JTable availableColumnsTable;

    /** Table of hidden columns. */
    private final JTable hiddenColumnsTable;

    /** Hidden columns. */
    private String[] hiddenColumns;

    /** Available columns. */
    private final List<String> originalColumnNames = new ArrayList<String>();

    /** Preference key for saving changes to the columns. */
    private PreferenceKey<String[]> prefKey;

    /** Boolean indicating if changes to the columns have been applied. */
    private boolean changesApplied = false;

    /**
     * Construct the dialog to add or remove columns from the table.
     * 
     * @param parent The parent.
     * @param model The table model.
     * @param query The flight query the list was produced by.
     */
    public ShowHideColumnsDialog(Frame parent,
            ChmiHidableAndSortableTableModel<?> model,
            FlightQuery query) {
        super(parent);
        getContentPane().setLayout(new BorderLayout());

        String location = null;
        // Maps the query kind to the title text; any other kind throws before a component is
        // built, so no dialog exists for it.
        switch(FlightQuery.discriminator(query)) {
        	case _atfcm_AdFlightQuery:
        		location = "Aerodrome";
        		break;
        	case _atfcm_AoFlightQuery:
        		location = "Aircraft Operator";
        		break;
        	case _atfcm_AsFlightQuery:
        		location = "Airspace";
        		break;
        	case _atfcm_AzFlightQuery:
        		location = "Aerodrome Set";
        		break;
        	case _atfcm_RgFlightQuery:
        		location = "Regulation";
        		break;
        	case _atfcm_SpFlightQuery:
        		location = "Point";
        		break;
        	case _atfcm_TvFlightQuery:
        		location = "Traffic Volume";
        		break;
        	case _atfcm_AcFlightQuery:
        		location = "Aircraft ID";
        		break;
        	default:
        	    throw new RuntimeException("Invalid Flight Query Selection!");
        }
        setTitle("Show / Hide Columns for Flight List by " + location);
        setModal(true);

        // Buttons to add/remove elements from tables
        ImageIcon icoAdd = ChmiIconFactory.getInstance().getImage(
                106, 2, Color.blue);
        ImageIcon icoRemove = ChmiIconFactory.getInstance().getImage(
                107, 2, Color.blue);
        addButton = new JButton(icoAdd);
        addButton.setName("AddButton");
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                addSelection();
            }
        });
        removeButton = new JButton(icoRemove);
        removeButton.setName("RemoveButton");
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                removeSelection();
            }
        });
        JPanel pnlAddRemove = new JPanel(new GridLayout(2, 1, 20, 20));
        pnlAddRemove.add(addButton);
        pnlAddRemove.add(removeButton);

        // Get list prefs
        final Color listBg = (Color) PreferenceService
                .getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        final Color listFg = (Color) PreferenceService
                .getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        final Font listFont = (Font) PreferenceService
                .getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);

        availableColumnsTable = new JTable();
        StringTableModel availableColumnsTableModel = new StringTableModel(
                "Shown Column", availableColumnsTable, true);
        // Sorts the single name column in INC order; the hidden table gets the same sorting below.
        availableColumnsTableModel
                .setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
        availableColumnsTable.setBackground(listBg);
        availableColumnsTable.setForeground(listFg);
        availableColumnsTable.setFont(listFont);
        availableColumnsTable.setName("AvailableColumns");
        // Only click counts above one act, so a double click hides the clicked selection and a
        // single click just selects.
        availableColumnsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                availableColumnsMouseClicked(e.getClickCount());
            }
        });
        // Every selection change re-evaluates which of the add and remove buttons is enabled.
        availableColumnsTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        updateDisplay();
                    }
                });

        hiddenColumnsTable = new JTable();
        StringTableModel hiddenColumnsTableModel = new StringTableModel(
                "Hidden Column", hiddenColumnsTable, true);
        hiddenColumnsTableModel
                .setSorting(0, ChmiSortableTableModel.SortingOrder.INC);

        // Each query kind has its own preference key, so hiding a column for one kind of list
        // leaves the others unchanged.
        switch(FlightQuery.discriminator(query)) {
        	case _atfcm_AdFlightQuery:
        		prefKey = AtfcmPreferences.ATFM_VOLFL_AD_HIDDEN_COLUMNS;
        		break;
        	case _atfcm_AoFlightQuery:
        		prefKey = AtfcmPreferences.ATFM_VOLFL_AO_HIDDEN_COLUMNS;
        		break;
        	case _atfcm_AsFlightQuery:
        		prefKey = AtfcmPreferences.ATFM_VOLFL_AS_HIDDEN_COLUMNS;
        		break;
        	case _atfcm_AzFlightQuery:
        		prefKey = AtfcmPreferences.ATFM_VOLFL_AZ_HIDDEN_COLUMNS;
        		break;
        	case _atfcm_RgFlightQuery:
        		prefKey = AtfcmPreferences.ATFM_VOLFL_RG_HIDDEN_COLUMNS;
        		break;
        	case _atfcm_SpFlightQuery:
        		prefKey = AtfcmPreferences.ATFM_VOLFL_SP_HIDDEN_COLUMNS;
        		break;
        	case _atfcm_TvFlightQuery:
        		prefKey = AtfcmPreferences.ATFM_VOLFL_TV_HIDDEN_COLUMNS;
        		break;
        	case _atfcm_AcFlightQuery:
        		prefKey = AtfcmPreferences.ATFM_VOLFL_AC_HIDDEN_COLUMNS;
        		break;
        	default:
        		prefKey = null;
        		break;
        }

        // Read before any table content is set, so the snapshot holds the value in force when the
        // dialog opened.
        hiddenColumns = (String[]) PreferenceService.getValue(prefKey);
        // A null or empty stored value shows as an empty hidden table.
        hiddenColumnsTableModel
                .setContent(hiddenColumns == null || hiddenColumns.length <= 0 ? new String[0] : hiddenColumns);

        // Add the Visible Columns into the source list of tables
        List<String> hiddenList = new ArrayList<String>();
        // hiddenList stays empty unless names are stored; the Arrays.asList view is only read from
        // below.
        if (hiddenColumns != null && hiddenColumns.length > 0)
            hiddenList = Arrays.asList(hiddenColumns);
        // Every model column whose name is not stored as hidden is shown: columns A, B and C with
        // {B} stored give A and C in the shown table.
        for (int column = 0; column < model.getColumnCount(); column++) {
            if (!hiddenList.contains(model.getColumnName(column))) {
                originalColumnNames.add(model.getColumnName(column));
            }
        }
        availableColumnsTableModel.setContent(originalColumnNames);

        hiddenColumnsTable.setBackground(listBg);
        hiddenColumnsTable.setForeground(listFg);
        hiddenColumnsTable.setFont(listFont);
        hiddenColumnsTable.setName("HiddenColumns");
        hiddenColumnsTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                hiddenColumnsMouseClicked(e.getClickCount());
            }
        });
        hiddenColumnsTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        updateDisplay();
                    }
                });

        // Sets initial button states; the selection calls below fire the listeners, which run it
        // again.
        updateDisplay();

        // Math.min with 0 gives index 0 whenever the table has rows, so the first row starts
        // selected.
        int index = Math.min(hiddenColumnsTable.getRowCount() - 1, 0);
        hiddenColumnsTable.getSelectionModel().setSelectionInterval(index,
                index);

        index = Math.min(availableColumnsTable.getRowCount() - 1, 0);
        availableColumnsTable.getSelectionModel().setSelectionInterval(index,
                index);

        final JScrollPane availableScrollPane = new JScrollPane(
                availableColumnsTable);
        final JScrollPane hiddenScrollPane = new JScrollPane(hiddenColumnsTable);

        // MAIN panel
        JPanel mainPanel = new JPanel(new GridBagLayout());
        mainPanel.setBorder(new TitledBorder("Select columns to be hidden"));
        Insets listInsets = new Insets(0, 10, 10, 10);
        // Both tables get equal weights and fill their cells, while the add/remove buttons sit
        // between them at their natural size.
        mainPanel.add(availableScrollPane, new GridBagConstraints(0, 0, 1, 1,
                1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, listInsets, 0, 0));
        mainPanel.add(pnlAddRemove, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(hiddenScrollPane, new GridBagConstraints(2, 0, 1, 1, 1.0,
                1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, listInsets, 0, 0));
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // Action buttons
        applyButton = new JButton("Apply");
        applyButton.setMnemonic('A');
        // Commits the hidden list and then disables only Apply; Save keeps its state until the
        // next move refreshes both buttons.
        applyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                applyChanges();
                applyButton.setEnabled(false);
            }
        });
        saveButton = new JButton("Save");
        saveButton.setMnemonic('S');
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Save always writes the hidden list as it is now, even after an Apply, since
                // columns may have been moved after that Apply; then it closes.
                applyChanges();
                dispose();
            }
        });
        cancelButton = new JButton("Cancel");
        cancelButton.setMnemonic('C');
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // Only restores the snapshot if something was written, so cancelling without Apply
                // or Save leaves the preference untouched.
                if (changesApplied)
                    revertChanges();
                dispose();
            }
        });
        // Both start disabled because the tables match the stored preference until a column is
        // moved.
        applyButton.setEnabled(false);
        saveButton.setEnabled(false);

        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonsPanel.add(applyButton);
        buttonsPanel.add(saveButton);
        buttonsPanel.add(cancelButton);
        getContentPane().add(buttonsPanel, BorderLayout.SOUTH);
        pack();

        // Size
        setSize(400, 300);
        setLocationRelativeTo(DesktopManager.getInstance()
                .getDesktopFrame());

        // Note: we need to close this window with a cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // Closing the window is routed through the Cancel button, so it runs the same rollback and
        // dispose.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                cancelButton.doClick();
            }
        });
    }

    /**
     * Mouse click on the shown columns table; a double click hides the selection.
     * 
     * @param count The number of clicks
     */
    private void availableColumnsMouseClicked(int count) {
        if (count > 1)
            addSelection();
    }

    /**
     * Mouse click on the hidden columns table; a double click shows the selection again.
     * 
     * @param count The number of clicks
     */
    public void hiddenColumnsMouseClicked(int count) {
        if (count > 1)
            removeSelection();
    }

    /**
     * "Add Column to List" button actionPerformed.
     */
    private void addSelection() {
        // Hiding needs a selection and at least two shown rows; with a single shown column nothing
        // moves.
        int[] selectedRow = availableColumnsTable.getSelectedRows();
        if (selectedRow.length > 0 && availableColumnsTable.getRowCount() > 1) {
            StringTableModel selectedModel = (StringTableModel) hiddenColumnsTable
                    .getModel();
            StringTableModel availableModel = (StringTableModel) availableColumnsTable
                    .getModel();

            Collection<String> currentSelection = selectedModel
                    .getVisibleContent();
            List<String> visibleList = new ArrayList<String>(availableModel
                    .getVisibleContent());

            // Each selected row index is turned into its name before either model's content is
            // replaced, so the indices still match the rows the user selected.
            for (int i = 0; i < selectedRow.length; i++) {
                String unit = (String) availableModel
                        .getObjectAtVisibleRow(selectedRow[i]);
                currentSelection.add(unit);
                visibleList.remove(unit);
            }
            availableModel.setContent(visibleList);
            selectedModel.setContent(currentSelection);
            // Selects the last row of the hidden table after the move.
            hiddenColumnsTable.setRowSelectionInterval(
                    currentSelection.size() - 1, currentSelection.size() - 1);
        }
        updateDisplay();
        updateButtons();
    }

    /**
     * Update the status of the applyButton depending on changes to the original
     * list.
     */
    private void updateButtons() {
        // Apply and Save follow the same test, so moving a column out and back again disables them
        // both once the list matches the snapshot.
        boolean enabled = isChanged();
        applyButton.setEnabled(enabled);
        saveButton.setEnabled(enabled);
    }

    /**
     * "Remove Column from List" button actionPerformed.
     */
    private void removeSelection() {
        int[] selectedRow = hiddenColumnsTable.getSelectedRows();
        if (selectedRow.length > 0) {
            StringTableModel selectedModel = (StringTableModel) hiddenColumnsTable
                    .getModel();
            StringTableModel availableModel = (StringTableModel) availableColumnsTable
                    .getModel();

            Collection<String> currentSelection = selectedModel
                    .getVisibleContent();
            List<String> visibleList = new ArrayList<String>(availableModel
                    .getVisibleContent());

            String unit;
            // Names come from the hidden table's selected rows and are appended to the shown list
            // before both contents are replaced.
            for (int i = 0; i < selectedRow.length; i++) {
                unit = (String) selectedModel
                        .getObjectAtVisibleRow(selectedRow[i]);
                currentSelection.remove(unit);
                visibleList.add(unit);
            }

            availableModel.setContent(visibleList);
            selectedModel.setContent(currentSelection);
            // The index is -1 when the hidden table has been emptied, and then nothing is
            // selected.
            int index = currentSelection.size() - 1;
            if (index >= 0)
                hiddenColumnsTable.setRowSelectionInterval(index, index);
        }
        updateDisplay();
        updateButtons();
    }

    /**
     * Update the state of the add/remove buttons.
     */
    private void updateDisplay() {
        removeButton.setEnabled(hiddenColumnsTable.getSelectedRowCount() > 0);
        // Adding is allowed only if at least one shown row stays unselected and there are two or
        // more rows: with 3 shown rows and all 3 selected, the button is disabled, so at least one
        // column always stays shown via the button.
        addButton.setEnabled(availableColumnsTable.getSelectedRowCount() > 0
                && availableColumnsTable.getSelectedRowCount() < availableColumnsTable
                        .getRowCount()
                && availableColumnsTable.getRowCount() > 1);
        // Every update moves keyboard focus to the hidden table, including updates caused by
        // clicks in the shown table.
        hiddenColumnsTable.requestFocusInWindow();
    }

    /**
     * Apply the changes by commit to preferences.
     */
    private void applyChanges() {
        // With no key there is nowhere to store the list, so nothing is written and changesApplied
        // stays false.
        if (prefKey == null)
            return;
        StringTableModel selectedModel = (StringTableModel) hiddenColumnsTable
                .getModel();
        // Stores the hidden table's current names as an array under the per-query key.
        PreferenceService.setValue(prefKey, selectedModel.getVisibleContent()
                .toArray(new String[0]));
        changesApplied = true;
    }

    /**
     * Revert changes by rolling-back to the previous setting of the hidden columns.
     */
    private void revertChanges() {
        if (prefKey == null)
            return;
        // Writes back the snapshot taken in the constructor, which may be null if no value was
        // stored then.
        PreferenceService.setValue(prefKey, hiddenColumns);
    }

    /**
     * Test if a change in the list has been made.
     * 
     * @return True if changed
     */
    private boolean isChanged() {
        StringTableModel selectedModel = (StringTableModel) hiddenColumnsTable
                .getModel();
        String[] newHiddenColumns = selectedModel.getVisibleContent().toArray(
                new String[0]);
        // A non-empty hidden list with no stored value counts as a change; an empty list with no
        // stored value does not.
        if (newHiddenColumns.length > 0 && hiddenColumns == null)
            return true;
        if (hiddenColumns != null) {
            if (newHiddenColumns.length != hiddenColumns.length)
                return true;
            // Names are compared position by position, so the same names in a different order
            // count as a change; for example, stored {A, B} against current {B, A} gives true.
            for (int i = 0; i < newHiddenColumns.length; i++) {
                if (!hiddenColumns[i].equals(newHiddenColumns[i]))
                    return true;
            }
        }
        return false;
    }

}
