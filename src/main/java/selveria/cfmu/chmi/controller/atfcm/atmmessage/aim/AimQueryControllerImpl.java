/*
 * Runs the AIM list query window. A default query covers a period built from a single date, and
 * the date spinner rebuilds that period whenever the user changes it. The list query runs as an
 * AimQueryTask, and its replies fill a sortable single-selection table. A double-click or the View
 * button launches an AimDetailsQueryTask for the selected row, and the details come back through
 * refreshAimDetails into the header panel and description area. The selection listener, the mouse
 * listener and refreshAimDetails all update selectedLog. isInitCompleted keeps the date listener
 * idle until the query view has been filled once.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.aim;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.atmmessage.aim.AimDetailsQueryTask;
import selveria.cfmu.chmi.task.atfcm.atmmessage.aim.AimQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.OperatorFilterDialog;
import selveria.cfmu.chmi.view.atfcm.atmmessage.aim.AimDetailHeaderPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.aim.AimQueryPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.aim.AimReplyPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateAndHmsFormat;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.AimListReply;
import selveria.cfmu.cua.domain.atfcm.MessageStatus;
import selveria.cfmu.cua.domain.atfcm.NdqAim;
import selveria.cfmu.cua.domain.atfcm.NdqAimList;
import selveria.cfmu.cua.domain.atfcm.NdrAim;
import selveria.cfmu.cua.domain.atfcm.NdrAimList;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * Main Controller of "AIM list" Query.
 */

public class AimQueryControllerImpl extends
        AtfcmQueryControllerImpl<AimQueryControllerStub, NdrAimList, NdqAimList>
        implements AimQueryController {

    /**
     * My main view's top panel.
     */
    private final AimReplyPanel replyView;

    /**
     * My main view's bottom panel.
     */
    private final AimQueryPanel queryView;

    /**
     * Is init completed ?.
     */
    private boolean isInitCompleted = false;

    /** Selected AIM Log In List result quick view. */
    private AimListReply selectedLog = null;

    /**
     * Constructor.
     */
    public AimQueryControllerImpl() {
        // The query panel is built on the inherited dateSpinnerModel, which is only usable once
        // the superclass constructor has run.
        super(null);
        replyView = new AimReplyPanel();
        queryView = new AimQueryPanel(dateSpinnerModel);
    }

    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        // These three keys are the only preference changes that reach handlePreferenceEvent for
        // this controller.
        return new PreferenceKey<?>[] {AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
                                    AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
                                    AtfcmPreferences.ATFM_LIST_DEFAULT_FONT};
    }

    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        // The changed key and values are ignored; all three list preferences are read again and
        // reapplied together.
        setReplyViewPreferences();
    }

    private void setReplyViewPreferences() {
        Color listBg = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        Color listFg = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        Font listFont = (Font)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);

        // The cast assumes the table's model is an AimTableModel; the first call comes from
        // createReplyPanel after that model has been created for the table.
        AimTableModel model = (AimTableModel)replyView.getAimListTable().getModel();
        model.getTable().setBackground(listBg);
        model.getTable().setForeground(listFg);
        model.getTable().setFont(listFont);
        // The header gets the same font as the rows so both stay the same size after a font
        // change.
        model.getTable().getTableHeader().setFont(listFont);
        // Repainting makes the new colours and font visible at once, without waiting for the next
        // table update.
        model.getTable().repaint();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canClone() {
        // Capability switches: export, filter, print and reset are offered, while clone,
        // next/previous, normal proposal, polling and shift are not.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canExport() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canFilter() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canNextPrevious() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canNormalProposal() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canPoll() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canPrint() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canReset() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canShift() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) {
        // Do nothing.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean continueResulthandling(NdrAimList result) {
        // Only a non-null result records the spinner date as the last used date for this
        // destination, which createDefaultQuery later starts from; a null result offers a reset
        // and returns false so handling stops.
        if (result != null) {
            DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());
            return true;
        } else {
            proposeResetQueryFollowingError("AIM list.\nNo Data found matching your query criteria.");
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected NdqAimList createDefaultQuery() {
        NdqAimList query = new NdqAimList();
        // The default period starts at the current or last used query date for this destination
        // and dataset, so a reopened window resumes where the user left off.
        query.setPeriod(getPeriodFromDate(DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset())));
        // Only status R is requested by default.
        query.setMessageStatus(new MessageStatus[] {MessageStatus.R});
        return query;
    }

    /** Get period from date. */
    private Period getPeriodFromDate(Date date) {
        Period period = new Period();
        // Archive queries cover exactly one day: a date at T milliseconds gives the period T to T
        // + 86,400,000. Other destinations cover one calendar year from the same start.
        if (getDestination() == AtfcmServerDestination.ARCHIVE) {
            period.setStart(DateHelper.createDateTime(date));
            period.setEnd(DateHelper.createDateTime(date.getTime() + 24 * 3600 * 1000));
        } else {
            // The year is added on a UTC calendar so local time zone and daylight saving rules
            // cannot shift the end; a leap-day start is clamped by Calendar to the last day of
            // February of the following year.
            Calendar cal = Calendar.getInstance(DateHelper.TIME_ZONE_UTC);
            cal.setTime(new java.util.Date(date.getTime()));
            cal.add(Calendar.YEAR, 1);
            period.setStart(DateHelper.createDateTime(date));
            period.setEnd(DateHelper.createDateTime(cal.getTimeInMillis()));
        }

        return period;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        queryView.getDateSelector().requestFocus();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JComponent createQueryPanel() {
        // The listener ignores date changes made while the UI is being refreshed from the query,
        // and any before the first refreshQueryViewContent. Only user edits rebuild the period and
        // report an edition.
        queryView.getDateSelector().addListener(new DateSpinnerListener() {
            public void dateChanged(Date date) {
                // Handle editionPerformed only if not changed by a queryChanged().
                if (!isRefreshingUI()) {
                    if (!isInitCompleted) {
                        return;
                    }
                    getCurrentQuery().setPeriod(
                        getPeriodFromDate(queryView.getDateSelector().getDate()));
                    editionPerformed();
                }
            }
        });

        return queryView;
    }

    /**
     * Updates the AIM count label with the shown and total number of AIMs.
     */
    private void refreshAimCountLabel() {
        AimTableModel model = (AimTableModel)replyView.getAimListTable().getModel();
        // total counts all replies and shown counts those left after filtering. For example, 12
        // replies with 5 visible gives "5/12 AIMs", and 12 of 12 gives "12 AIMs".
        int total = model.getOriginalContent().size();
        int shown = model.getVisibleContent().size();
        if (total == shown) {
            // The singular form depends on total, not shown, so 0 of 1 visible reads "0/1 AIM".
            replyView.getAimCountLabel().setText(Integer.toString(total) + (total == 1 ? " AIM" : " AIMs"));
        } else {
            replyView.getAimCountLabel().setText(
                Integer.toString(shown) + "/" + Integer.toString(total) + (total == 1 ? " AIM" : " AIMs"));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JComponent createReplyPanel() {
        JTable table = replyView.getAimListTable();
        final AimTableModel model = new AimTableModel(table);
        table.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                refreshAimCountLabel();
            }
        });
        // Single selection lets getSelectedRow stand for the one AIM whose details can be viewed.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance()
                    .getAccessManager(getContext());

                // A double-click launches details only when the user has AIM access for the
                // current destination. The visible row index is turned into the reply through the
                // model, so sorting and filtering do not pick the wrong AIM.
                if ((me.getClickCount() == 2) && accessManager.hasAccessTo_AmeAim(getDestination())) {
                    int index = replyView.getAimListTable().getSelectedRow();
                    selectedLog = (index < 0) ? null : (AimListReply)model.getObjectAtVisibleRow(index);
                    doLaunchViewAimQuery();
                }
            }
        });
        // Keeps selectedLog in step with the selection and enables the View button only when a row
        // is selected and access is granted; refreshViewState then updates the rest of the view.
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int index = replyView.getAimListTable().getSelectedRow();
                selectedLog = (index < 0) ? null : (AimListReply)model.getObjectAtVisibleRow(index);
                AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance()
                    .getAccessManager(getContext());

                if ((selectedLog != null) && accessManager.hasAccessTo_AmeAim(getDestination())) {
                   replyView.getAimDetailHeaderPanel().getViewAimButton().setEnabled(true);
                } else {
                   replyView.getAimDetailHeaderPanel().getViewAimButton().setEnabled(false);
                }
                refreshViewState();
            }
        });
        replyView.getAimDetailHeaderPanel().getViewAimButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doLaunchViewAimQuery();
            }
        });

        TableColumnModel columnModel = table.getColumnModel();
        // Columns 0 and 1 are fixed at 90 pixels, column 2 may range from 300 to 600, and column 3
        // is at least 110. AUTO_RESIZE_LAST_COLUMN lets the last column absorb changes in window
        // width.
        columnModel.getColumn(0).setMinWidth(90);
        columnModel.getColumn(0).setMaxWidth(90);
        columnModel.getColumn(1).setMinWidth(90);
        columnModel.getColumn(1).setMaxWidth(90);
        columnModel.getColumn(2).setMinWidth(300);
        columnModel.getColumn(2).setMaxWidth(600);
        columnModel.getColumn(3).setMinWidth(110);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        // The initial order is column 3 descending. Preserving the selection keeps the selected
        // AIM selected across re-sorting.
        model.setSorting(3, ChmiSortableTableModel.SortingOrder.DEC);
        model.setPreserveSelection(true);
        // Initial state before any selection: View disabled, description read-only and greyed out,
        // and the Released label hidden until an AIM's header is filled in.
        replyView.getAimDetailHeaderPanel().getViewAimButton().setEnabled(false);
        replyView.getAimDescriptionTextArea().setEditable(false);
        replyView.getAimDescriptionTextArea().setEnabled(false);
        replyView.getAimDetailHeaderPanel().getReleasedLabel().setVisible(false);

        // The reply panel takes the query panel's width and a height of 200 pixels.
        replyView.setPreferredSize(new Dimension(queryView.getPreferredSize().width, 200));

        // Current preference values are applied here because handlePreferenceEvent only runs when
        // a preference changes later.
        setReplyViewPreferences();
        return replyView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doClone() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doLaunchQuery(NdqAimList currentQuery) {
        // The list query runs as a foreground task, carrying the AIM list context, destination,
        // routing context and dataset type.
        launchForegroundTask(new AimQueryTask(getContext(), currentQuery, getDestination(),
                getRoutingContext(), getDatasetType()));
    }

    /**
     * Launch the query based on selected row.
     */
    private void doLaunchViewAimQuery() {
         // With no selected AIM nothing is launched, so a double-click on an empty table or a
         // stray button press does nothing.
         if (selectedLog == null) {
             return;
         }
         NdqAim query = new NdqAim();
         // The detail query identifies the AIM by its id only.
         query.setAimId(selectedLog.getAimId());

         launchForegroundTask(new AimDetailsQueryTask(getContext(), query, getDestination(),
            getRoutingContext(), getDatasetType()));
     }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Dimension getPreferredSize() {
        // Default window size is 630 by 550.
        return new Dimension(630, 550);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected QueryPeriod getQueryPeriod(NdqAimList query) {
        // No QueryPeriod is returned because the period lives inside NdqAimList itself;
        // changeCurrentQueryPeriod likewise leaves it alone.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected List<Action> getSpecificActions() {
        List<Action> actions = new ArrayList<Action>();
        return actions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        // The short form is used where an abbreviated title is asked for.
        return (abbreviatedTitle ? "AIM LST" : "AIM List");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() {
        return ChmiDividerPane.Orientation.HORIZONTAL;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initSpecificActions() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int getPrintOrientation() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void doPrint(IPrintService printService) {
        // The pattern prints weekday, two-digit day, abbreviated month and four-digit year of the
        // spinner date.
        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        printService.print("On: ", 0);
        printService.print(dateFormat.format(queryView.getDateSelector().getDate()), 1);

        AimDetailHeaderPanel panel = replyView.getAimDetailHeaderPanel();
        printService.newLine();
        printService.newLine();

        // Full details are printed only when the description area has non-blank text, that is,
        // once an AIM's details have been shown. Otherwise only the empty field labels are
        // printed.
        if (StringUtil.isNotBlank(replyView.getAimDescriptionTextArea().getText())) {
            printService.print("Released: ", 0);
            printService.print(panel.getReleasedValueLabel().getText(), 1);
            printService.newLine();

            // Three tab stops hold the Valid From, Valid To and Description pairs on one line;
            // resetTabs afterwards keeps them from affecting later output.
            printService.setTabs(3);

            printService.print("Valid From: ", 0);
            printService.print(panel.getValidFromValueLabel().getText() + "   ", 1);
            printService.print("Valid To: ", 0, 1);
            printService.print(panel.getValidToValueLabel().getText() + " ", 1);
            printService.print("Description: ", 0, 1);
            printService.print(panel.getDescriptionValueLabel().getText(), 1);

            printService.newLine();
            printService.resetTabs();

            printService.newLine();
            printService.newLine();
            // The free text is printed in a monospaced font one point larger than the default
            // label font, so its character columns stay aligned on paper.
            printService.print(replyView.getAimDescriptionTextArea().getText(),
                new Font("Monospaced", Font.PLAIN, new JLabel().getFont().getSize() + 1));
        } else {
            printService.print("Valid From: ", 0);
            printService.print("Valid To: ", 0, 1);
            printService.print("Description: ", 0, 1);
            printService.newLine();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isQueryChanged(NdqAimList currentQuery, NdqAimList backupQuery) {
        // A change is detected by equals against the backup query, so any field difference,
        // including the period, counts.
        return !currentQuery.equals(backupQuery);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void refreshQueryViewContent(NdqAimList currentQuery) {
        // The spinner's simulation bounds come from the dataset period; with no dataset both
        // bounds are null.
        queryView.getDateSelector().setSimulationDates(
                (getDataset() == null) ? null : DateUtil.createDate(getDataset().getPeriod().getStart()),
                (getDataset() == null) ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));
        // The spinner shows the start of the query period, which is the date the period was built
        // from in getPeriodFromDate.
        queryView.getDateSelector().setDate(DateHelper.createDate(currentQuery.getPeriod().getStart()));
        // Set only after the first fill, so the date listener begins acting on user changes from
        // this point on.
        isInitCompleted = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void refreshQueryViewState() {
        // The date can only be edited while the controller is active.
        queryView.getDateSelector().setEnabled(isActive());
    }

    /**
     * Clears the AIM description text and the header panel.
     */
    private void clearAimDetails() {
        // Disables and empties the description, puts selection and caret back at 0, and clears the
        // header via refreshHeaderPanel(null).
        replyView.getAimDescriptionTextArea().setEnabled(false);
        replyView.getAimDescriptionTextArea().setText("");
        replyView.getAimDescriptionTextArea().setSelectionStart(0);
        replyView.getAimDescriptionTextArea().setSelectionEnd(0);
        replyView.getAimDescriptionTextArea().setCaretPosition(0);
        refreshHeaderPanel(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void refreshReplyViewContent(NdrAimList results) {
        AimTableModel model = (AimTableModel)replyView.getAimListTable().getModel();
        // Previous details are cleared first so they never sit beside a new list.
        clearAimDetails();
        if (results == null) {
            // A null result shows an empty table rather than keeping the old rows.
            model.setContent(new AimListReply[0]);
        } else {
            for (AimListReply reply : results.getReplies()) {
                // Replies without an end date get DateHelper.ETERNITY, changing the reply objects
                // in place, so the table and header formatting never receive a null end date.
                if (reply.getEndDate() == null) {
                    reply.setEndDate(DateHelper.ETERNITY);
                }
            }
            model.setContent(results.getReplies());
            if (replyView.getAimListTable().getRowCount() > 0) {
                // Focus is requested later on the event thread, after the current update has
                // finished.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        replyView.getAimListTable().requestFocusInWindow();
                    }
                });
            }
        }
        // Math.min(rowCount - 1, 0) gives 0 whenever rows exist, selecting the first visible row
        // in sorted order, and gives -1 for an empty table. With 5 rows: min(4, 0) = 0; with none:
        // min(-1, 0) = -1.
        int index = Math.min(replyView.getAimListTable().getRowCount() - 1, 0);
        replyView.getAimListTable().getSelectionModel().setSelectionInterval(index, index);
    }

    /**
     * Refresh header panel content.
     *
     * @param aim the AIM selected.
     */
    private void refreshHeaderPanel(AimListReply aim) {
        AimDetailHeaderPanel panel = replyView.getAimDetailHeaderPanel();
        // A null AIM clears all value labels and hides the Released label.
        if (aim == null) {
            panel.getReleasedLabel().setVisible(false);
            panel.getReleasedValueLabel().setText("");
            panel.getValidFromValueLabel().setText("");
            panel.getValidToValueLabel().setText("");
            panel.getDescriptionValueLabel().setText("");
            panel.getReleaseTimeValueLabel().setText("");
        } else {
            // Indexes 0, 1 and 3 of the table's print formats render start date, end date and
            // modification time, matching how those values appear in the list.
            Format[] formats = AimTableModel.getPrintFormats();
            panel.getReleasedLabel().setVisible(true);
            // The Released value puts the time before the date, to the second.
            DateAndHmsFormat dateFormat = new DateAndHmsFormat("HH:mm:ss dd/MM/yyyy");
            panel.getReleasedValueLabel().setText(dateFormat.format(aim.getModified()));
            panel.getValidFromValueLabel().setText(formats[0].format(aim.getStartDate()));
            panel.getValidToValueLabel().setText(formats[1].format(aim.getEndDate()));
            panel.getDescriptionValueLabel().setText(aim.getVarDescription());
            panel.getReleaseTimeValueLabel().setText(formats[3].format(aim.getModified()));
        }
    }

    /**
     * Refresh the AIM details.
     *
     * @param result elements to display.
     */
    public void refreshAimDetails(NdrAim result) {
        // A null detail reply clears the header and empties and disables the description.
        if (result == null) {
            refreshHeaderPanel(null);
            replyView.getAimDescriptionTextArea().setEnabled(false);
            replyView.getAimDescriptionTextArea().setText("");
        } else {
            // selectedLog is read again from the table's current selection, so the header shows
            // whichever row is selected when the reply arrives.
            int index = replyView.getAimListTable().getSelectedRow();
            selectedLog = (index < 0) ? null
                : (AimListReply)((AimTableModel)replyView.getAimListTable().getModel())
                    .getObjectAtVisibleRow(index);
            refreshHeaderPanel(selectedLog);
            StringBuffer text = new StringBuffer();
            // Each line of the graphic character group is followed by a newline; a null or empty
            // group leaves the text empty but the area still enabled.
            if ((result.getGraphicCharacterGroup() != null) && (result.getGraphicCharacterGroup().length > 0)) {
                // Group character free text
                for (String line : result.getGraphicCharacterGroup()) {
                    text.append(line);
                    text.append("\n");
                }
            }
            replyView.getAimDescriptionTextArea().setText(text.toString());
            replyView.getAimDescriptionTextArea().setEnabled(true);
        }
        // Done for both branches so no text stays selected and the caret sits at the start.
        replyView.getAimDescriptionTextArea().setSelectionStart(0);
        replyView.getAimDescriptionTextArea().setSelectionEnd(0);
        replyView.getAimDescriptionTextArea().setCaretPosition(0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void refreshReplyViewState() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void refreshSpecificActionState() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void showFilterDialog(Action filterAction) {
        // The dialog works directly on the table model, whose visible content the count label
        // compares against the original content.
        OperatorFilterDialog dlg = new OperatorFilterDialog(filterAction, getFrameAdapter().getTopmostFrame(),
            (AimTableModel)replyView.getAimListTable().getModel());
        dlg.setVisible(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return "AIM List";
    }

    /**
     * {@inheritDoc}
     */
    public Enum<?> getComponentType() {
        // Identifies this window's kind when it is saved and restored.
        return AtfcmRestorableType.AIM_LIST_QUERY;
    }

    /** Get context. */
    private static UsageContext getContext() {
        // A new context is built on each call: the Atfcm context followed by AIMList. It is used
        // for access checks and for both tasks.
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.AIMList);
    }

    /**
     * Update restored query as defined by the strategy passed and returns
     * it.
     * Indeed, the old query retrieved from history may not have the same
     * structure of the current one or the model may have changed.
     *
     * @param query                  restored query to be updated.
     * @param destination            server to consider.
     * @param restoreAbsoluteTime    consider the timeframe period as an
     *                               absolute one when completing the restored
     *                               query.
     * @return the changed query or null if the passed query was null.
     */
    @Override
    protected NdqAimList updateRestoredQuery(NdqAimList query, AtfcmServerDestination destination,
            boolean restoreAbsoluteTime) {
        if (query != null) {
            // The restored period is replaced with one built from the current query date for the
            // given destination; restoreAbsoluteTime plays no part. A null query is returned
            // unchanged.
            query.setPeriod(getPeriodFromDate(DateUtil.getCurrentQueryDate(destination)));
        }
        return query;
    }

    @Override
    protected void doShutdown() {
        // The date selector is released before the superclass shutdown runs.
        queryView.getDateSelector().release();
        super.doShutdown();
    }
}
