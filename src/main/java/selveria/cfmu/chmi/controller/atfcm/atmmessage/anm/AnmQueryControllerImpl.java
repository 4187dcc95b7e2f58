/*
 * Drives an ANM query window: the query side picks a day and, optionally, one release time of that
 * day, and the reply side lists the regulations that come back. Each regulation is drawn as one
 * multi-line list row by a tab-stop renderer, and the rows can be narrowed by an FMP combo and a
 * "Modified From" time combo and sorted by three toggle buttons. The field results holds the
 * latest reply and feeds the list, the filters, the regulation count, the print-out and the
 * selection used by the popup actions. Those actions only exist when the access manager grants
 * them, and each opens a related query for the selected regulation. The isInitCompleted flag keeps
 * listeners quiet while the controller itself rebuilds the combos.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.anm;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.domain.atfcm.RegulationReasonHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.atmmessage.anm.AnmQueryTask;
import selveria.cfmu.chmi.task.atfcm.atmmessage.anm.ReleasesListQueryTask;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.atmmessage.anm.AnmQueryPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.anm.AnmReplyPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.anm.ListPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.anm.RetrieveQueryPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AnmListReply;
import selveria.cfmu.cua.domain.atfcm.AnmReply;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.NdqAnm;
import selveria.cfmu.cua.domain.atfcm.NdqAnmList;
import selveria.cfmu.cua.domain.atfcm.NdrAnm;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationState;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AnmQueryControllerImpl extends AtfcmQueryControllerImpl<AnmQueryControllerStub, NdrAnm, NdqAnm> implements AnmQueryController {

    private final AnmReplyPanel replyView;
    private final AnmQueryPanel queryView;

    /**
     * Latest reply set; replaced in refreshReplyViewContent and read by filtering, sorting, the
     * regulation count and printing. Null until a query returns, or after a refresh with a null
     * result.
     */
    private NdrAnm results;
    /**
     * Listener guard: while false, date, Released On and filter-combo events are ignored.
     * refreshQueryViewContent turns it on; refreshRetrieveQueryPanel turns it off while it
     * rebuilds the combos and back on afterwards, so its own removeAllItems, addItem and
     * setSelectedIndex calls do not re-filter the list halfway.
     */
    private boolean isInitCompleted = false;

    private Action regulationDelaysAction;
    private Action regulationFlightListAction;
    private Action regulationDescriptionAction;
    /**
     * Holds only the actions granted in initSpecificActions. enableActions and registerActions
     * walk this list, so an action left out here is never registered on the list or enabled.
     */
    private List<Action> allActions = new ArrayList<Action>();

    /**
     * While true, the next reply rebuild selects the second Modified From entry, which is the
     * newest publication time, instead of (all). refreshReplyViewContent clears it after the first
     * non-null result, so later queries open on (all).
     */
    private boolean isFromReleaseNotifier = false;

    /**
     * DEFAULT leaves the rows in reply order: setListModel and getFilteredAndSortedReplies skip
     * sorting for it.
     */
    public static enum SortType {
        // possible sort types
        FMP, SEQ, REG, DEFAULT;
    }
    
    private static enum SortOrder {
        // possible sort order
        DEC, INC;
    }
    
    /**
     * Column that drives the sort. Each column keeps its own order in the three fields below; a
     * sort button flips its own field, and updateButtons then resets the other two.
     */
    private SortType sortingFlag = SortType.FMP;

    private SortOrder seqSortOrder = SortOrder.DEC;
    private SortOrder fmpSortOrder = SortOrder.DEC;
    private SortOrder regulationSortOrder = SortOrder.DEC;
    
    // buttons' icons
    private Icon fmpIcon;
    private Icon seqIcon;
    private Icon regIcon;
    
    // buttons' icons (more general)
    private Icon sortDescendingIcon;
    private Icon sortAscendingIcon;
    private Icon notSortedIcon;

    /**
     * super gets null. sortType fixes the first sort column, and all three orders start at DEC.
     * The per-button icon fields stay null until updateButtons runs from refreshList;
     * createReplyPanel sets the not-sorted icon on the buttons directly until then.
     */
    public AnmQueryControllerImpl(SortType sortType, boolean launchedFromRelNot) {
        super(null);
        this.sortingFlag = sortType;
        this.replyView = new AnmReplyPanel();
        this.queryView = new AnmQueryPanel(dateSpinnerModel);
        this.isFromReleaseNotifier = launchedFromRelNot;
        
        this.sortDescendingIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/sort_descending.gif");
        this.sortAscendingIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/sort_ascending.gif");
        this.notSortedIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/sort_notsorted.gif");
    }

    /**
     * handlePreferenceEvent does not look at which key changed, so a change to any of these
     * reapplies all three to the ANM list.
     */
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        return new PreferenceKey<?>[] { AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
                                        AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
                                        AtfcmPreferences.ATFM_LIST_DEFAULT_FONT};
    }

    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        setReplyViewPreferences();
    }

    /**
     * Called once when the reply panel is built and again on every preference event. It styles
     * only the outer list; the renderer copies font and colours from it for each cell.
     */
    private void setReplyViewPreferences() {
        JList<String> list = this.replyView.getListPanel().getAnmList();
        list.setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
        list.setBackground((Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR));
        list.setForeground((Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR));
    }

    /**
     * Fixed capability answers: export, normal proposal, print and reset are offered; cloning,
     * filtering, next/previous, polling and shifting are not.
     */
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
        return true;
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

    /**
     * ANM queries carry a single day set through setDate and no QueryPeriod, so this is empty and
     * getQueryPeriod returns null.
     */
    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) {
    }

    /**
     * A null reply proposes a reset and returns false. A non-null reply stores the selected day as
     * the last used date for this destination, which createDefaultQuery reads back for the next
     * default query.
     */
    @Override
    protected boolean continueResulthandling(NdrAnm result) {
        if (result != null) {
            DateUtil.setLastUsedQueryDate(this.queryView.getDateSelector().getDate(), this.getDestination());
            return true;
        }
        else {
            proposeResetQueryFollowingError("ANM.\nNo Data found matching your query criteria.");
            return false;
        }
    }

    /**
     * Only the day is preset, taken from the current or last used query date for this destination
     * and dataset; the released time is left unset.
     */
    @Override
    protected NdqAnm createDefaultQuery() {
        NdqAnm query = new NdqAnm();
        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(this.getDestination(), getDataset());
        query.setDate(currentOrLastSelectedDate);
        return query;
    }
    
    /**
     * Typing in the Released On editor fires this on every keystroke. It copies the combo's parsed
     * time into the query and marks it edited. Before the first view refresh it does nothing.
     */
    private void releasedOnChanged(String text) {
        if (!this.isInitCompleted) {
            return;
        }
        DateTime released = this.queryView.getReleasedOnComboBox().getSelectedDateTime();
        getCurrentQuery().setReleased(released);
        editionPerformed();
    }

    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        this.queryView.getDateSelector().requestFocus();
    }

    @Override
    protected JComponent createQueryPanel() {
        // Enter without Ctrl launches the current query, so Ctrl+Enter does not trigger this
        // listener.
        final KeyAdapter enterListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) { // Handle ENTER Key
                if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & InputEvent.CTRL_MASK) == 0)
                    launchQuery(getCurrentQuery());
            }
        };

        // Changes made while the UI is refreshing, and all changes before the first refresh, are
        // skipped. A user change stores the new day and empties Released On, because its entries
        // are release times of the previous day; Retrieve List refills it.
        this.queryView.getDateSelector().addListener(new DateSpinnerListener() {
            @Override
            public void dateChanged(Date date) {
                if (!isRefreshingUI()) {
                    if (!isInitCompleted) {
                        return;
                    }
                    getCurrentQuery().setDate(AnmQueryControllerImpl.this.queryView.getDateSelector().getDate());
                    AnmQueryControllerImpl.this.queryView.getReleasedOnComboBox().removeAllItems();
                    editionPerformed();
                }
            }
        });
        
        // The Released On combo is editable, so the time can be typed: its editor document feeds
        // releasedOnChanged, and Enter in the editor launches the query.
        JComboBox<DateTime> releasedOnComboBox = this.queryView.getReleasedOnComboBox();
        
        ((JTextField) releasedOnComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(String newText) {
                if (!isRefreshingUI())
                    releasedOnChanged(newText);
            }
        });
        
        // this listener has to be registered to the drop down list
        releasedOnComboBox.getEditor().getEditorComponent().addKeyListener(enterListener);
        releasedOnComboBox.setEditable(true);
        
        // Fetches the release times of the selected day; updateReleases fills the Released On
        // combo with them.
        this.queryView.getRetrieveListButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                getReleasesList();
            }
        });
        
        return this.queryView;
    }
    
    /**
     * A JList used as the renderer for every ANM cell. The cell string is split on newlines into
     * its own rows, and paintComponent draws those rows by hand, splitting each on tabs and
     * jumping to the tab stops. The one instance is reconfigured and returned for every cell.
     */
    private class TabListCellRenderer extends JList<String> implements ListCellRenderer<String> {

        private static final long serialVersionUID = 1L;
        private Border   noFocusBorder;

        protected FontMetrics fm = null;
        protected Insets ins = new Insets(0, 0, 0, 0);
        protected int defaultTab = 50;
        protected int[] tabs = null;
        protected Vector<String> lines = null;

        public TabListCellRenderer(int[] tabs) {
            super();
            setNoFocusBorder();
            setTabs(tabs);
        }

        private void setNoFocusBorder() {
            noFocusBorder = new EmptyBorder(1, 1, 1, 1);
        }

        // Renders each cell as its own list of lines, drawn with tab stops.

        @Override
        public Component getListCellRendererComponent(JList<? extends String> list,
                String value, int index, boolean isSelected, boolean cellHasFocus) {
            String text = value.toString();
            Object[] o = new Object[1];
            o[0] = text;
            // setData must run before painting, because paintComponent reads the lines it stores.
            setData(text);
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            setFont(list.getFont());
            // Focus is shown by the look-and-feel focus border; the 1-pixel empty border keeps the
            // text from shifting when focus moves.
            setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
            return this;
        }

        public void setTabs(int[] tabs) {
            this.tabs = tabs;
        }

        /**
         * Past the end of the array, stops keep going every defaultTab pixels after the last one.
         * With stops {50, 10, 120, 170, 320}, getTab(5) = 320 + 50 * 1 = 370 and getTab(6) = 420.
         * With no array, stop i is at 50 * i.
         */
        public int getTab(int index) {
            if (tabs == null)
                return defaultTab * index;
            int len = tabs.length;
            if (index >= 0 && index < len)
                return tabs[index];
            return tabs[len - 1] + defaultTab * (index - len + 1);
        }

        /**
         * StringTokenizer merges consecutive newlines into one delimiter, so a blank line inside a
         * value draws no row.
         */
        public void setData(String data) {
            lines = new Vector<String>();
            StringTokenizer stringTokenizer = new StringTokenizer(data, "\n");

            int count = stringTokenizer.countTokens();
            for (int z = 0; z < count; z++)
                lines.addElement(stringTokenizer.nextToken());
            
            setListData(lines);
        }

        /**
         * The whole area is refilled with the cell background and border, then each stored line is
         * drawn token by token with the list's font and colours. The graphics colour is restored
         * at the end.
         */
        public void paintComponent(Graphics g) {
            super.paintComponent(g);

            Color colorRetainer = g.getColor();

            int x, y, i, index;
            String sNext;

            StringTokenizer st;

            fm = g.getFontMetrics();

            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
            getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight());
            g.setColor(getForeground());
            g.setFont(getFont());

            ins = getInsets();
            x = ins.left;
            y = ins.top + fm.getAscent();
            for (i = 0; i < lines.size(); i++) {
                // StringTokenizer skips empty tokens, so the "\t \t" pairs built by getAnmAsString
                // yield a one-space token; its width plus 10 pushes x past the current stop, which
                // makes each pair act as an empty column.
                st = new StringTokenizer(lines.get(i), "\t");
                while (st.hasMoreTokens()) {
                    sNext = st.nextToken();
                    g.drawString(sNext, x, y);
                    x += fm.stringWidth(sNext) + 10;
                    if (!st.hasMoreTokens())
                        break;
                    // Finds the first stop strictly to the right of x. With stops {50, 10, 120,
                    // 170, 320} and a token ending at x = 60: stop 0 (50) and stop 1 (10) are both
                    // at or left of 60, stop 2 (120) is not, so the next token starts at 120.
                    for (index = 0; x >= getTab(index); index++)
                        ;
                    x = getTab(index);
                }
                x = ins.left;
                if (i < lines.size() - 2)
                    y += 15;
                else if (i < lines.size() - 1)
                    y += 15;
                else
                    y = 0;
            }
            g.setColor(colorRetainer);
        }
     }
    
    /**
     * "all" or "(all)" returns the same array unchanged. Any other value keeps the replies whose
     * traffic volume set id equals it exactly, with no trimming; an empty array is returned when
     * none match.
     */
    private static AnmReply[] filterByFmp(AnmReply[] replies, String fmp) {
        List<AnmReply> filteredList = new ArrayList<AnmReply>();
        if (fmp.equals("all") || fmp.equals("(all)")) {
            return replies;
        }
        for (AnmReply anm : replies) {
            String tvsId = anm.getTrafficVolumeSetId();
            if (tvsId.equals(fmp)) {
                filteredList.add(anm);
            }
        }
        AnmReply[] filteredArray = filteredList.toArray(new AnmReply[filteredList.size()]);
        return filteredArray;
    }
    
    /**
     * The selected entry uses the same "dd-HH:mm" text as the combo. Both strings drop their "-"
     * and ":" and are compared as integers, and replies published at or after the selected time
     * are kept. Example: "05-14:30" becomes 51430; a reply published 05-16:00 becomes 51600 and is
     * kept, one published 05-09:00 becomes 50900 and is dropped. Only day of month, hour and
     * minute take part.
     */
    private static AnmReply[] filterByDate(AnmReply[] replies, String date) {
        List<AnmReply> filteredList = new ArrayList<AnmReply>();
        DateTimeFormat format = new DateTimeFormat("dd-HH:mm");
        
        if (date.equals("all") || date.equals("(all)")) {
            return replies;
        }
        for (AnmReply anm : replies) {
            String publishedDateTime = format.format(anm.getPublished());
            String publishedStr = publishedDateTime.substring(0, publishedDateTime.lastIndexOf("-")) + 
                                    publishedDateTime.substring(publishedDateTime.lastIndexOf("-") + 1, publishedDateTime.lastIndexOf(":")) +
                                    publishedDateTime.substring(publishedDateTime.lastIndexOf(":") + 1, publishedDateTime.length());
            String dateStr = date.substring(0, date.lastIndexOf("-")) + 
                                    date.substring(date.lastIndexOf("-") + 1, date.lastIndexOf(":")) +
                                    date.substring(date.lastIndexOf(":") + 1, date.length());
            if (Integer.parseInt(publishedStr) >= Integer.parseInt(dateStr)) {
                filteredList.add(anm);
            }
        }
        AnmReply[] filteredArray = filteredList.toArray(new AnmReply[filteredList.size()]);
        return filteredArray;
    }
    
    /**
     * Returns null when there are no results, or when both filter combos are empty; setListModel
     * then shows no rows. Otherwise it filters the replies of this.results by FMP first, then by
     * date.
     */
    private AnmReply[] getFilteredReplies(AnmReply[] replies) {
        JComboBox<String> fmpComboBox = this.replyView.getRetrieveQueryPanel().getFmpComboBox();
        JComboBox<String> modifiedComboBox = this.replyView.getRetrieveQueryPanel().getModifiedFromComboBox();
        
        if ((fmpComboBox.getItemCount() == 0 && modifiedComboBox.getItemCount() == 0) ||
                this.results == null)
            return null;

        String selectedFmp = fmpComboBox.getSelectedItem().toString();
        String selectedDate = modifiedComboBox.getSelectedItem().toString();
        
        AnmReply[] filteredReplies = filterByFmp(this.results.getReplies(), selectedFmp);
        filteredReplies = filterByDate(filteredReplies, selectedDate);
        return filteredReplies;
    }
    
    /**
     * Fired by both filter combos; ignored while refreshRetrieveQueryPanel rebuilds them.
     */
    private void filtersComboBoxChanged() {
        if (!this.isInitCompleted)
            return;

        setListModel();
    }

    /**
     * Makes sequence the sort column and flips its order, then re-fills the list and updates the
     * icons. From the initial DEC, the first click gives INC, which sorts by ascending sequence
     * number.
     */
    private void sortBySequence() {
        
        this.sortingFlag = SortType.SEQ;
        if (this.seqSortOrder == SortOrder.INC) {
            this.seqSortOrder = SortOrder.DEC;
        } else {
            this.seqSortOrder = SortOrder.INC;
        }

        setListModel(this.results);
        updateButtons();
    }

    /**
     * Same toggle for the FMP column. In the comparator INC reverses the string order and DEC
     * keeps it, so the first click after the initial DEC lists ids from Z down to A.
     */
    private void sortByFmp() {
        
        this.sortingFlag = SortType.FMP;
        if (this.fmpSortOrder == SortOrder.INC) {
            this.fmpSortOrder = SortOrder.DEC;
        } else {
            this.fmpSortOrder = SortOrder.INC;
        }
        
        setListModel(this.results);
        updateButtons();
    }

    /**
     * Same toggle for the regulation id column, with the same INC and DEC meaning as for FMP.
     */
    private void sortByRegulation() {
        
        this.sortingFlag = SortType.REG;
        if (this.regulationSortOrder == SortOrder.INC) {
            this.regulationSortOrder = SortOrder.DEC;
        } else {
            this.regulationSortOrder = SortOrder.INC;
        }
        setListModel(this.results);
        updateButtons();
    }

    /**
     * Called after the list is refilled, so the order resets below only affect the next click.
     * After sorting by FMP, seq is set to INC and regulation to DEC, so the next Sequence click
     * flips to DEC (descending numbers) and the next Regulation click flips to INC. A DEFAULT flag
     * leaves icons and orders unchanged.
     */
    private void updateButtons() {
        // set the proper icons according to the sortingFlag
        // and the sort order
        switch (this.sortingFlag) {
            case FMP:
                if (this.fmpSortOrder == SortOrder.INC) {
                    this.fmpIcon = sortAscendingIcon;
                } else {
                    this.fmpIcon = sortDescendingIcon;
                }
                this.seqIcon = notSortedIcon;
                this.regIcon = notSortedIcon;
                
                this.seqSortOrder = SortOrder.INC;
                this.regulationSortOrder = SortOrder.DEC;
                break;
            case REG:
                if (this.regulationSortOrder == SortOrder.INC) {
                    this.regIcon = sortAscendingIcon;
                } else {
                    this.regIcon = sortDescendingIcon;
                }
                this.fmpIcon = notSortedIcon;
                this.seqIcon = notSortedIcon;
                
                this.fmpSortOrder = SortOrder.INC;
                this.seqSortOrder = SortOrder.INC;
                break;
            case SEQ:
                if (this.seqSortOrder == SortOrder.INC) {
                    this.seqIcon = sortAscendingIcon;
                } else {
                    this.seqIcon = sortDescendingIcon;
                }
                this.fmpIcon = notSortedIcon;
                this.regIcon = notSortedIcon;
                
                this.fmpSortOrder = SortOrder.INC;
                this.regulationSortOrder = SortOrder.DEC;
                break;
            default:
                break;
        }
        
        setButtonIcons();
    }
    
    private void setButtonIcons() {
        ListPanel listPanel = this.replyView.getListPanel();
        listPanel.getFmpButton().setIcon(this.fmpIcon);
        listPanel.getFmpButton().repaint();
        listPanel.getSequenceButton().setIcon(this.seqIcon);
        listPanel.getSequenceButton().repaint();
        listPanel.getRegulationButton().setIcon(this.regIcon);
        listPanel.getRegulationButton().repaint();
    }
    
    private void enableButtons(boolean enabled) {
        ListPanel listPanel = this.replyView.getListPanel();
        listPanel.getSequenceButton().setEnabled(enabled);
        listPanel.getFmpButton().setEnabled(enabled);
        listPanel.getRegulationButton().setEnabled(enabled);
    }

    /**
     * Builds the reply side disabled. The filter combos, sort buttons and list stay inert until
     * refreshRetrieveQueryPanel and refreshList enable them for a non-null result.
     */
    @Override
    protected JComponent createReplyPanel() {

        RetrieveQueryPanel retrievePanel = this.replyView.getRetrieveQueryPanel();
        JComboBox<String> fmpComboBox = retrievePanel.getFmpComboBox();
        
        fmpComboBox.setEnabled(false);
        
        fmpComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                filtersComboBoxChanged();
            }
        });
        
        JComboBox<String> modifiedComboBox = retrievePanel.getModifiedFromComboBox();
        
        modifiedComboBox.setEnabled(false);
        
        modifiedComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                filtersComboBoxChanged();
            }
        });
        
        ListPanel listPanel = this.replyView.getListPanel();
        
        listPanel.getSequenceButton().setIcon(notSortedIcon);
        listPanel.getSequenceButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                sortBySequence();
            }
        });
        
        listPanel.getFmpButton().setIcon(notSortedIcon);
        listPanel.getFmpButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                sortByFmp();
            }
        });
        
        listPanel.getRegulationButton().setIcon(notSortedIcon);
        listPanel.getRegulationButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                sortByRegulation();
            }
        });
        
        enableButtons(false);
        // END init buttons

        JList<String> list = listPanel.getAnmList();
        // Must stay a DefaultListModel: setListModel and updateCountOfRegulations cast the model
        // to it.
        list.setModel(new DefaultListModel<String>());
        // Pixel tab stops for the renderer; columns beyond the fifth fall on every 50 pixels after
        // 320.
        list.setCellRenderer(new TabListCellRenderer(new int[] {50, 10, 120, 170, 320}));

        list.setEnabled(false);
        // The popup actions need a selected row, since getSelectedAnmReply indexes with it, so
        // they are enabled only while the selection index is 0 or more.
        list.addListSelectionListener(new ListSelectionListener() {   
            @Override
            public void valueChanged(ListSelectionEvent e) {
                int selectedIndex = replyView.getListPanel().getAnmList().getSelectedIndex();
                if (selectedIndex >= 0) {
                    enableActions(true);
                } else {
                    enableActions(false);
                }
            }
        });
        
        // Registers only what allActions holds at this point.
        registerActions(list);
        
        setReplyViewPreferences();
        return this.replyView;
    }

    @Override
    protected void doClone() {
    }

    /**
     * An invalid Released On time shows an error, moves focus back to the combo and launches
     * nothing. Otherwise the query runs as a foreground task in the ANM usage context.
     */
    @Override
    protected void doLaunchQuery(NdqAnm currentQuery) {
        
        if (!this.queryView.getReleasedOnComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "Released On contains an invalid time.", 
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for Released On", PromptOptions.OK);
            this.queryView.getReleasedOnComboBox().requestFocus();
            return;
        }
        
        launchForegroundTask(new AnmQueryTask(getContext(), currentQuery, 
                getDestination(), getRoutingContext(), getDatasetType()));
    }
    
    /**
     * Asks for releases between the selected day's time value and 24 * 3600 * 1000 = 86 400 000 ms
     * later, that is, one day. The L suffix keeps the sum with getTime() in long arithmetic.
     */
    private void getReleasesList() {
        NdqAnmList query = new NdqAnmList();
        
        // query the releases of the selected day
        Date startDate = this.queryView.getDateSelector().getDate();
        query.setWef(DateHelper.createDateTime(startDate));
        query.setUnt(DateHelper.createDateTime(startDate.getTime() + 24*3600*1000L));
        
        launchForegroundTask(new ReleasesListQueryTask(getContext(), query, 
                getDestination(), getRoutingContext(), getDatasetType()));
    }

    @Override
    protected Dimension getPreferredSize() {
        return new Dimension(630,500);
    }

    @Override
    protected QueryPeriod getQueryPeriod(NdqAnm query) {
        return null;
    }

    @Override
    protected List<Action> getSpecificActions() {
        List<Action> actions = new java.util.ArrayList<Action>();
        return actions;
    }

    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        return "ANM";
    }

    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() {
        return ChmiDividerPane.Orientation.HORIZONTAL;
    }
    
    /**
     * Applies to every granted action at once.
     */
    private void enableActions(boolean enabled) {
        for (Action action : allActions) {
            action.setEnabled(enabled);
        }
    }
    
    /**
     * Null entries are skipped. Each action is registered both as a popup entry on the list and
     * through PopupHelper for the focused window.
     */
    private void registerActions(JList<String> list) {
        for (Action action : allActions) {
            if (action != null) {
                registerPopupActionForComponent(action, list);
                PopupHelper.registerPopupActionForFocusedWindow(action, list);
            }
        }
    }

    /**
     * Rebuilds the same filtered and sorted array the list was filled from, so the row index maps
     * to the right reply. A row must be selected, which the selection listener ensures by enabling
     * the actions only then.
     */
    private AnmReply getSelectedAnmReply() {
        int selectedIndex = this.replyView.getListPanel().getAnmList().getSelectedIndex();
        AnmReply[] replies = getFilteredAndSortedReplies(getLastResult().getReplies());
        AnmReply reply = replies[selectedIndex];
        return reply;
    }

    /**
     * Each of the three actions is created and added to allActions only when the access manager
     * grants it for this destination, so zero to three actions may exist.
     */
    @Override
    protected void initSpecificActions() {
        
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        // Init regulation delays and regulation flight list actions
        if (accessManager.hasAccessTo_TrfDelRg(getDestination())) {
            this.regulationDelaysAction = new GenericAtfcmActions.RegulationDelaysAction() {
                private static final long serialVersionUID = 1L;
                
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    AnmReply reply = getSelectedAnmReply();
                    
                    DbqRegulationDelays query = new DbqRegulationDelays();
                    
                    QueryPeriod queryPeriod = new QueryPeriod();
                    // The period is built from the regulation itself: the day of its start, and
                    // HHMM times of its start and end.
                    queryPeriod.setDate(DateHelper.createDate(DateHelper.createDate(reply.getRegulationStart())));
                    queryPeriod.setWefTime(DateHelper.createTimeHHMM(reply.getRegulationStart()));
                    queryPeriod.setUntTime(DateHelper.createTimeHHMM(reply.getRegulationEnd()));
                    query.setQueryPeriod(queryPeriod);
                    
                    // Outside ARCHIVE the count option follows the normal/proposal switch (P when
                    // proposal is on, N otherwise); ARCHIVE always uses N.
                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    }
                    else {
                        query.setQuery(CountOption.N);
                    }
                    query.setRegulationId(reply.getRegulationId());
                    
                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, 
                            getDestination(), getRoutingContext(), getDataset(), query, true);
                }
            };
            this.allActions.add(regulationDelaysAction);
        }
        if (accessManager.hasAccessTo_FltLstRg(getDestination())) {
            // Flight list for the selected regulation: no aircraft operator filter, traffic kind
            // TL, the shared projection fields, and the same period and count-option rules as the
            // delays query.
            this.regulationFlightListAction = new GenericAtfcmActions.FlightListAction() {
                private static final long serialVersionUID = 1L;
                
                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    AnmReply reply = getSelectedAnmReply();

                    DbqFlightGeneral query = new DbqFlightGeneral();
                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
                    query.setAoIds(new String[0]);
                    
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(DateHelper.createDate(DateHelper.createDate(reply.getRegulationStart())));
                    queryPeriod.setWefTime(DateHelper.createTimeHHMM(reply.getRegulationStart()));
                    queryPeriod.setUntTime(DateHelper.createTimeHHMM(reply.getRegulationEnd()));
                    query.setQueryPeriod(queryPeriod);
                    
                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    }
                    else {
                        query.setQuery(CountOption.N);
                    }
                    RgFlightQuery selection = new RgFlightQuery();
                    selection.setRegulationId(reply.getRegulationId());
                    query.setSelection(selection);
                    
                    query.setTrafficKind(TrafficKind.TL);
                    
                    query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);
                    
                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_LIST_QUERY, 
                            getDestination(), getRoutingContext(), getDataset(), query, true);
                }
            };
            // The accelerator is Ctrl+Alt+L, fired on key press.
            this.regulationFlightListAction.putValue(Action.NAME, "Regulation Flight List");
            this.regulationFlightListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
            this.allActions.add(regulationFlightListAction);
        }

        // Init regulation description action
        if (accessManager.hasAccessTo_ViewMeaEditorRegulation(getDestination())) {

            // Opens the regulation's description by its id and start time; it needs no period or
            // count option.
            this.regulationDescriptionAction = new GenericAtfcmActions.RegulationDescriptionAction() {

                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {

                    AnmReply reply = getSelectedAnmReply();
                    
                    DateTime wef = reply.getRegulationStart();
                    String regulationId = reply.getRegulationId();
                    
                    AtfcmApplicationControllerImpl.getInstance().launchRegulationDescription(wef, regulationId, getDestination(), getRoutingContext(), getDataset());
                }
            };
            this.allActions.add(regulationDescriptionAction);
        }
    }

    /**
     * Forecast flights are included (Y) only when the destination is PREDICT; every other
     * destination gets N.
     */
    private boolean defaultIncludeForecastFlights() {
        return getDestination() == AtfcmServerDestination.PREDICT;
    }

    private StatusYesNo defaultIncludeForecastFlightsStatus() {
        return defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N;
    }

    @Override
    protected int getPrintOrientation() {
        return 0;
    }
    
    /**
     * Prints a header with the query day and, when one is chosen, the Released On text, then the
     * FMP and Modified From filters, the release label and the regulation count. Then column
     * titles and one block per reply in list order: a state line, an FL, time and id line, the
     * reason, the remark and the traffic volume lines.
     */
    @Override
    protected void doPrint(IPrintService printService) {
        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        printService.setTabs(4);

        printService.print("Date: ", 0);
        printService.print(dateFormat.format(this.queryView.getDateSelector().getDate()), 1);
        
        JComboBox<DateTime> releasedOnComboBox = this.queryView.getReleasedOnComboBox();
        // Released On is printed only when the combo has a non-blank selected item, and then the
        // raw editor text is used.
        if (releasedOnComboBox.getSelectedItem() != null && !releasedOnComboBox.getSelectedItem().toString().trim().equals("")) {

            printService.print("Released On ", 0, 1);
            printService.print(((JTextField) releasedOnComboBox.getEditor().getEditorComponent()).getText(), 1);
        }

        printService.newLine();
        printService.print("FMP:  ", 0);
        
        RetrieveQueryPanel retrievePanel = this.replyView.getRetrieveQueryPanel();
        Object item = retrievePanel.getFmpComboBox().getSelectedItem();
        if (item != null)
            printService.print(retrievePanel.getFmpComboBox().getSelectedItem().toString(), 1);
        printService.print("Released On: ", 0, 1);
        printService.print(retrievePanel.getReleasedDateValueLabel().getText(), 1);
        printService.print("Modif From: ", 0, 1);
        item = retrievePanel.getModifiedFromComboBox().getSelectedItem();
        if (item != null)
            printService.print(item.toString(), 1);
        printService.print(retrievePanel.getCountOfRegulationsLabel().getText(), 1, 1);

        printService.newLine();

        Font detailFont = new Font("Monospaced", Font.PLAIN, new JLabel().getFont().getSize() + 1);

        printService.setTabs(6);
        printService.print("Seq", 1);
        printService.print("FMP", 1, 1);
        printService.print("STATE", 1, 1);
        printService.print("FL", 1, 1);
        printService.print("FROM/TO ", 1, 1);
        printService.print("Regulation", 1, 1);
        
        DateTimeFormat dateTimeFormat = new DateTimeFormat("dd-HH:mm");
        TimeHHMMFormat timeFormat = new TimeHHMMFormat("HHmm");
        DecimalFormat seqFormat = new DecimalFormat("000");

        // With no results only the headers and column titles are printed.
        if (this.results == null)
            return;
        
        boolean firstLine= true;
        for (AnmReply anm : getFilteredAndSortedReplies(this.results.getReplies())) {

            printService.setTabs(6);
            
            printService.print(seqFormat.format(anm.getRegulationSequenceNumber()), detailFont);
            printService.print(anm.getTrafficVolumeSetId().trim(), detailFont, 1);
            // The " (Rel:dd-HH:mm)" suffix alone is 15 characters, so the state text is always
            // long enough to split at 12; the first 12 characters go in one column and the rest in
            // the next.
            String state = anm.getRegulationState().toString() + " (Rel:"
                    + dateTimeFormat.format(anm.getPublished()) + ")";
            printService.print(state.substring(0,12), detailFont, 1);
            printService.print(state.substring(12), detailFont, 1);
            String releaseFlag = "";
            // "+" marks a regulation published exactly at the reply's release time; the others
            // print an empty flag, where the list uses a space.
            if (this.results.getReleased().getTime() == anm.getPublished().getTime()) {
                releaseFlag = "+";
            }

            printService.newLine();
            
            printService.print(releaseFlag, detailFont, 1);
            printService.print("", detailFont, 1);
            printService.print("", detailFont, 1);
            printService.print(getFlString(anm), detailFont, 1);
            // A cancelled regulation prints "CNL  CNL" where the HHmm start and end times would
            // go.
            if (anm.getRegulationState() == RegulationState.CANCEL) {
                printService.print("CNL  CNL", detailFont, 1);
            } else {
                printService.print(timeFormat.format(anm.getRegulationStart()) + "  " + 
                timeFormat.format(anm.getRegulationEnd()), detailFont, 1);
            }
            printService.print(anm.getRegulationId(), detailFont, 1);
            
            if (firstLine) {
                firstLine = false;
                printService.newLine();
            }
            // Tabs are reset so the reason, remark and traffic volume text run across the full
            // line.
            printService.resetTabs();

            printService.print(releaseFlag + "  REASON: " + RegulationReasonHelper.getDescription(anm.getRegulationReason()), detailFont);
            printAnmDescription(printService, detailFont, anm.getAnmDescription(), releaseFlag);
            printService.newLine();

            printTrafficVolumeDescription(printService, detailFont, releaseFlag, anm.getTrafficVolumeDescription());
            printService.newLine();
            printService.print("  . ", 1);
        }
    }

    /**
     * Breaks lines between entries but not after the last; the caller adds the final newline. Each
     * line is prefixed with the release flag and two spaces.
     */
    private static void printTrafficVolumeDescription(IPrintService printService, Font detailFont, String releaseFlag,
            String desc) {

        if (StringUtil.isNotBlank(desc)) {
            String[] lines = desc.split("\n");
            for (int l = 0; l < lines.length; l++) {
                printService.print(releaseFlag + "  " + lines[l], detailFont);
                if (l < lines.length -1) {
                    printService.newLine();
                }
            }
        }
    }

    /**
     * Long remarks are cut into 60-character pieces. Example: 130 characters print as "RMK:" with
     * the first 60, then a line of 60 and a line of 10. Blank remarks print nothing.
     */
    private static void printAnmDescription(IPrintService printService, Font detailFont, String anmDesc,
            String releaseFlag) {
        
        if (StringUtil.isNotBlank(anmDesc)) {
            if (anmDesc.length() > 60) {
                String anmDescLine = anmDesc.substring(0, 60);
                String anmDescRemaining = anmDesc.substring(60);
                printService.newLine();
                printService.print(releaseFlag + "  RMK:  " + anmDescLine, detailFont);
                
                while (anmDescRemaining.length() > 0) {
                    int length = anmDescRemaining.length() > 60 ? 60 : anmDescRemaining.length();
                    anmDescLine = anmDescRemaining.substring(0, length);
                    anmDescRemaining = anmDescRemaining.substring(length);
                    printService.newLine();
                    printService.print(releaseFlag + "  " + anmDescLine, detailFont);
                }
            } else {
                printService.newLine();
                printService.print(releaseFlag + "  RMK:  " + anmDesc, detailFont);
            }
        }
    }

    /**
     * Relies on NdqAnm.equals, so any field it compares counts as a change.
     */
    @Override
    protected boolean isQueryChanged(NdqAnm currentQuery, NdqAnm backupQuery) {
        return !currentQuery.equals(backupQuery);
    }

    /**
     * Limits the date selector to the dataset period when a dataset is set, or leaves it open
     * otherwise, then shows the query's day and released time. isInitCompleted is set last so
     * listeners only react after this first fill.
     */
    @Override
    protected void refreshQueryViewContent(NdqAnm currentQuery) {
        this.queryView.getDateSelector().setSimulationDates(getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()),
                                                            getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));
        this.queryView.getDateSelector().setDate(currentQuery.getDate());
        this.queryView.getReleasedOnComboBox().setSelectedItem(currentQuery.getReleased());
        this.isInitCompleted = true;
    }

    /**
     * The date selector, Released On combo and Retrieve List button follow the active state
     * together.
     */
    @Override
    protected void refreshQueryViewState() {
        boolean active = isActive();
        this.queryView.getDateSelector().setEnabled(active);
        this.queryView.getReleasedOnComboBox().setEnabled(active);
        this.queryView.getRetrieveListButton().setEnabled(active);
    }

    /**
     * Linear equals scan over the combo items; used to keep rendered entries unique.
     */
    private static boolean isExistsInCombo(JComboBox<String> comboBox, String str) {

        int index = comboBox.getItemCount();
        for (int i = 0; i < index; i++) {
            if (comboBox.getItemAt(i).equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the filter combos from a new reply set. Both start with "(all)", so index 0 always
     * means no filter. With null results the labels are cleared but the combos keep their old
     * items and are only disabled.
     */
    private void refreshRetrieveQueryPanel(NdrAnm results) {
        this.isInitCompleted = false;

        RetrieveQueryPanel retrievePanel = this.replyView.getRetrieveQueryPanel();
        
        if (results != null) {
            JComboBox<String> modifiedComboBox = retrievePanel.getModifiedFromComboBox();
            modifiedComboBox.removeAllItems();
            modifiedComboBox.addItem("(all)");
            
            JComboBox<String> fmpComboBox = retrievePanel.getFmpComboBox();
            fmpComboBox.removeAllItems();
            fmpComboBox.addItem("(all)");
    
            DateTimeFormat dateTimeFormat = new DateTimeFormat("dd-HH:mm");
            retrievePanel.getReleasedDateValueLabel().setText(dateTimeFormat.format(results.getReleased()));
    
            // The HashSet drops equal publication times, which are then ordered newest first. Two
            // times in the same minute render to the same "dd-HH:mm" text, so the rendered strings
            // are also checked before adding.
            HashSet<DateTime> modifiedTreeSet = new HashSet<DateTime>();
            TreeSet<String> fmpTreeSet = new TreeSet<String>();
            for (AnmReply reply : results.getReplies()) {
                modifiedTreeSet.add(reply.getPublished());
                fmpTreeSet.add(reply.getTrafficVolumeSetId());
            }
            
            DateTime[] modifFrom = modifiedTreeSet.toArray(new DateTime[modifiedTreeSet.size()]);
            Arrays.sort(modifFrom, new Comparator<DateTime>() {
                public int compare(DateTime date1, DateTime date2) {
                    return -(int)(date1.getTime() - date2.getTime());
                }
            });
            for (DateTime dateTime : modifFrom) {
                String renderedDate = dateTimeFormat.format(dateTime);
                if (!isExistsInCombo(modifiedComboBox, renderedDate)) {
                    modifiedComboBox.addItem(renderedDate);
                }
            }
            // The TreeSet already gives distinct ids in ascending order, so the check here only
            // skips an id equal to "(all)".
            String[] fmps = fmpTreeSet.toArray(new String[fmpTreeSet.size()]);
            for (String fmp : fmps) {
                if (!isExistsInCombo(fmpComboBox, fmp)) {
                    fmpComboBox.addItem(fmp);
                }
            }
        } else {
            retrievePanel.getReleasedDateValueLabel().setText("");
            retrievePanel.getCountOfRegulationsLabel().setText("");
        }
        
        retrievePanel.getFmpComboBox().setEnabled((results != null));
        retrievePanel.getModifiedFromComboBox().setEnabled((results != null));
        
        // Index 1 is the newest publication time, so coming from the release notifier shows only
        // the regulations published at or after it; with no times beyond "(all)", index 0 is used.
        if (this.isFromReleaseNotifier){
            retrievePanel.getModifiedFromComboBox().setSelectedIndex((retrievePanel.getModifiedFromComboBox().getItemCount() > 1) ? 1 : 0);
        } else {
            retrievePanel.getModifiedFromComboBox().setSelectedIndex(0);
        }
        this.isInitCompleted = true;

    }
    
    /**
     * Sort buttons and list are enabled only for a non-null result. The focus request is queued
     * with invokeLater so it runs after the current event has finished.
     */
    private void refreshList(NdrAnm results) {
        enableButtons(results != null);
        setListModel(results);
        updateButtons();
        
        final ListPanel listPanel = this.replyView.getListPanel();
        listPanel.getAnmList().setEnabled((results != null));
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                listPanel.getAnmList().requestFocusInWindow();
            }
        });
    }
    
    /**
     * A null result just empties the list; a non-null one re-runs filtering and sorting on
     * this.results.
     */
    private void setListModel(NdrAnm results) {
        if (results != null)
            setListModel();
        else {
            DefaultListModel<String> listModel = (DefaultListModel<String>) this.replyView.getListPanel().getAnmList().getModel();
            if (listModel.size() > 0)
                listModel.clear();
        }
    }
    
    /**
     * Clears, filters and sorts by the current column and its order, then adds one rendered string
     * per reply. When rows exist the view scrolls to the top and row 0 is selected, which fires
     * the selection listener and enables the actions.
     */
    private void setListModel() {
        // Clear and fill the list with the new data if neccessary
        DefaultListModel<String> listModel = (DefaultListModel<String>) this.replyView.getListPanel().getAnmList().getModel();
        if (listModel.size() > 0)
            listModel.clear();
        
        AnmReply[] filteredReplies = getFilteredReplies(this.results.getReplies());
        
        if (filteredReplies != null) {
            switch (this.sortingFlag) {
            case FMP:
                Arrays.sort(filteredReplies, new AnmReplyComparator(this.sortingFlag, this.fmpSortOrder));
                break;
            case REG:
                Arrays.sort(filteredReplies, new AnmReplyComparator(this.sortingFlag, this.regulationSortOrder));
                break;
            case SEQ:
                Arrays.sort(filteredReplies, new AnmReplyComparator(this.sortingFlag, this.seqSortOrder));
                break;
            default:
                break;
            }

            for (AnmReply reply : filteredReplies)
                listModel.addElement(getAnmAsString(reply, results.getReleased()));
        }
        //Update ANM display
        if (listModel.size() > 0) {
            ListPanel listPanel = this.replyView.getListPanel();
            
            listPanel.getListScrollPane().getViewport().setViewPosition(new Point(0,0));
            listPanel.getAnmList().setSelectedIndex(0);
        }
        
        //Update counts of regulations label
        updateCountOfRegulations();
    }
    
    /**
     * Shows the total when no row is hidden, otherwise shown over total. Example: 12 replies with
     * 5 shown gives "5 / 12 Regulations"; a single reply shown gives "1 Regulation"; zero replies
     * gives "0 Regulation".
     */
    private void updateCountOfRegulations() {
        int filteredSize =  ((DefaultListModel<?>) this.replyView.getListPanel().getAnmList().getModel()).getSize();
        JLabel regulationCountsLabel = this.replyView.getRetrieveQueryPanel().getCountOfRegulationsLabel();
        if (filteredSize == this.results.getReplies().length)
            regulationCountsLabel.setText(this.results.getReplies().length + " Regulation" 
                    + ((this.results.getReplies().length > 1) ? "s" : ""));
        else
            regulationCountsLabel.setText(filteredSize + " / " + 
                      this.results.getReplies().length + " Regulation" + 
                    ((this.results.getReplies().length > 1) ? "s" : ""));
    }
    
    /**
     * Applies the same filters and the same sort as setListModel, so getSelectedAnmReply and
     * doPrint see replies in list order. Unlike getFilteredReplies it has no null guard: both
     * combos must have a selected item.
     */
    private AnmReply[] getFilteredAndSortedReplies(AnmReply[] replies) {

        JComboBox<String> fmpComboBox = this.replyView.getRetrieveQueryPanel().getFmpComboBox();
        JComboBox<String> modifiedComboBox = this.replyView.getRetrieveQueryPanel().getModifiedFromComboBox();
        String selectedFmp = fmpComboBox.getSelectedItem().toString();
        String selectedDate = modifiedComboBox.getSelectedItem().toString();

        AnmReply[] filteredReplies = filterByFmp(replies, selectedFmp);
        filteredReplies = filterByDate(filteredReplies, selectedDate);

        SortOrder sortOrder = null;

        switch (this.sortingFlag) {
        case FMP:
            sortOrder = this.fmpSortOrder;
            break;
        case REG:
            sortOrder = this.regulationSortOrder;
            break;
        case SEQ:
            sortOrder = this.seqSortOrder;
            break;
        default:
            break;
        }

        if (sortOrder != null) {
            Arrays.sort(filteredReplies, new AnmReplyComparator(this.sortingFlag, sortOrder));
        }
        return filteredReplies;
    }
    
    // the comparator for the sort
    private class AnmReplyComparator implements Comparator<AnmReply> {

        private SortType sortFlag;
        private SortOrder sortOrder;

        public AnmReplyComparator(SortType sortFlag, SortOrder sortOrder) {
            this.sortFlag = sortFlag;
            this.sortOrder = sortOrder;
        }

        /**
         * SEQ compares sequence numbers, ascending for INC and descending for DEC. FMP compares
         * traffic volume set ids, then regulation ids on a tie; REG compares regulation ids only.
         * For both string columns DEC keeps natural string order and INC reverses it.
         */
        public int compare(AnmReply anm1, AnmReply anm2) {
            
            int result = 0;
            
            if (this.sortFlag == SortType.SEQ) {

                int seq1 = anm1.getRegulationSequenceNumber();
                int seq2 = anm2.getRegulationSequenceNumber();
                if (this.sortOrder == SortOrder.INC) {
                    result = seq1 - seq2;
                } else {
                    result = seq2 - seq1;
                }        
            } else if (this.sortFlag == SortType.FMP) {

                String fmp1 = anm1.getTrafficVolumeSetId();
                String fmp2 = anm2.getTrafficVolumeSetId();
                result = fmp1.compareTo(fmp2);
                if (result == 0) {
                    String reg1 = anm1.getRegulationId();
                    String reg2 = anm2.getRegulationId();
                    result = reg1.compareTo(reg2);
                }
                if (this.sortOrder == SortOrder.INC) {
                    result = -result;
                }
            } else if (this.sortFlag == SortType.REG) {

                String regId1 = anm1.getRegulationId();
                String regId2 = anm2.getRegulationId();
                result = regId1.compareTo(regId2);
                if (this.sortOrder == SortOrder.INC) {
                    result = -result;
                }
            } else if (this.sortFlag == SortType.DEFAULT) {
                result = 1;
            }
            return result;
        }
    }

    /**
     * Builds one list row whose lines the renderer splits on newlines and tabs: sequence, FMP and
     * state with release time; then flag, FL range, start and end or CNL, and regulation id; then
     * the reason, the remark lines and the traffic volume lines, ending with a " ." line.
     */
    private static String getAnmAsString(AnmReply anm, DateTime releasedOnDate) {

        StringBuffer buffer = new StringBuffer();
        DecimalFormat seqFormat = new DecimalFormat("000");
        DateTimeFormat dateTimeFormat = new DateTimeFormat("dd-HH:mm");
        
        buffer.append(seqFormat.format(anm.getRegulationSequenceNumber()));
        buffer.append("\t  ");
        buffer.append(anm.getTrafficVolumeSetId());
        buffer.append("\t \t");
        buffer.append(anm.getRegulationState().toString());
        buffer.append(" (Rel:");
        buffer.append(dateTimeFormat.format(anm.getPublished()));
        buffer.append(")");
        buffer.append("\n");

        // A space instead of "+" keeps the columns of non-flagged rows at the same offsets.
        String releaseFlag = (anm.getPublished().getTime() == releasedOnDate.getTime()) ? "+" : " ";
        if (anm.getRegulationState() == RegulationState.CANCEL) {
            appendForCancel(buffer, anm, releaseFlag);
        } else {
            appendForNonCancel(buffer, anm, releaseFlag);
        }
        buffer.append("\n");
        buffer.append(releaseFlag).append(" ").append("REASON: ").append(RegulationReasonHelper.getDescription(anm.getRegulationReason()));
        appendAnmDescription(buffer, anm.getAnmDescription(), releaseFlag);

        buffer.append("\n");
        appendTrafficVolumeDescription(buffer, anm.getTrafficVolumeDescription(), releaseFlag);

        // The final " ." ends the row, so trim only strips surrounding whitespace and leaves the
        // last drawn line in place.
        buffer.append(" .");
        return buffer.toString().trim();
    }

    /**
     * Examples: min 0 and max 999 gives "ALL"; 0 and 245 gives "245-"; 195 and 999 gives "195+";
     * 195 and 245 gives "195-245". Each level is padded to three digits.
     */
    private static String getFlString(AnmReply anm) {
        NumberFormat flFormat = new DecimalFormat("000");
        int maxFl = anm.getMaxFlightLevel();
        int minFl = anm.getMinFlightlevel();
        String flightLevelString = flFormat.format(minFl) + "-" + flFormat.format(maxFl);
        // 0 as lower level and 999 as upper level stand for unbounded limits
        if (minFl == 0) {
            if (maxFl == 999) {
                flightLevelString = "ALL";
            }
            else {
                flightLevelString = flFormat.format(maxFl) + "-";
            }
        }

        else 
            if (maxFl == 999) {
                flightLevelString = flFormat.format(minFl) + "+";
            }
        return flightLevelString;
    }

    /**
     * The four "\t \t" pairs skip the first columns so the FL range lines up under the header
     * line; CNL fills both time columns.
     */
    private static void appendForCancel(StringBuffer buffer, AnmReply anm, String releaseFlag) {
        buffer.append(releaseFlag).append(" ").append("\t \t \t \t");
        
        buffer.append(getFlString(anm)).append("\t ");
        
        buffer.append("CNL\t");
        buffer.append("CNL\t");

        buffer.append(anm.getRegulationId());
    }
    
    /**
     * Same layout as the cancel row, with HHmm start and end times in the two time columns.
     */
    private static void appendForNonCancel(StringBuffer buffer, AnmReply anm, String releaseFlag) {
        TimeHHMMFormat timeFormat = new TimeHHMMFormat("HHmm");
        buffer.append(releaseFlag).append(" ").append("\t \t \t \t");
        buffer.append(getFlString(anm)).append("\t ");
        buffer.append(timeFormat.format(anm.getRegulationStart())).append("\t");
        buffer.append(timeFormat.format(anm.getRegulationEnd())).append("\t");
        buffer.append(anm.getRegulationId());
    }
    
    /**
     * Same 60-character split as printAnmDescription, for example 130 characters become an "RMK:"
     * line of 60 followed by lines of 60 and 10; the flag prefix sits before every line.
     */
    private static void appendAnmDescription(StringBuffer buffer, String anmDesc, String releaseFlag) {
        if (StringUtil.isNotBlank(anmDesc)) {

            if (anmDesc.length() > 60) {
                String anmDescLine = anmDesc.substring(0, 60);
                String anmDescRemaining = anmDesc.substring(60);
                buffer.append("\n");
                buffer.append(releaseFlag).append(" RMK: ").append(anmDescLine);

                while (anmDescRemaining.length() > 0) {
                    int length = anmDescRemaining.length() > 60 ? 60 : anmDescRemaining.length();
                    anmDescLine = anmDescRemaining.substring(0, length);
                    anmDescRemaining = anmDescRemaining.substring(length);
                    buffer.append("\n");
                    buffer.append(releaseFlag).append("  ").append(anmDescLine);
                }
            } else {
                buffer.append("\n");
                buffer.append(releaseFlag).append(" RMK: ").append(anmDesc);
            }
        }
    }

    /**
     * Each line ends with a newline, so the closing " ." of getAnmAsString lands on its own line.
     */
    private static void appendTrafficVolumeDescription(StringBuffer buffer, String trafficVolumeDescription,
            String releaseFlag) {
        if (StringUtil.isNotBlank(trafficVolumeDescription)) {
            String lines[] = trafficVolumeDescription.split("\n");
            for (String line : lines) {
                buffer.append(releaseFlag).append(" ").append(line).append("\n");
            }
        }
    }

    /**
     * Actions stay disabled until a row is selected. The combos are rebuilt before the list is
     * filled, since filtering reads them; the notifier flag is cleared only after that rebuild has
     * used it.
     */
    @Override
    protected void refreshReplyViewContent(NdrAnm results) {
        this.results = results;
        this.enableActions(false);
        refreshRetrieveQueryPanel(results);
        
        if (results != null) {
            this.isFromReleaseNotifier = false;
            refreshList(results);
        }
    }
    
    /**
     * Equal release dates, by equals, are kept once and then sorted by DateTimeComparator before
     * replacing the combo contents. When any exist, the first is selected and the combo takes
     * focus.
     */
    public void updateReleases(List<AnmListReply> releases) {
        
        @SuppressWarnings("unchecked")
        DefaultComboBoxModel<DateTime> model = (DefaultComboBoxModel<DateTime>) this.queryView.getReleasedOnComboBox().getModel();
        model.removeAllElements();
        
        List<DateTime> dates = new ArrayList<DateTime>();
        for (AnmListReply reply : releases) {
            if (!dates.contains(reply.getReleaseDate()))
                dates.add(reply.getReleaseDate());
        }
        
        // sort dates is needed
        Collections.sort(dates, new DateTimeComparator());
        
        for (DateTime dateTime : dates)
            model.addElement(dateTime);
        
        if (model.getSize() > 0) {
            this.queryView.getReleasedOnComboBox().setSelectedIndex(0);
            this.queryView.getReleasedOnComboBox().requestFocus();
        }
    }

    @Override
    protected void refreshReplyViewState() {
    }

    @Override
    protected void refreshSpecificActionState() {
    }

    @Override
    protected void showFilterDialog(Action filterAction) {
    }

    @Override
    public String getName() {
        return "ANM";
    }

    public Enum<?> getComponentType() {
        return AtfcmRestorableType.ANM_QUERY;
    }

    /**
     * A new context is built on each call, combining the ATFCM context with ANM; both query tasks
     * run in it.
     */
    private static UsageContext getContext() {
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.ANM);
    }

    /**
     * A restored query always gets the current query date for the destination, whatever
     * restoreAbsoluteTime says; a null query is returned unchanged.
     */
    @Override
    protected NdqAnm updateRestoredQuery(NdqAnm query, AtfcmServerDestination destination, boolean restoreAbsoluteTime) {
        if (query != null) {
            query.setDate(DateUtil.getCurrentQueryDate(destination));
        }
        return query;
    }

    /**
     * The date selector is released before the base shutdown runs.
     */
    @Override
    protected void doShutdown() {
        this.queryView.getDateSelector().release();
        super.doShutdown();
    }
}
