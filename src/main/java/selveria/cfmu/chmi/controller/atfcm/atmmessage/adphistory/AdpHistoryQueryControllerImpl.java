/*
 * Drives an ADP history screen: the user picks a date and a regulation id, and the reply is shown
 * as fixed-width text rows in a list, with an export and print option. createDefaultQuery builds
 * the starting query and refreshQueryViewContent fills the widgets from it. After that first fill,
 * the date and combo-box listeners write each edit back into the current query. doLaunchQuery runs
 * an AdpHistoryQueryTask, and a non-null result is recorded by continueResulthandling.
 * refreshReplyViewContent then shows the result through setListModel. That method prints the first
 * reply in full and, for each later reply, only what changed from the one before it, using the
 * sub-period key lists held in the controller to detect changed tables.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.adphistory;

import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.view.atfcm.AircraftEquipmentHelper;
import selveria.cfmu.chmi.domain.atfcm.RegulationActivityHelper;
import selveria.cfmu.chmi.domain.atfcm.RegulationReasonHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.atmmessage.adphistory.AdpHistoryQueryTask;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.atmmessage.adphistory.AdpHistoryQueryPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.adphistory.AdpHistoryReplyPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.AdpDispReply;
import selveria.cfmu.cua.domain.atfcm.AdpFilter;
import selveria.cfmu.cua.domain.atfcm.AdpIdDailyReg;
import selveria.cfmu.cua.domain.atfcm.AmeSubPeriod;
import selveria.cfmu.cua.domain.atfcm.AmeSupplSubPeriod;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationActivity;
import selveria.cfmu.cua.domain.atfcm.RegulationFilter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Controller for the ADP history query. It fills the hooks of AtfcmQueryControllerImpl, with
 * NdqAdpDisp as the query and NdrAdpDisp as the reply; cloning, filtering, polling, shifting and
 * next/previous are switched off, while export, print and reset are on.
 */
public class AdpHistoryQueryControllerImpl extends AtfcmQueryControllerImpl<AdpHistoryQueryControllerStub, NdrAdpDisp, NdqAdpDisp> implements
        AdpHistoryQueryController {

    private final AdpHistoryReplyPanel replyView;
    private final AdpHistoryQueryPanel queryView;
    /**
     * Stays false until refreshQueryViewContent has filled the widgets once. The date and
     * regulation-id listeners return early while it is false, so the widget setup cannot write
     * into the current query.
     */
    private boolean isInitCompleted = false;
    /**
     * Keys of the sub-periods in the latest reply written to the list. Each later reply's keys are
     * compared with these to decide whether its sub-period table is printed again.
     */
    private List<String> keysSubPeriod = new ArrayList<>();
    /**
     * Same role as keysSubPeriod, for the supplementary periods.
     */
    private List<String> keysSupPeriod = new ArrayList<>();

    public AdpHistoryQueryControllerImpl() {
        super(null);
        this.replyView = new AdpHistoryReplyPanel();
        // The query panel's date spinner is built on the dateSpinnerModel inherited from the
        // parent controller.
        this.queryView = new AdpHistoryQueryPanel(this.dateSpinnerModel);
    }

    // ///////////////////////////////////
    // Preferences management
    // ///////////////////////////////////

    @Override
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        // Only changes to these three list colour and font keys reach handlePreferenceEvent.
        return new PreferenceKey<?>[] { AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR, AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_DEFAULT_FONT };
    }

    @Override
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        // Re-applies all three list preferences whichever key changed, so the old and new values
        // are not needed.
        this.setReplyViewPreferences();
    }

    /**
     * Copies the current font, background and foreground preferences onto the reply list. It is
     * called once when the reply panel is built and again on each preference change.
     */
    private void setReplyViewPreferences() {
        JList<?> list = this.replyView.getRegulationDescriptionList();
        list.setFont(PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
        list.setBackground(PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR));
        list.setForeground(PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR));
    }

    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        // The regulation id combo box is the only mandatory field, so it receives the initial
        // focus.
        this.queryView.getRegulationIdComboBox().requestFocus();
    }

    @Override
    protected boolean canClone() {
        return false;
    }

    @Override
    protected boolean canExport() {
        return true;
    }

    @Override
    protected boolean canFilter() {
        return false;
    }

    @Override
    protected boolean canNextPrevious() {
        return false;
    }

    @Override
    protected boolean canNormalProposal() {
        return false;
    }

    @Override
    protected boolean canPoll() {
        return false;
    }

    @Override
    protected boolean canPrint() {
        return true;
    }

    @Override
    protected boolean canReset() {
        return true;
    }

    @Override
    protected boolean canShift() {
        return false;
    }

    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) {
        // Do nothing
    }

    @Override
    protected boolean continueResulthandling(NdrAdpDisp result) {
        if (result != null) {
            // On success, the chosen date is remembered for this destination and the regulation id
            // is added to the ATFM_QUERY_REGULATION_ID preference. That preference fills the
            // combo-box model in createQueryPanel and refreshQueryViewContent.
            DateUtil.setLastUsedQueryDate(this.queryView.getDateSelector().getDate(), this.getDestination());
            this.appendToProperty(AtfcmPreferences.ATFM_QUERY_REGULATION_ID, 8, this.getCurrentQuery().getRegulationId());
            return true;
        } else {
            // A null result counts as "no data": it offers a reset and returns false.
            proposeResetQueryFollowingError("Adp History.\nNo Data found matching your query criteria.");
        }
        return false;
    }

    @Override
    protected NdqAdpDisp createDefaultQuery() {
        // The default query asks for all regulations on the current or last used date for this
        // destination and dataset, with the REG filter and an empty traffic volume set list. The
        // regulation id is left unset.
        NdqAdpDisp query = new NdqAdpDisp();
        AdpIdDailyReg reg = new AdpIdDailyReg();
        reg.setDate(DateUtil.getCurrentOrLastUsedQueryDate(this.getDestination(), this.getDataset()));
        reg.setRegulationFilter(RegulationFilter.ALL);
        query.setAdpId(reg);
        query.setAfpFilter(AdpFilter.REG);
        query.setTrafficVolumeSetId(new String[0]);
        return query;
    }

    /**
     * The cast holds for queries built by createDefaultQuery, whose adp id is always an
     * AdpIdDailyReg.
     */
    private AdpIdDailyReg getAdpIdDailyReg() {
        return (AdpIdDailyReg) this.getCurrentQuery().getAdpId();
    }

    /**
     * Called on each text edit in the combo editor. Text that is empty or only whitespace is
     * stored as a null regulation id. Other text is stored as typed, untrimmed, so " AB1 " keeps
     * its spaces.
     */
    private void regulationIdChanged(String text) {
        if (!this.isInitCompleted) {
            return;
        }
        if (text.trim().length() == 0) {
            text = null;
        }
        this.getCurrentQuery().setRegulationId(text);
        this.editionPerformed();
    }

    @Override
    protected JComponent createQueryPanel() {

        // Plain Enter in the regulation id editor launches the current query; Ctrl+Enter is
        // ignored by this listener.
        KeyAdapter enterListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
                    // Enter without Ctrl submits the query
                    launchQuery(AdpHistoryQueryControllerImpl.this.getCurrentQuery());
                }
            }
        };

        // A user date change is copied into the query's AdpIdDailyReg. Changes made while the UI
        // is refreshing, or before the first refreshQueryViewContent, are ignored.
        this.queryView.getDateSelector().addListener(new DateSpinnerListener() {
            @Override
            public void dateChanged(Date date) {
                if (!AdpHistoryQueryControllerImpl.this.isRefreshingUI()) {
                    if (!AdpHistoryQueryControllerImpl.this.isInitCompleted) {
                        return;
                    }
                    AdpHistoryQueryControllerImpl.this.getAdpIdDailyReg().setDate(AdpHistoryQueryControllerImpl.this.queryView.getDateSelector().getDate());
                    AdpHistoryQueryControllerImpl.this.editionPerformed();
                }
            }
        });

        JComboBox<String> regulationIdComboBox = this.queryView.getRegulationIdComboBox();
        // Forwards each text change of the combo editor's document, except changes made while the
        // UI is refreshing.
        DocumentAdapter documentAdapter = new DocumentAdapter() {
            @Override
            protected void textChanged(String newText) {
                if (!AdpHistoryQueryControllerImpl.this.isRefreshingUI()) {
                    AdpHistoryQueryControllerImpl.this.regulationIdChanged(newText);
                }
            }
        };

        final AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();

        // The drop-down offers the regulation ids saved in the preference.
        regulationIdComboBox.setModel(new DefaultComboBoxModel<>(PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_REGULATION_ID)));
        // The editor is limited to the EXTENDEDALFANUMERIC definition domain.
        regulationIdComboBox.setEditor(new QueryComboBoxEditor(8, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));

        // Mandatory fields
        ((JTextField) this.queryView.getRegulationIdComboBox().getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);

        ((JTextField) regulationIdComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(documentAdapter);

        // The Enter listener and document listener are attached to the editor component, not to
        // the combo box itself, because typing happens in that text field.
        regulationIdComboBox.getEditor().getEditorComponent().addKeyListener(enterListener);

        regulationIdComboBox.setEditable(true);

        return this.queryView;
    }

    /**
     * A cell renderer that is itself a JList. Each value is split on new lines into rows, and
     * paintComponent draws those rows itself, placing tab-separated pieces on tab stops.
     */
    private class TabListCellRenderer extends JList<String> implements ListCellRenderer<String> {

        private static final long serialVersionUID = 1L;

        private Border noFocusBorder;
        protected FontMetrics fm = null;
        protected Insets insets = new Insets(0, 0, 0, 0);
        /**
         * Pixel distance between tab stops when tabs is null, and past the last explicit stop.
         */
        protected int defaultTab = 50;
        protected int[] tabs = null;
        protected Vector<String> lines = null;

        public TabListCellRenderer() {
            super();
            this.noFocusBorder = new EmptyBorder(1, 1, 1, 1);
        }

        @Override
        public Component getListCellRendererComponent(JList<? extends String> list, String value, int index, boolean isSelected, boolean cellHasFocus) {
            String text = value.toString();
            Object[] o = new Object[1];
            o[0] = text;
            this.setData(text);
            this.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            this.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            this.setFont(list.getFont());

            this.setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : this.noFocusBorder);

            return this;
        }

        /**
         * Returns the x position of tab stop index. With tabs null, index 3 gives 50*3 = 150. With
         * tabs {40, 90}, index 1 gives 90 and index 3 gives 90 + 50*(3-2+1) = 190.
         */
        public int getTab(int index) {
            if (this.tabs == null) {
                return this.defaultTab * index;
            }

            int len = this.tabs.length;
            if (index >= 0 && index < len) {
                return this.tabs[index];
            }

            return this.tabs[len - 1] + this.defaultTab * (index - len + 1);
        }

        /**
         * Splits the value on new lines, so empty lines are dropped. The rows are kept for
         * painting and also set as this list's data.
         */
        public void setData(String data) {
            this.lines = new Vector<>();
            StringTokenizer stringTokenizer = new StringTokenizer(data, "\n");
            int count = stringTokenizer.countTokens();
            for (int z = 0; z < count; z++) {
                this.lines.addElement(stringTokenizer.nextToken());
            }
            this.setListData(this.lines);
        }

        /**
         * Clears the area with the background, paints the border, then draws each row from the
         * left inset. Each row's first baseline sits one font ascent below the top inset. The
         * graphics colour is restored at the end.
         */
        @Override
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Color colorRetainer = g.getColor();
            this.fm = g.getFontMetrics();

            g.setColor(this.getBackground());

            g.fillRect(0, 0, this.getWidth(), this.getHeight());

            this.getBorder().paintBorder(this, g, 0, 0, this.getWidth(), this.getHeight());

            g.setColor(this.getForeground());
            g.setFont(this.getFont());
            this.insets = this.getInsets();

            int x = this.insets.left;
            int y = this.insets.top + this.fm.getAscent();

            StringTokenizer st;

            for (int i = 0; i < this.lines.size(); i++) {
                st = new StringTokenizer(this.lines.get(i), "\t");

                while (st.hasMoreTokens()) {
                    String sNext = st.nextToken();
                    g.drawString(sNext, x, y);

                    // After each piece, x moves past its width plus a 10 px gap and then jumps to
                    // the first tab stop strictly beyond it. For example, with the default tabs, a
                    // 52 px piece at x=0 gives x=62, and the loop then snaps x to 100. Nothing is
                    // snapped after the last piece of a row.
                    x += this.fm.stringWidth(sNext) + 10;
                    if (!st.hasMoreTokens()) {
                        break;
                    }

                    int index = 0;
                    while (x >= this.getTab(index)) {
                        ++index;
                    }

                    x = this.getTab(index);
                }

                // Each new row starts back at the left inset.
                x = this.insets.left;

                // Rows are 15 px apart, and y is set to 0 after the last row has been drawn.
                if (i < this.lines.size() - 2) {
                    y += 15;
                } else if (i < this.lines.size() - 1) {
                    y += 15;
                } else {
                    y = 0;
                }
            }

            g.setColor(colorRetainer);
        }
    }

    @Override
    protected JComponent createReplyPanel() {
        // The reply list starts with an empty model and stays disabled until a result is shown.
        // Its font and colours come from the preferences.
        JList<String> list = this.replyView.getRegulationDescriptionList();
        list.setModel(new DefaultListModel<String>());
        list.setCellRenderer(new TabListCellRenderer());
        list.setEnabled(false);
        this.setReplyViewPreferences();
        return this.replyView;
    }

    @Override
    protected void doClone() {
        // Purposely empty
    }

    @Override
    protected void doLaunchQuery(NdqAdpDisp currentQuery) {
        // Runs the query as a foreground task with the ADP history usage context, the destination,
        // routing context and dataset type.
        this.launchForegroundTask(new AdpHistoryQueryTask(getContext(), currentQuery, this.getDestination(), this.getRoutingContext(), this.getDatasetType()));
    }

    @Override
    protected Dimension getPreferredSize() {
        return new Dimension(630, 500);
    }

    @Override
    protected QueryPeriod getQueryPeriod(NdqAdpDisp query) {
        // not used here
        return null;
    }

    @Override
    protected List<Action> getSpecificActions() {
        List<Action> actions = new ArrayList<>();
        // No specific Actions Here
        return actions;
    }

    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        // The regulation id is added only once a query has succeeded. For regulation "ABC" the
        // full title is "RG ABC ADP History" and the short one is "ABC ADP HIST".
        StringBuffer buffer = new StringBuffer("");
        if (this.getLastSuccessfulQuery() != null) {
            buffer.append(abbreviatedTitle ? "" : "RG ");
            buffer.append(this.getLastSuccessfulQuery().getRegulationId());
            buffer.append(" ");
        }
        buffer.append(abbreviatedTitle ? "ADP HIST" : "ADP History");
        return buffer.toString();
    }

    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() {
        return ChmiDividerPane.Orientation.HORIZONTAL;
    }

    @Override
    protected void initSpecificActions() {
        // NOTHING here
    }

    @Override
    protected int getPrintOrientation() {
        return PageFormat.PORTRAIT;
    }

    @Override
    protected void doPrint(IPrintService printService) {

        // The header uses two tab columns, with labels in column 0 and values in column 1. The
        // date is printed as, for example, "Mon 05 Feb 2024".
        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        printService.setTabs(2);
        printService.print("Regulation  ", 0);
        printService.print(this.queryView.getRegulationIdComboBox().getSelectedItem().toString(), 1);
        printService.print("On ", 0, 1);
        printService.print(dateFormat.format(this.queryView.getDateSelector().getDate()), 1);

        // Each row of the reply list is printed after two new lines, in the list's font.
        DefaultListModel<String> model = (DefaultListModel<String>) this.replyView.getRegulationDescriptionList().getModel();
        Object[] strs = model.toArray();
        printService.newLine();
        printService.resetTabs();

        for (int i = 0; i < strs.length; i++) {
            printService.newLine();
            printService.newLine();
            printService.print(strs[i].toString(), this.replyView.getRegulationDescriptionList().getFont());
        }
    }

    @Override
    protected boolean isQueryChanged(NdqAdpDisp currentQuery, NdqAdpDisp backupQuery) {
        // Any difference reported by NdqAdpDisp.equals counts as a change.
        return !currentQuery.equals(backupQuery);
    }

    @Override
    protected void refreshQueryViewContent(NdqAdpDisp currentQuery) {
        // The date selector's simulation range is set from the dataset period. Both ends are null
        // when no dataset is set.
        this.queryView.getDateSelector().setSimulationDates(this.getDataset() == null ? null : DateUtil.createDate(this.getDataset().getPeriod().getStart()),
                this.getDataset() == null ? null : DateUtil.createDate(this.getDataset().getPeriod().getEnd()));
        this.queryView.getDateSelector().setDate(((AdpIdDailyReg) currentQuery.getAdpId()).getDate());

        // The combo model is rebuilt from the preference, so ids saved by earlier successful
        // queries appear, before the query's id is selected.
        this.queryView.getRegulationIdComboBox().setModel(
                new DefaultComboBoxModel<>(PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_REGULATION_ID)));
        this.queryView.getRegulationIdComboBox().setSelectedItem(currentQuery.getRegulationId());
        // Set only after the widgets hold the query's values, so their listeners start writing
        // back from now on.
        this.isInitCompleted = true;
    }

    @Override
    protected void refreshQueryViewState() {
        // Both query inputs follow the controller's active state.
        boolean active = this.isActive();
        this.queryView.getDateSelector().setEnabled(active);
        this.queryView.getRegulationIdComboBox().setEnabled(active);
    }

    /**
     * Time format used for every time in the reply rows and for the sub-period and
     * supplementary-period keys. Keys therefore compare only day, hour and minute.
     */
    private final DateTimeFormat dateTimeFormat = new DateTimeFormat("dd-HH:mm");

    /**
     * Pads the text on the right with spaces up to the given length. Longer or equal text is
     * returned unchanged, and null is returned as null. For example, fill("Desc ", 13) gives "Desc
     * " followed by 8 spaces.
     */
    public static String fill(String initialString, int length) {
        String retString = "";
        int count = 0;
        if (initialString != null)
            count = length - initialString.length();

        if (count > 0) {
            char[] empty = new char[count];
            Arrays.fill(empty, ' ');
            retString = initialString + new String(empty);
        } else
            retString = initialString;
        return retString;
    }

    /**
     * Writes the full first reply starting at row i and returns the next free row. A blank
     * description shows "(None)". A multi-line description takes one row per line, with the label
     * only on the first. Sub-period and supplementary-period keys are cleared so that only this
     * reply's rows are recorded.
     */
    private int populatingFirstData(DefaultListModel<String> prepareListModel, AdpDispReply reply, int i) {
        // The first row holds the modification time padded to 13 characters, then NEW.
        prepareListModel.add(i, fill(this.dateTimeFormat.format(reply.getLastModified()), 13) + "NEW");
        i++;
        // The description is trimmed before it is split on new lines.
        String desc = reply.getTrafficVolumeDescription().trim().equals("") ? "(None)" : reply.getTrafficVolumeDescription().trim();
        String[] descs = desc.split("\n");
        if (descs != null) {
            for (int d = 0; d < descs.length; ++d) {
                prepareListModel.add(i, fill(d == 0 ? "Desc " : "", 13) + descs[d]);
                i++;
            }
        }
        prepareListModel.add(i,
                fill("Period ", 22) + this.dateTimeFormat.format(reply.getRegulationStart()) + " -> " + this.dateTimeFormat.format(reply.getRegulationEnd()));
        i++;
        prepareListModel.add(i,
                fill("Window Width ", 22) + reply.getWindowWidth() + (reply.getWindowWidth() == 1 ? " minute" : " minutes"));
        i++;
        prepareListModel.add(i, fill("Auto Link ", 22) + reply.getAutoLink().toString());
        i++;
        prepareListModel.add(i, fill("Status ", 22) + RegulationActivityHelper.getDescription(reply.getRegulationActivity()).toUpperCase());
        i++;
        prepareListModel.add(i, fill("Regulation Reason ", 22) + RegulationReasonHelper.getDescription(reply.getRegulationReason()).toUpperCase());
        i++;
        prepareListModel.add(i, "= Sub Periods =============================");
        i++;
        prepareListModel
                .add(i, fill("Start", 14) + fill("Normal", 10) + fill("Pending", 10) + fill("EQPT", 10) + fill("Type", 10) + fill("RVR", 8) + fill("FCM", 6)
                        + fill("Shift", 6));
        i++;
        // Both key lists are emptied here so addSubPeriods records only this reply's periods as
        // the baseline for later replies.
        this.keysSubPeriod.clear();
        this.keysSupPeriod.clear();

        i = this.addSubPeriods(prepareListModel, reply, i);

        return i;
    }

    /**
     * Turns a runway visual range into text: 0 gives "Closed", 999 gives "Free", and any other
     * value, such as 550, gives "550m".
     */
    private static String getRvrDescription(int rvr) {
        String description = null;

        switch (rvr) {
            case 0:
                description = "Closed";
                break;

            case 999:
                description = "Free";
                break;

            default:
                description = Integer.toString(rvr) + "m";
        }
        return description;
    }

    /**
     * Writes one row per sub-period under the header already added by the caller, recording each
     * period's key. It then writes the supplementary table with its own header. An empty array of
     * either kind produces a single "(None)" row. It returns the next free row.
     */
    private int addSubPeriods(DefaultListModel<String> prepareListModel, AdpDispReply reply, int i) {
        if (reply.getSubPeriods().length == 0) {
            prepareListModel.add(i, "(None)");
            i++;
        } else {
            for (AmeSubPeriod subPeriod : reply.getSubPeriods()) {
                prepareListModel.add(
                        i,
                        fill(this.dateTimeFormat.format(subPeriod.getPeriod().getStart()), 14) + fill(Integer.toString(subPeriod.getNormalRate()), 10)
                                + fill(Integer.toString(subPeriod.getPendingRate()), 10) + fill(Integer.toString(subPeriod.getEquipmentRate()), 10)
                                + fill(AircraftEquipmentHelper.getCharacter(subPeriod.getAircraftEquipment()), 10)
                                + fill(getRvrDescription(subPeriod.getRunwayVisualRange()), 8) + fill(subPeriod.getFcmMandatory().toString(), 6)
                                + fill(subPeriod.getShift().toString(), 6));
                i++;

                this.keysSubPeriod.add(this.prepareKeySubPeriod(subPeriod));
            }
        }

        prepareListModel.add(i, "= Supplementary Periods ==");
        i++;

        prepareListModel.add(i, fill("Start", 14) + fill("End", 14) + fill("Rate", 10));
        i++;
        if (reply.getSupplSubPeriods().length == 0) {
            prepareListModel.add(i, "(None)");
            i++;
        } else {
            for (AmeSupplSubPeriod supPeriod : reply.getSupplSubPeriods()) {
                prepareListModel.add(
                        i,
                        fill(this.dateTimeFormat.format(supPeriod.getPeriod().getStart()), 14)
                                + fill(this.dateTimeFormat.format(supPeriod.getPeriod().getEnd()), 14)
                                + fill(Integer.toString(supPeriod.getSupplementaryRate()), 10));

                this.keysSupPeriod.add(this.prepareKeySupPeriod(supPeriod));
                i++;
            }
        }

        return i;
    }

    /**
     * Starts a later reply's block with its time and CNL when the activity is C or L, or MOD
     * otherwise. The description is written only when it differs from the previous reply's,
     * ignoring case and surrounding spaces. Here the "Desc" label gets a row of its own, unlike in
     * the first reply.
     */
    private int addAdpHeader(DefaultListModel<String> prepareListModel, int i, AdpDispReply reply, AdpDispReply previousReply, AdpDispReply aReply) {
        if (RegulationActivity.C == aReply.getRegulationActivity() || RegulationActivity.L == aReply.getRegulationActivity()) {
            prepareListModel.add(i, this.dateTimeFormat.format(aReply.getLastModified()) + "     CNL");
            i++;

        } else {
            prepareListModel.add(i, this.dateTimeFormat.format(aReply.getLastModified()) + "     MOD");
            i++;
        }
        if (!previousReply.getTrafficVolumeDescription().trim().equalsIgnoreCase(aReply.getTrafficVolumeDescription().trim())) {

            String desc = aReply.getTrafficVolumeDescription().trim().equals("") ? "(None)" : aReply.getTrafficVolumeDescription().trim();
            prepareListModel.add(i, "Desc");
            i++;
            String[] descs = desc.split("\n");
            if (descs != null) {

                for (String s : descs) {
                    prepareListModel.add(i, s);
                    i++;
                }
            }
        }

        return i;
    }

    /**
     * Writes a row only for each of window width, auto link, status and reason that differs from
     * the previous reply. Window width is shown without its unit, and status is shown as the
     * enum's own text rather than the helper description used for the first reply.
     */
    private static int addAdpProperty(DefaultListModel<String> prepareListModel, int i, AdpDispReply previousReply, AdpDispReply aReply) {
        if (previousReply.getWindowWidth() != aReply.getWindowWidth()) {
            prepareListModel.add(i, fill("Window Width ", 22) + aReply.getWindowWidth());
            i++;
        }
        if (previousReply.getAutoLink() != aReply.getAutoLink()) {
            prepareListModel.add(i, fill("Auto Link ", 22) + aReply.getAutoLink().toString());
            i++;
        }
        if (previousReply.getRegulationActivity() != aReply.getRegulationActivity()) {
            prepareListModel.add(i, fill("Status ", 22) + aReply.getRegulationActivity().toString());
            i++;
        }
        if (previousReply.getRegulationReason() != aReply.getRegulationReason()) {
            prepareListModel.add(i, fill("Regulation Reason ", 22) + RegulationReasonHelper.getDescription(aReply.getRegulationReason()).toUpperCase());
            i++;
        }
        return i;
    }

    /**
     * Builds a comparison key by joining the sub-period's fields with no separator. The raw
     * visual-range number is used rather than its description.
     */
    public String prepareKeySubPeriod(AmeSubPeriod subPeriod) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.dateTimeFormat.format(subPeriod.getPeriod().getStart()));
        buffer.append(Integer.toString(subPeriod.getNormalRate()));
        buffer.append(Integer.toString(subPeriod.getPendingRate()));
        buffer.append(Integer.toString(subPeriod.getEquipmentRate()));
        buffer.append((AircraftEquipmentHelper.getCharacter(subPeriod.getAircraftEquipment())));
        buffer.append(Integer.toString(subPeriod.getRunwayVisualRange()));
        buffer.append(subPeriod.getFcmMandatory().toString());
        buffer.append(subPeriod.getShift().toString());
        return buffer.toString();
    }

    /**
     * Builds the key for a supplementary period from its start, end and rate.
     */
    private String prepareKeySupPeriod(AmeSupplSubPeriod supPeriod) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.dateTimeFormat.format(supPeriod.getPeriod().getStart()));
        buffer.append(this.dateTimeFormat.format(supPeriod.getPeriod().getEnd()));
        buffer.append(Integer.toString(supPeriod.getSupplementaryRate()));
        return buffer.toString();
    }

    /**
     * Returns true when any period in data has a key missing from the stored list, and always
     * replaces the stored list with data's keys. For example, stored {A, B} with new {A} gives
     * false, while new {A, C} gives true. An empty array gives false.
     */
    private boolean checkNewEntrySupPeriod(AmeSupplSubPeriod[] data) {
        List<String> tempKeysSupPeriod = new ArrayList<>();
        for (AmeSupplSubPeriod supPeriod : data) {
            tempKeysSupPeriod.add(this.prepareKeySupPeriod(supPeriod));
        }
        Object[] temp = tempKeysSupPeriod.toArray();
        for (Object element : temp) {
            if (!this.keysSupPeriod.contains(element)) {
                this.keysSupPeriod = tempKeysSupPeriod;
                return true;
            }
        }
        this.keysSupPeriod = tempKeysSupPeriod;
        return false;
    }

    /**
     * Same test and replacement as checkNewEntrySupPeriod, applied to sub-periods and
     * keysSubPeriod.
     */
    private boolean checkNewEntrySubPeriod(AmeSubPeriod[] data) {
        List<String> tempKeysSubPeriod = new ArrayList<>();
        for (AmeSubPeriod subPeriod : data) {
            tempKeysSubPeriod.add(this.prepareKeySubPeriod(subPeriod));
        }
        Object[] temp = tempKeysSubPeriod.toArray();
        for (Object element : temp) {
            if (!this.keysSubPeriod.contains(element)) {
                this.keysSubPeriod = tempKeysSubPeriod;
                return true;
            }
        }
        this.keysSubPeriod = tempKeysSubPeriod;
        return false;
    }

    /**
     * Writes the sub-period header and one row per period, in the same columns as the first reply.
     * It records no keys, since checkNewEntrySubPeriod has already stored them. An empty array
     * gives headers only.
     */
    private int addNewSubPeriod(DefaultListModel<String> prepareListModel, int i, AmeSubPeriod[] subPeriods) {
        prepareListModel.add(i, "= Sub Periods =============================");
        i++;
        prepareListModel
                .add(i, fill("Start", 14) + fill("Normal", 10) + fill("Pending", 10) + fill("EQPT", 10) + fill("Type", 10) + fill("RVR", 8) + fill("FCM", 6)
                        + fill("Shift", 6));
        i++;
        for (AmeSubPeriod subPeriod : subPeriods) {
            prepareListModel.add(
                    i,
                    fill(this.dateTimeFormat.format(subPeriod.getPeriod().getStart()), 14) + fill(Integer.toString(subPeriod.getNormalRate()), 10)
                            + fill(Integer.toString(subPeriod.getPendingRate()), 10) + fill(Integer.toString(subPeriod.getEquipmentRate()), 10)
                            + fill(AircraftEquipmentHelper.getCharacter(subPeriod.getAircraftEquipment()), 10)
                            + fill(getRvrDescription(subPeriod.getRunwayVisualRange()), 8) + fill(subPeriod.getFcmMandatory().toString(), 6)
                            + fill(subPeriod.getShift().toString(), 6));
            i++;
        }

        return i;
    }

    /**
     * Writes the supplementary header and one row per period. An empty array gives headers only.
     */
    private int addNewSupPeriod(DefaultListModel<String> prepareListModel, int i, AmeSupplSubPeriod[] supPeriods) {
        prepareListModel.add(i, "= Supplementary Periods ==");
        i++;
        prepareListModel.add(i, fill("Start", 14) + fill("End", 14) + fill("Rate", 10));
        i++;
        for (AmeSupplSubPeriod supPeriod : supPeriods) {
            prepareListModel.add(
                    i,
                    fill(this.dateTimeFormat.format(supPeriod.getPeriod().getStart()), 14)
                            + fill(this.dateTimeFormat.format(supPeriod.getPeriod().getEnd()), 14)
                            + fill(Integer.toString(supPeriod.getSupplementaryRate()), 10));
            i++;
        }

        return i;
    }

    @SuppressWarnings("unchecked")
    private void setListModel(NdrAdpDisp results) {
        // The model is reused and cleared rather than replaced, so the renderer and list stay
        // attached. Rows are always inserted at the running index i, which equals the model size,
        // so they are appended in order.
        DefaultListModel<String> prepareListModel = (DefaultListModel<String>) this.replyView.getRegulationDescriptionList().getModel();
        int i = 0;

        if (prepareListModel.size() > 0) {
            prepareListModel.clear();
        }

        if (results != null && results.getReplies() != null && results.getReplies().length > 0) {

            AdpDispReply[] replies = results.getReplies();
            AdpDispReply reply = replies[0];

            // The first reply sets the baseline. Each later reply is compared with the one just
            // before it, and each reply block ends with an underscore separator row.
            i = this.populatingFirstData(prepareListModel, reply, i);
            prepareListModel.add(i, "_________________________________________________________________________");
            i++;

            AdpDispReply previousReply = reply;
            for (int recLength = 1; recLength < replies.length; recLength++) {

                AdpDispReply aReply = replies[recLength];

                i = this.addAdpHeader(prepareListModel, i, reply, previousReply, aReply);

                // The period row appears only when the start or end differs once formatted. Times
                // that differ only below the minute count as equal.
                if (!this.dateTimeFormat.format(previousReply.getRegulationStart()).equals(this.dateTimeFormat.format(aReply.getRegulationStart()))
                        || !this.dateTimeFormat.format(previousReply.getRegulationEnd()).equals(this.dateTimeFormat.format(aReply.getRegulationEnd()))) {
                    prepareListModel.add(i, fill("Period ", 22) + this.dateTimeFormat.format(aReply.getRegulationStart()) + " -> "
                            + this.dateTimeFormat.format(aReply.getRegulationEnd()));
                    i++;
                }
                i = addAdpProperty(prepareListModel, i, previousReply, aReply);
                // A sub-period or supplementary table is reprinted only when the check finds a key
                // not present in the previous reply's table.
                if (this.checkNewEntrySubPeriod(aReply.getSubPeriods()))
                    i = this.addNewSubPeriod(prepareListModel, i, aReply.getSubPeriods());
                if (this.checkNewEntrySupPeriod(aReply.getSupplSubPeriods()))
                    i = this.addNewSupPeriod(prepareListModel, i, aReply.getSupplSubPeriods());

                // Moving the baseline forward makes the next reply compare against this one, not
                // against the first.
                previousReply = aReply;
                prepareListModel.add(i, "_________________________________________________________________________");
                i++;
            }
        }
    }

    @Override
    protected void refreshReplyViewContent(NdrAdpDisp results) {
        // Reset view at the top
        this.replyView.getRegulationDescriptionScrollPane().getViewport().setViewPosition(new Point(0, 0));

        JList<String> list = this.replyView.getRegulationDescriptionList();

        if (results != null) {
            this.setListModel(results);

            list.setSelectedIndex(0);
            list.setEnabled(true);
            // Focus is requested after the current event is processed, once the list has been
            // updated and enabled.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    AdpHistoryQueryControllerImpl.this.replyView.getRegulationDescriptionList().requestFocusInWindow();
                }
            });
        } else {
            // Without a result the list gets a fresh empty model and is disabled.
            list.setModel(new DefaultListModel<String>());
            list.setEnabled(false);
        }
    }

    @Override
    protected void refreshReplyViewState() {
        // Do nothing
    }

    @Override
    protected void refreshSpecificActionState() {
        // Do nothing
    }

    @Override
    protected void showFilterDialog(Action filterAction) {
        // Do nothing
    }

    @Override
    public String getName() {
        return "ADP History";
    }

    @Override
    public Enum<?> getComponentType() {
        return AtfcmRestorableType.ADP_HISTORY_QUERY;
    }

    /**
     * Usage context passed to the query task: Atfcm, then ADPHistory.
     */
    private static UsageContext getContext() {
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.ADPHistory);
    }

    @Override
    protected NdqAdpDisp updateRestoredQuery(NdqAdpDisp query, AtfcmServerDestination destination, boolean restoreAbsoluteTime) {
        // A restored query's date is always replaced by the current query date for the
        // destination.
        if (query != null) {
            AdpIdDailyReg reg = (AdpIdDailyReg) query.getAdpId();

            if (reg != null) {
                reg.setDate(DateUtil.getCurrentQueryDate(destination));
            }
        }

        return query;
    }

    @Override
    protected void doShutdown() {
        // Releases the date selector before the parent controller's shutdown runs.
        this.queryView.getDateSelector().release();
        super.doShutdown();
    }
}
