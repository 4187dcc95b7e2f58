/*
 * Builds a vertical split pane for editing OTMV values. The top half shows a list of durations
 * beside a read-only table of daily OTMVs. An update panel, holding an editable table of
 * overwrites and a results area, is attached below only while update mode is on. The panel owns
 * the widgets and decides which buttons are usable; outside code registers listeners for clicks
 * and selection changes, pushes data in through the setters, and reads selections and edited OTMVs
 * back. The flags canEdit, isUpdateMode and isReviewMode are shared by the setters that recompute
 * button states, and every table sorts, so each selection passes between view and model row
 * indices.
 */
package selveria.cfmu.chmi.view.atfcm.monitor.otmveditor;

import selveria.cfmu.chmi.format.ChmiMaskFormatter;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.atfcm.monitor.otmveditor.ChmiOtmv;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.view.CfmuDefaultEditor;
import selveria.cfmu.chmi.view.ChmiFormattedTextField;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateTime;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Creates the 'reply' side of the OTMV Editor.
 */
public class OtmvEditorReplyPanel extends JSplitPane
{
  private static final long serialVersionUID = 1L;

  /**
   * Shared by the row sorters of both OTMV tables for columns 0 and 1, which hold DateTime values.
   */
  private static final Comparator<DateTime> DATE_TIME_COMPARATOR = new DateTimeComparator();

  /**
   * These renderers are static, so every instance and every table shares the same objects. They
   * are chosen per column class. The read-only date format shows the day with the time, while the
   * editable one shows only the time, matching the "##:##" mask of the editor installed on the
   * updates table.
   */
  private static final TableCellRenderer READ_ONLY_DATE_TIME_RENDERER;
  private static final TableCellRenderer READ_ONLY_DEFAULT_OTMV_RENDERER;
  private static final TableCellRenderer EDITABLE_DATE_TIME_RENDERER;
  private static final TableCellRenderer EDITABLE_DEFAULT_OTMV_RENDERER;
  static
  {
    READ_ONLY_DATE_TIME_RENDERER = new OtmvTableCellRenderer(new DateTimeFormat("dd-HH:mm"));
    READ_ONLY_DEFAULT_OTMV_RENDERER = new OtmvTableCellRenderer();
    EDITABLE_DATE_TIME_RENDERER = new OtmvEditableTableCellRenderer(new DateTimeFormat("HH:mm"));
    EDITABLE_DEFAULT_OTMV_RENDERER = new OtmvEditableTableCellRenderer();
  }

  // control buttons
  private JButton addDurationButton;
  private JButton updateDailyButton;

  private JButton addDailyOtmvButton;
  private JButton deleteDailyOtmvButton;

  private JButton cancelDailyUpdateButton;
  private JButton sendDailyUpdateButton;
  private JButton closeDailyUpdatePanelButton;


  private OtmvDurationTableModel durationsTableModel;
  private OtmvEditorReadOnlyTableModel dailyOtmvsTableModel;
  private OtmvEditorEditableTableModel dailyUpdatesTableModel;

  private JSplitPane updatePanel;

  private ListSelectionModel durationsSelectionModel;
  private ListSelectionModel dailyUpdatesSelectionModel;

  private JTable durationsTable;
  private JTable dailyOtmvsTable;
  private JTable dailyUpdatesTable;

  private JTextArea resultsTextArea;

  /**
   * True while the update panel is attached; it blocks adding durations and starting another
   * update.
   */
  private boolean isUpdateMode;
  /**
   * True while the update panel is read-only; Add, Delete and Cancel are then disabled and Close
   * takes the place of Send.
   */
  private boolean isReviewMode;

  /**
   * Only stored here; it takes effect the next time setDurations, setDailyOtmvs or setUpdateMode
   * recomputes the button states, so it should be set before data is loaded.
   */
  private boolean canEdit;

  /**
   * Built once by the first instance, then shared by the row sorters of all three tables in every
   * instance: sort by column 0, ascending.
   */
  private static List<RowSorter.SortKey> DEFAULT_SORT_KEYS = null;


  public OtmvEditorReplyPanel()
  {
    super(JSplitPane.VERTICAL_SPLIT);
    initUI();
  }

  private void initUI()
  {
    if (DEFAULT_SORT_KEYS == null)
    {
      DEFAULT_SORT_KEYS = new ArrayList<>();
      DEFAULT_SORT_KEYS.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
    }

    // The durations list sits on the left and the daily table fills the rest. The update panel is
    // built now, but only setUpdateMode(true) adds it to this split pane.
    final JPanel otmvsPanel = new JPanel(new BorderLayout());
    otmvsPanel.add(createDurationsPanel(), BorderLayout.WEST);
    otmvsPanel.add(createDailyOTMVPanels());
    add(otmvsPanel);
    updatePanel = createUpdatePanel();
  }

  private JComponent createDurationsPanel()
  {
    durationsTableModel = new OtmvDurationTableModel();
    final TableRowSorter<TableModel> rowSorter = new TableRowSorter<>(durationsTableModel);
    // Re-sorting after each model change means the view row order can shift whenever durations are
    // added or replaced.
    rowSorter.setSortsOnUpdates(true);
    rowSorter.setSortKeys(DEFAULT_SORT_KEYS);
    durationsTable = new JTable(durationsTableModel);
    durationsTable.setName("OtmvEditorDurationsTable");
    durationsTable.setRowSorter(rowSorter);
    durationsTable.getTableHeader().setReorderingAllowed(false);
    durationsSelectionModel = durationsTable.getSelectionModel();
    durationsSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // A width of 80 keeps the single-column durations list narrow beside the daily table.
    durationsTable.setPreferredScrollableViewportSize(new Dimension(80, 0));
    final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
    renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
    durationsTable.getColumnModel().getColumn(0).setCellRenderer(renderer);

    final JScrollPane durationsScrollPane = new JScrollPane(durationsTable);

    addDurationButton = new JButton("Add");
    addDurationButton.setMnemonic(KeyEvent.VK_A);
    // Starts disabled; setDurations, addDuration, setUpdateMode and setControlsEnabled decide
    // later when it is usable.
    addDurationButton.setEnabled(false);

    final Box bDurations = Box.createVerticalBox();
    bDurations.add(durationsScrollPane);
    bDurations.add(addDurationButton);

    return bDurations;
  }

  private JComponent createDailyOTMVPanels()
  {
    updateDailyButton = new JButton("Update");
    updateDailyButton.setMnemonic(KeyEvent.VK_U);
    updateDailyButton.setEnabled(false);

    dailyOtmvsTableModel = new OtmvEditorReadOnlyTableModel();
    final TableRowSorter<TableModel> rowSorter = new TableRowSorter<>(dailyOtmvsTableModel);
    rowSorter.setComparator(0, DATE_TIME_COMPARATOR);
    rowSorter.setComparator(1, DATE_TIME_COMPARATOR);
    rowSorter.setSortsOnUpdates(true);
    rowSorter.setSortKeys(DEFAULT_SORT_KEYS);
    dailyOtmvsTable = new JTable(dailyOtmvsTableModel);
    dailyOtmvsTable.setName("OtmvEditorDailyOtmvsTable");
    // With auto-resize off, columns keep the preferred widths set below, and the scroll pane
    // scrolls horizontally instead of squeezing them.
    dailyOtmvsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    dailyOtmvsTable.getTableHeader().setReorderingAllowed(false);
    // There are seven widths, so the model needs at least seven columns or getColumn throws.
    final int[] colWidths ={ 56, 56, 90, 115, 100, 100, 500 };
    for (int i = 0; i < colWidths.length; i++)
    {
      dailyOtmvsTable.getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
    }
    dailyOtmvsTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    dailyOtmvsTable.setRowSorter(rowSorter);
    dailyOtmvsTable.setDefaultRenderer(DateTime.class, READ_ONLY_DATE_TIME_RENDERER);
    dailyOtmvsTable.setDefaultRenderer(Integer.class, READ_ONLY_DEFAULT_OTMV_RENDERER);
    dailyOtmvsTable.setDefaultRenderer(String.class, READ_ONLY_DEFAULT_OTMV_RENDERER);
    
    final JScrollPane dailyOtmvsScrollPane = new JScrollPane(dailyOtmvsTable);

    final JPanel pDaily = new JPanel(new GridBagLayout());

    final JLabel lTitle = new JLabel("Daily OTMV applicability");
    // The title sits top-left. The button in column 1 takes all spare width (weightx 1) and is
    // anchored east, which pushes it to the right edge. The scroll pane spans both columns and
    // fills the remaining space.
    pDaily.add(lTitle, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 4, 0, 0), 0, 0));
    pDaily.add(updateDailyButton, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 2, 2), 0, 0));
    pDaily.add(dailyOtmvsScrollPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    return pDaily;
  }

  private JSplitPane createUpdatePanel()
  {
    final JSplitPane updatesPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    updatesPanel.setOneTouchExpandable(true);
    updatesPanel.setDividerSize(7);
    updatesPanel.add(createUpdatesTablePanel());
    updatesPanel.add(createUpdatesResultsPanel());
    return updatesPanel;
  }

  private JComponent createUpdatesTablePanel()
  {
    final JLabel lTitle = new JLabel(" Update Temporary OTMV Overwrites");
    addDailyOtmvButton = new JButton("Add");
    addDailyOtmvButton.setMnemonic(KeyEvent.VK_A);
    deleteDailyOtmvButton = new JButton("Delete");
    deleteDailyOtmvButton.setMnemonic(KeyEvent.VK_D);
    deleteDailyOtmvButton.setEnabled(false);

    final Container headerPanel = Box.createHorizontalBox();
    headerPanel.add(lTitle);
    headerPanel.add(Box.createHorizontalGlue());
    headerPanel.add(addDailyOtmvButton);
    headerPanel.add(deleteDailyOtmvButton);

    dailyUpdatesTableModel = new OtmvEditorEditableTableModel();
    // After every model event, Send is enabled exactly when the model reports unsaved changes.
    // This listener uses sendDailyUpdateButton, which is only created afterwards in
    // createUpdatesResultsPanel, so the model must fire no event before createUpdatePanel
    // finishes.
    dailyUpdatesTableModel.addTableModelListener(
        new TableModelListener()
        {
          public void tableChanged(TableModelEvent e)
          {
            final OtmvEditorEditableTableModel tableModel = (OtmvEditorEditableTableModel) e.getSource();
            sendDailyUpdateButton.setEnabled(tableModel.hasChanges());
          }
        });

    final TableRowSorter<TableModel> rowSorter = new TableRowSorter<>(dailyUpdatesTableModel);
    rowSorter.setComparator(0, DATE_TIME_COMPARATOR);
    rowSorter.setComparator(1, DATE_TIME_COMPARATOR);
    rowSorter.setSortsOnUpdates(true);
    rowSorter.setSortKeys(DEFAULT_SORT_KEYS);
    dailyUpdatesTable = new JTable(dailyUpdatesTableModel);
    dailyUpdatesTable.setName("OtmvEditorDailyUpdatesTable");
    dailyUpdatesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    dailyUpdatesTable.getTableHeader().setReorderingAllowed(false);
    final int[] colWidths ={ 56, 56, 90, 115, 100, 100, 500 };
    for (int i = 0; i < colWidths.length; i++)
    {
      dailyUpdatesTable.getColumnModel().getColumn(i).setPreferredWidth(colWidths[i]);
    }
    dailyUpdatesSelectionModel = dailyUpdatesTable.getSelectionModel();
    dailyUpdatesSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    dailyUpdatesSelectionModel.addListSelectionListener(
        new ListSelectionListener()
        {
          public void valueChanged(ListSelectionEvent e)
          {
            // Skips the intermediate events of a mouse drag and reacts once the selection settles.
            if (!e.getValueIsAdjusting())
            {
              // A cleared selection yields null and disables Delete. The same delete rule is
              // repeated in setReviewMode, so a change to one must be copied to the other.
              final ChmiOtmv selectedOtmv = getSelectedDailyUpdateOtmv();

              // allow delete if the OTMV is new or if it has not yet started
              deleteDailyOtmvButton.setEnabled(!isReviewMode && (selectedOtmv != null) &&
                  (selectedOtmv.isNew() || (!selectedOtmv.isPeriodStarted())));
            }
          }
        });
    dailyUpdatesTable.setRowSorter(rowSorter);
    dailyUpdatesTable.setDefaultRenderer(DateTime.class, EDITABLE_DATE_TIME_RENDERER);
    dailyUpdatesTable.setDefaultRenderer(Integer.class, EDITABLE_DEFAULT_OTMV_RENDERER);
    dailyUpdatesTable.setDefaultRenderer(String.class, EDITABLE_DEFAULT_OTMV_RENDERER);

    try
    {
      // Date-time cells are edited through a mask of four digits split by a colon, parsed with the
      // same "HH:mm" format the editable renderer shows. If building the mask throws
      // ParseException, no DateTime-specific editor is installed.
      final TableCellEditor editor = new CfmuDefaultEditor(new ChmiFormattedTextField(new ChmiMaskFormatter("##:##", new DateTimeFormat("HH:mm"))));
      dailyUpdatesTable.setDefaultEditor(DateTime.class, editor);
    }
    catch (ParseException ex)
    {
      // ignore
    }

    final JScrollPane dailyUpdatesScrollPane = new JScrollPane(dailyUpdatesTable);

    final Box updatesPanel = Box.createVerticalBox();
    updatesPanel.add(headerPanel);
    updatesPanel.add(dailyUpdatesScrollPane);
    return updatesPanel;
  }

  private JComponent createUpdatesResultsPanel()
  {
    // Filled only through showMessage; setUpdateMode clears it on every mode switch.
    resultsTextArea = new JTextArea();
    resultsTextArea.setEditable(false);
    resultsTextArea.setLineWrap(true);
    resultsTextArea.setWrapStyleWord(true);
    final JScrollPane resultsScrollPane = new JScrollPane(resultsTextArea);

    cancelDailyUpdateButton = new JButton("Cancel");
    cancelDailyUpdateButton.setMnemonic(KeyEvent.VK_C);
    sendDailyUpdateButton = new JButton("Send");
    sendDailyUpdateButton.setMnemonic(KeyEvent.VK_S);
    // Starts disabled until the model listener above sees changes, or until setCanSend enables it.
    sendDailyUpdateButton.setEnabled(false);
    closeDailyUpdatePanelButton = new JButton("Close");
    // Close uses L because C already belongs to Cancel. It stays hidden until setReviewMode(true).
    closeDailyUpdatePanelButton.setMnemonic(KeyEvent.VK_L);
    closeDailyUpdatePanelButton.setVisible(false);

    final Container footerPanel = Box.createHorizontalBox();
    footerPanel.add(Box.createHorizontalGlue());
    footerPanel.add(cancelDailyUpdateButton);
    footerPanel.add(sendDailyUpdateButton);
    footerPanel.add(closeDailyUpdatePanelButton);

    final Box panel = Box.createVerticalBox();
    panel.setBorder(BorderFactory.createTitledBorder("Results:"));
    panel.add(resultsScrollPane);
    panel.add(footerPanel);

    return panel;
  }

  /**
   * All buttons and selection models exist once the constructor returns, so these registration
   * methods can be called any time after construction.
   */
  public void addDurationsSelectionListener(ListSelectionListener listener)
  {
    durationsSelectionModel.addListSelectionListener(listener);
  }

  public void addUpdatesSelectionListener(ListSelectionListener listener)
  {
    // This listener runs in addition to the panel's own listener on the same model, which
    // refreshes the Delete button.
    dailyUpdatesSelectionModel.addListSelectionListener(listener);
  }

  public void addAddDurationActionListener(ActionListener listener)
  {
    addDurationButton.addActionListener(listener);
  }

  public void addUpdateDailyOtmvActionListener(ActionListener listener)
  {
    updateDailyButton.addActionListener(listener);
  }

  public void addAddDailyOtmvActionListener(ActionListener listener)
  {
    addDailyOtmvButton.addActionListener(listener);
  }

  public void addDeleteDailyOtmvActionListener(ActionListener listener)
  {
    deleteDailyOtmvButton.addActionListener(listener);
  }

  public void addCancelUpdateActionListener(ActionListener listener)
  {
    cancelDailyUpdateButton.addActionListener(listener);
  }

  public void addSendUpdateActionListener(ActionListener listener)
  {
    sendDailyUpdateButton.addActionListener(listener);
  }

  public void addCloseDailyUpdateActionListener(ActionListener listener)
  {
    closeDailyUpdatePanelButton.addActionListener(listener);
  }

  public void setAuthorisedToEdit(boolean isAuthorisedToEdit)
  {
    // Hides, rather than disables, the two buttons that start editing; their enabled state is
    // still managed separately.
    addDurationButton.setVisible(isAuthorisedToEdit);
    updateDailyButton.setVisible(isAuthorisedToEdit);
  }

  public void setCanEdit(boolean canEdit)
  {
    this.canEdit = canEdit;
  }

  public Integer getSelectedDuration()
  {
    Integer result = null;
    if (!durationsSelectionModel.isSelectionEmpty())
    {
      // JTable.getValueAt takes a view row and converts it itself, so the selection index can be
      // passed straight in. With nothing selected the result stays null.
      result = (Integer) durationsTable.getValueAt(durationsSelectionModel.getMinSelectionIndex(), 0);
    }
    return result;
  }

  public void setDurations(List<Integer> durations)
  {
    durationsTableModel.setDurations(durations);
    // Add is usable only with edit rights, outside update mode, and below 20 durations: 19 rows
    // enable it, 20 disable it.
    addDurationButton.setEnabled(canEdit && durationsTableModel.getRowCount() < 20 && !isUpdateMode);
  }

  public void setControlsEnabled(boolean isEnabled)
  {
    // Sets the Add button directly, bypassing the canEdit, 20-row and update-mode checks used by
    // setDurations and setUpdateMode.
    addDurationButton.setEnabled(isEnabled);
  }

  public void addDuration(Integer duration)
  {
    durationsTableModel.addDuration(duration);
    // Disables Add only on reaching exactly 20. Nothing here re-enables it; that is left to
    // setDurations or setUpdateMode.
    if (durationsTableModel.getRowCount() == 20)
    {
      addDurationButton.setEnabled(false);
    }
  }

  public void setSelectedDuration(Integer duration)
  {
    if (duration == null)
    {
      durationsSelectionModel.clearSelection();
    }
    else
    {
      // indexOf matches by Integer equality, so a value equal to a listed duration is found; an
      // unknown value clears the selection instead.
      final int modelIndex = durationsTableModel.getDurations().indexOf(duration);
      if (modelIndex == -1)
      {
        durationsSelectionModel.clearSelection();
      }
      else
      {
        // The sorter may order the view differently from the model, so the model position is
        // converted to a view row before selecting it.
        final int tableIndex = durationsTable.convertRowIndexToView(modelIndex);
        durationsSelectionModel.setSelectionInterval(tableIndex, tableIndex);
      }
    }
  }

  public void setDailyOtmvs(List<ChmiOtmv> otmvs)
  {
    dailyOtmvsTableModel.setOtmvs(otmvs);
    // Update needs a non-null list, edit rights and no update in progress.
    updateDailyButton.setEnabled((otmvs != null) && canEdit && !isUpdateMode);
  }

  public void setDailyUpdatesOtmvs(Date referenceDate, List<ChmiOtmv> otmvs)
  {
    dailyUpdatesTableModel.setOtmvs(referenceDate, otmvs);

    // select first non started
    ChmiOtmv firstNotStartedOtmv = null;
    // Takes the first OTMV in list order, not sorted view order, whose period has not started. If
    // all have started, the selection is cleared. Either way the selection listener then refreshes
    // Delete. otmvs is iterated here, so it must not be null.
    for (ChmiOtmv otmv : otmvs)
    {
      if (!otmv.isPeriodStarted())
      {
        firstNotStartedOtmv = otmv;
        break;
      }
    }
    setSelectedDailyUpdateOtmv(firstNotStartedOtmv);
  }

  public List<ChmiOtmv> getDailyUpdateOtmvs()
  {
    return dailyUpdatesTableModel.getOtmvs();
  }

  public void setTactUpdateColour(Color tactUpdateColour)
  {
    OtmvTableCellRenderer.setTactUpdateColour(tactUpdateColour);
  }

  public boolean isUpdateMode()
  {
    return isUpdateMode;
  }

  public void setUpdateMode(boolean isUpdateMode)
  {
    this.isUpdateMode = isUpdateMode;
    if (isUpdateMode)
    {
      // The update panel becomes the lower component of this split; removing it leaves the top
      // half alone.
      add(updatePanel);
      setDividerLocation(0.5);
      // A proportional divider location only takes effect on a split pane that already has a size.
      // The outer pane is therefore laid out first, giving the update panel a size before its own
      // divider is set to half.
      doLayout();
      updatePanel.setDividerLocation(0.5);
    }
    else
    {
      remove(updatePanel);
    }
    // While updating, the durations and daily tables are disabled, so the user cannot change their
    // selection through them.
    durationsTable.setEnabled(!isUpdateMode);
    addDurationButton.setEnabled(canEdit && durationsTableModel.getRowCount() < 20 && !isUpdateMode);
    // Unlike setDailyOtmvs, this requires a selected duration rather than a loaded list.
    updateDailyButton.setEnabled(canEdit && !isUpdateMode && getSelectedDuration() != null);
    dailyOtmvsTable.setEnabled(!isUpdateMode);

    // Any earlier result text is cleared on each mode switch.
    showMessage("");
  }

  public void setCanUpdate(boolean canUpdate)
  {
    // Overrides the Update button's state directly, without the canEdit or update-mode checks.
    updateDailyButton.setEnabled(canUpdate);
  }

  public void setSelectedDailyUpdateOtmv(ChmiOtmv otmv)
  {
    if (otmv == null)
    {
      dailyUpdatesSelectionModel.clearSelection();
    }
    else
    {
      // indexOf relies on ChmiOtmv.equals. The model index is then mapped to a view row, and that
      // row's first cell is scrolled into view.
      final int modelIndex = dailyUpdatesTableModel.getOtmvs().indexOf(otmv);
      final int tableIndex = dailyUpdatesTable.convertRowIndexToView(modelIndex);
      dailyUpdatesSelectionModel.setSelectionInterval(tableIndex, tableIndex);
      final Rectangle rect = dailyUpdatesTable.getCellRect(tableIndex, 0, true);
      dailyUpdatesTable.scrollRectToVisible(rect);
    }
  }

  public void deleteSelectedDailyUpdateOtmv()
  {
    // Expects a selected row; with an empty selection the minimum selection index is -1.
    int tableSelectedIndex = dailyUpdatesSelectionModel.getMinSelectionIndex();
    // The view row is converted to a model row before deleting, since the sorter may order them
    // differently.
    final int modelSelectedIndex = dailyUpdatesTable.convertRowIndexToModel(tableSelectedIndex);
    dailyUpdatesTableModel.deleteOtmv(modelSelectedIndex);
    // For example, with five rows and view row 3 selected, that row is deleted and view row 2
    // becomes selected. With view row 0 selected, row 0 stays selected and now shows the former
    // second row. If the table becomes empty, the selection is left as the model change leaves it.
    if (dailyUpdatesTableModel.getRowCount() > 0)
    {
      // select previous update if possible
      if (tableSelectedIndex > 0)
      {
        --tableSelectedIndex;  
      }
      dailyUpdatesSelectionModel.setSelectionInterval(tableSelectedIndex, tableSelectedIndex);
      final Rectangle rect = dailyUpdatesTable.getCellRect(tableSelectedIndex, 0, true);
      dailyUpdatesTable.scrollRectToVisible(rect);
    }
  }

  public ChmiOtmv getSelectedDailyUpdateOtmv()
  {
    ChmiOtmv result = null;
    // getMinSelectionIndex returns -1 for an empty selection, which leaves the result null.
    final int selectedViewIndex = dailyUpdatesSelectionModel.getMinSelectionIndex();
    if (selectedViewIndex > -1)
    {
      final int selectedModelIndex = dailyUpdatesTable.convertRowIndexToModel(selectedViewIndex);
      result = dailyUpdatesTableModel.getOtmv(selectedModelIndex);
    }
    return result;
  }

  public void addDailyOtmv(ChmiOtmv newOtmv)
  {
    // Goes straight to the model; the selection is not moved to the new row here.
    dailyUpdatesTableModel.addOtmv(newOtmv);
  }

  public List<String> validateDailyOtmvUpdates()
  {
    // Call stopEditing first, so that a value still open in a cell editor is part of what the
    // model checks.
    return dailyUpdatesTableModel.validate();
  }

  public void showMessage(String message)
  {
    // Replaces the text rather than appending to it.
    resultsTextArea.setText(message);
  }

  public void setCanSend(boolean canSend)
  {
    sendDailyUpdateButton.setEnabled(canSend);
  }

  public void setCanCancel(boolean canCancel)
  {
    cancelDailyUpdateButton.setEnabled(canCancel);
  }

  public void setReviewMode(boolean isReviewMode)
  {
    this.isReviewMode = isReviewMode;
    // The delete rule is applied here to whatever row is selected when the mode changes;
    // afterwards the selection listener keeps it current.
    final ChmiOtmv selectedOtmv = getSelectedDailyUpdateOtmv();

    // allow add if not in review mode
    addDailyOtmvButton.setEnabled(!isReviewMode);
    // allow delete if not in review mode and the OTMV is new or if it has not yet started
    deleteDailyOtmvButton.setEnabled(!isReviewMode && (selectedOtmv != null) &&
        (selectedOtmv.isNew() || (!selectedOtmv.isPeriodStarted())));

    // allow cancel only if not in review mode
    cancelDailyUpdateButton.setEnabled(!isReviewMode);
    // Review mode also makes the table model read-only, so cells cannot be edited.
    dailyUpdatesTableModel.setReadOnly(isReviewMode);

    // display send only if not in review mode
    sendDailyUpdateButton.setVisible(!isReviewMode);

    // display close only if in review mode
    closeDailyUpdatePanelButton.setVisible(isReviewMode);
  }

  public void stopEditing()
  {
    if (dailyUpdatesTable.isEditing())
    {
      // Commits the value in an open cell editor to the model. stopCellEditing may refuse an
      // invalid value and leave the editor open.
      dailyUpdatesTable.getCellEditor().stopCellEditing();
    }
  }
}
