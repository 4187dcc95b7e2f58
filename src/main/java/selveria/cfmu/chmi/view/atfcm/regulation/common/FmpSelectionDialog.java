/*
 * Lets the user move FMP identifiers between a sorted available list and a sorted selected list,
 * then confirm or cancel. The arrow buttons and double-clicks go through addSelection and
 * removeSelection, which rewrite the selected table's model content. The selection listeners and
 * both of those methods call updateDisplay, which refreshes the count label and the arrow buttons'
 * enabled states. When the dialog is shown, checkForInconsistancy offers to drop selected entries
 * that are missing from the available list. The shared isCanceled flag is set by Cancel, by OK or
 * by the close prompt, and it decides whether getSelectedFmps returns the table's rows or an empty
 * list.
 */
package selveria.cfmu.chmi.view.atfcm.regulation.common;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.ExtendedDateFormat;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.CHMIOptionPane;
import selveria.cfmu.chmi.view.ChmiIconFactory;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.StringTableModel;
import selveria.cfmu.cua.domain.DateTime;

import java.awt.BorderLayout;
import java.awt.Color;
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
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog to select the FMP.
 */
public class FmpSelectionDialog extends JDialog  {

    /**
     * serialVersionUID.
     */
	private static final long serialVersionUID = 1L;
	
	private JTable availableFmpsTable;
    private JTable selectedFmpsTable;
    private JTextField queryDateTextField;
    private JButton addButton;
    private JButton removeButton;
    private JButton okButton;
    private JButton cancelButton;
    private JTextField totalSelectedFmpsTextField;
    /**
     * The pattern renders the reply date as abbreviated weekday, two-digit day, abbreviated month
     * name and four-digit year for the read-only header field.
     */
    private ExtendedDateFormat queryDateFormat = new ExtendedDateFormat(new DateTimeFormat("EEE dd MMM yyyy"));
    /**
     * Kept as the list passed in, and used only to compare against the current rows when the
     * window is closed.
     */
    private final List<String> originalSelection;
    /**
     * Read by getSelectedFmps: while this is true, it returns an empty list instead of the
     * selected rows.
     */
    private boolean isCanceled = false;

    public FmpSelectionDialog(final Frame parent, final List<String> availableFmps,
                              final List<String> selectedFmps, final DateTime replyDate) {
        super(parent);
        originalSelection = selectedFmps;
        setTitle ("FMP Selection");

        // Get user preferences
        Color listBg = (Color) PreferenceService.getValue (AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        Color listFg = (Color) PreferenceService.getValue (AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        Font listFont = (Font) PreferenceService.getValue (AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);

        final JPanel mainPanel = new JPanel (new GridBagLayout());
        // Two rows and one column, so the add button sits above the remove button with 20 pixels
        // between them.
        final JPanel pnlAddRemove = new JPanel (new GridLayout (2, 1, 20, 20));
        final ImageIcon icoAdd = ChmiIconFactory.getInstance().getImage(106, 2, Color.blue);
        final ImageIcon icoRemove = ChmiIconFactory.getInstance().getImage(107, 2, Color.blue);
        final Insets labelsInsets = new Insets (10, 10, 00, 10);
        final Insets listInsets = new Insets (0, 10, 10, 10);

        totalSelectedFmpsTextField = new JTextField();
        totalSelectedFmpsTextField.setEditable(false);
        totalSelectedFmpsTextField.setFocusable(false);
        totalSelectedFmpsTextField.setBorder(null);
        queryDateTextField = new JTextField();
        queryDateTextField.setEditable(false);
        queryDateTextField.setFocusable(false);
        queryDateTextField.setText(queryDateFormat.format(replyDate));
        queryDateTextField.setFont (listFont);

        final JPanel  okCancelButtonPanel = new JPanel (new GridLayout (1, 2, 10, 0));
        okButton = new JButton("OK");
        okButton.setName("OkButton");
        // OK goes through apply, which closes the dialog only when at least one FMP is selected.
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                apply();
            }
        });
        okButton.setMnemonic('O');
        okButton.setDefaultCapable(true);
        cancelButton = new JButton("Cancel");
        cancelButton.setName("CancelButton");
        cancelButton.setMnemonic('C');
        cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                cancel();
            }
        });
        okCancelButtonPanel.add (okButton);
        okCancelButtonPanel.add (cancelButton);

        availableFmpsTable = new JTable();
        // Later code casts each table's getModel() to StringTableModel, so this constructor is
        // relied on to install the model on the table it is given.
        StringTableModel avUnitTableModel = new StringTableModel("Available List", availableFmpsTable, true);
        avUnitTableModel.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
        avUnitTableModel.setPreserveSelection(true);
        avUnitTableModel.setContent(availableFmps);
        availableFmpsTable.setBackground (listBg);
        availableFmpsTable.setForeground (listFg);
        availableFmpsTable.setFont (listFont);
        availableFmpsTable.getTableHeader().setFont (listFont);
        availableFmpsTable.setName ("AvailableFmps");
        availableFmpsTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(final MouseEvent e)
            {
                availableMouseClicked(e.getClickCount());
            }
        });
        // Any change of highlighted rows in either table reruns updateDisplay, which keeps the
        // arrow buttons' enabled states in step.
        availableFmpsTable.getSelectionModel().addListSelectionListener (new ListSelectionListener()
        {
            public void valueChanged(final ListSelectionEvent e)
            {
                updateDisplay();
            }
        });

        selectedFmpsTable = new JTable();
        StringTableModel selUnitTableModel = new StringTableModel("Selected List", selectedFmpsTable, true);
        selUnitTableModel.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
        selUnitTableModel.setContent(selectedFmps);
        selectedFmpsTable.setBackground (listBg);
        selectedFmpsTable.setForeground (listFg);
        selectedFmpsTable.setFont (listFont);
        selectedFmpsTable.getTableHeader().setFont (listFont);
        selectedFmpsTable.setName ("SelectedFmps");
        selectedFmpsTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(final MouseEvent e)
            {
                selectedMouseClicked(e.getClickCount());
            }
        });
        selectedFmpsTable.getSelectionModel().addListSelectionListener (new ListSelectionListener()
        {
            public void valueChanged(final ListSelectionEvent e)
            {
                updateDisplay();
            }
        });

        JScrollPane availableScrollPane = new JScrollPane (availableFmpsTable);
        JScrollPane selectedScrollPane = new JScrollPane (selectedFmpsTable);

        addButton = new JButton (icoAdd);
        addButton.setName("AddButton");
        addButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                addSelection();
            }
        });
        removeButton = new JButton (icoRemove);
        removeButton.setName("RemoveButton");
        removeButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(final ActionEvent event)
            {
                removeSelection();
            }
        });
        pnlAddRemove.add (addButton);
        pnlAddRemove.add (removeButton);

        // Sets the count label before the initial selection below; selecting rows then fires the
        // selection listeners, which run updateDisplay again.
        updateDisplay();
        // Selects the first row when the table has any: with 5 rows, min(4, 0) gives 0; with an
        // empty table the index is -1.
        int index = Math.min (selectedFmpsTable.getRowCount() - 1, 0);
        selectedFmpsTable.getSelectionModel().setSelectionInterval (index, index);
        index = Math.min (availableFmpsTable.getRowCount() - 1, 0);
        availableFmpsTable.getSelectionModel().setSelectionInterval (index, index);

        // Column 0 holds the query date above the available list, column 1 the add and remove
        // buttons, and column 2 the count label above the selected list; row 2 carries OK and
        // Cancel across all three columns, right-aligned.
        mainPanel.add (queryDateTextField, new GridBagConstraints (0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, labelsInsets, 0, 0));
        mainPanel.add (availableScrollPane, new GridBagConstraints (0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, listInsets, 0, 0));
        mainPanel.add (pnlAddRemove, new GridBagConstraints (1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
            GridBagConstraints.NONE, new Insets (0, 0, 0, 0), 0, 0));
        mainPanel.add (totalSelectedFmpsTextField, new GridBagConstraints (2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.HORIZONTAL, labelsInsets, 0, 0));
        mainPanel.add (selectedScrollPane, new GridBagConstraints (2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
            GridBagConstraints.BOTH, listInsets, 0, 0));
        mainPanel.add (okCancelButtonPanel, new GridBagConstraints (0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, listInsets, 0, 0));

        this.getContentPane().setLayout (new BorderLayout());
        this.getContentPane().add (mainPanel, BorderLayout.CENTER);
        pack();

        // The closing handler only acts when the current rows differ from the list passed in; an
        // unchanged selection closes without a prompt and leaves isCanceled as it was.
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing (final WindowEvent evt)
            {
                if (isUserSelectionChanged())
                {
                    final int result = CHMIOptionPane.showConfirmDialog (FmpSelectionDialog.this,
                    	"You have changed some of your FMP(s) selection.",
                        "Do you want to save them before closing?",
                        "FMP Selection",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                    // Yes goes through apply, so an empty selection only shows that method's
                    // message; No marks the dialog canceled, so getSelectedFmps then returns an
                    // empty list.
                    if (result == JOptionPane.YES_OPTION)
                    {
                        apply();
                    }
                    else
                    {
                        isCanceled = true;
                    }
                }
            }
        });
    }

    /**
     * Method getSelectedFmps.
     * @return List of selected FMP
     */
    @SuppressWarnings("synthetic-access")
	public List<String> getSelectedFmps()
    {
        List<String> selection = new ArrayList<String>();
        // After Cancel or a No at the close prompt, the result is empty whatever the table shows;
        // otherwise rows are read in display order from column 0.
        if(!isCanceled) {
        	for(int i = 0; i < selectedFmpsTable.getRowCount(); i++) {
        		selection.add((String) selectedFmpsTable.getValueAt(i, 0));
        	}
        }
        return selection;
    }

    @Override
	public void setVisible(final boolean b) {
    	// run the consistency check once the dialog is displayed
    	if (b) {
		// The check is posted to the event queue rather than called before super.setVisible, so
		// its prompt opens after the show request is handled; hiding the dialog queues nothing.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
		    	checkForInconsistancy();
			}
		});
    	}

    	super.setVisible(b);
	}

	@SuppressWarnings("synthetic-access")
    private void apply()
    {
        // An empty selected list is refused: the message is shown, the dialog stays open and
        // isCanceled is left unchanged.
        if (selectedFmpsTable.getRowCount() > 0)
        {
        	isCanceled = false;
            this.dispose();
        }
        else
        {
            CHMIOptionPane.showMessageDialog(this,
            	"No FMP currently selected.",
                "Select at least one FMP in the list.",
                "FMP Selection",
                JOptionPane.OK_OPTION);
        }
    }

    private void cancel()
    {
    	// Set before dispose so that getSelectedFmps, read afterwards, returns an empty list.
    	isCanceled = true;
        this.dispose();
    }

    private void availableMouseClicked (final int count)
    {
        // A click count of 2 or more adds the highlighted rows; single clicks only change the
        // highlight.
        if (count > 1)
        {
            addSelection();
        }
    }

    /**
     * Method selectedMouseClicked.
     * @param count Number of click
     */
    public void selectedMouseClicked (final int count)
    {
        if (count > 1)
        {
            removeSelection();
        }
    }

    @SuppressWarnings("synthetic-access")
    private void addSelection()
    {
        // Row indexes come from the available table's view and are turned into values through
        // getObjectAtVisibleRow.
        int[] selectedRow = availableFmpsTable.getSelectedRows();
        if (selectedRow.length > 0)
        {
            StringTableModel selectedModel = (StringTableModel)selectedFmpsTable.getModel();
            StringTableModel availableModel = (StringTableModel)availableFmpsTable.getModel();

            Collection<String> currentSelection = selectedModel.getVisibleContent();
            for (int i = 0; i < selectedRow.length; i++)
            {
                String unit = (String)availableModel.getObjectAtVisibleRow (selectedRow[i]);
                // The contains check keeps the selected list free of duplicates: with A and B
                // already selected, adding B and C gives A, B, C.
                if (!currentSelection.contains(unit))
                {
                    currentSelection.add (unit);
                }
            }
            selectedModel.setContent (currentSelection);
            // Highlights the last row, at index size - 1 (index 2 in the example), so remove
            // becomes enabled; the collection cannot be empty here because every highlighted value
            // is now in it.
            selectedFmpsTable.setRowSelectionInterval (currentSelection.size() - 1, currentSelection.size() - 1);
        }
        // Runs even when nothing was highlighted, so the label and the buttons follow the current
        // state of both tables.
        updateDisplay();
    }

    @SuppressWarnings("synthetic-access")
    private void removeSelection()
    {
        int[] selectedRow = selectedFmpsTable.getSelectedRows();
        if (selectedRow.length > 0)
        {
            StringTableModel selectedModel = (StringTableModel)selectedFmpsTable.getModel();

            Collection<String> currentSelection = selectedModel.getVisibleContent();
            for (int i = 0; i < selectedRow.length; i++)
            {
                // Every highlighted value is looked up before setContent is called, so the row
                // indexes still refer to the unchanged table during the loop.
                String unit = (String)selectedModel.getObjectAtVisibleRow (selectedRow[i]);
                currentSelection.remove (unit);
            }
            selectedModel.setContent (currentSelection);
            // Highlights the new last row when any rows remain: removing one of 3 rows highlights
            // index 1; removing all gives -1, nothing is highlighted, and updateDisplay then
            // disables remove.
            int index = currentSelection.size() - 1;
            if (index >= 0)
            {
                selectedFmpsTable.setRowSelectionInterval (index, index);
            }
        }
        updateDisplay();
    }

    private void updateDisplay()
    {
        // For example, 3 rows produce the text "3 FMP(s) selected".
        totalSelectedFmpsTextField.setText (selectedFmpsTable.getRowCount() + " FMP(s) selected");
        // Each arrow button is enabled only while its source table has at least one highlighted
        // row.
        removeButton.setEnabled (selectedFmpsTable.getSelectedRowCount() > 0);
        addButton.setEnabled (availableFmpsTable.getSelectedRowCount() > 0);
    }

    @SuppressWarnings("synthetic-access")
    private void checkForInconsistancy()
    {
        // Compares by value: each selected entry that the available list does not contain is
        // collected as obsolete.
        Collection<String> availableUnits = ((StringTableModel)availableFmpsTable.getModel()).getVisibleContent();
        Collection<String> selectedUnits = ((StringTableModel)selectedFmpsTable.getModel()).getVisibleContent();
        List<String> obsoleteUnits = new ArrayList<String>();

        for (String unit : selectedUnits)
        {
            if (!availableUnits.contains (unit))
            {
                obsoleteUnits.add (unit);
            }
        }
        if (obsoleteUnits.size() > 0)
        {
            // Joins the obsolete entries with " - " and no trailing separator, so X and Y become
            // "X - Y".
            StringBuffer list = new StringBuffer();
            for (Iterator<String> it = obsoleteUnits.iterator(); it.hasNext(); )
            {
                list.append (it.next());
                if (it.hasNext())
                {
                    list.append (" - ");
                }
            }
            final int result = CHMIOptionPane.showConfirmDialog (this,
                "The following selected FMP(s) do not exist any longer in the list of available FMP(s) : " + list,
                "Do you want to remove them from your list of selected FMP(s)?",
                "FMP Selection",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);
            // Only Yes changes anything: the obsolete entries are removed and the remaining ones
            // are written back as the table content, while No keeps them selected.
            if (result == JOptionPane.YES_OPTION)
            {
                for (String toRemove : obsoleteUnits)
                {
                    selectedUnits.remove (toRemove);
                }
                ((StringTableModel)selectedFmpsTable.getModel()).setContent (selectedUnits);
                updateDisplay();
            }
        }
    }

    /**
     * Method isUserSelectionChanged.
     * @return true if the current selection differs from the original one
     */
    private boolean isUserSelectionChanged()
    {
        // Compares sorted copies, so it depends on content but not on element order.
        List<String> current = new ArrayList<String>(getSelectedFmps());
        List<String> original = new ArrayList<String>(originalSelection);
        Collections.sort(current);
        Collections.sort(original);
        return !current.equals (original);
    }
}
