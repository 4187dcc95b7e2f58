/*
 * Drives a CASA regulation query window: a query panel takes a traffic date, an active-only flag
 * and a set of FMPs, and a reply panel lists the regulations that come back. Edits on the query
 * panel are written into the current DbqRetrieveMeasure and reported through editionPerformed;
 * doLaunchQuery checks the FMP count and starts a CasaRegulationQueryTask, whose result flows
 * through continueResulthandling and refreshReplyViewContent. The FMP choice is kept in two
 * preferences: the selected ids are stored after a successful query, and the listed ids are stored
 * whenever the FMP table changes. createDefaultQuery and refreshQueryViewContent read both back to
 * rebuild the table. Popup actions on a selected regulation open delays, flight list, traffic
 * count or description queries, each built from the regulation's dates and ids.
 */
package selveria.cfmu.chmi.controller.atfcm.regulation.casaregulation;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.IEditionListener;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.controller.atfcm.regulation.common.FmpListTableModel;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.regulation.casaregulation.CasaRegulationQueryTask;
import selveria.cfmu.chmi.task.atfcm.regulation.casaregulation.FmpListQueryTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.OperatorFilterDialog;
import selveria.cfmu.chmi.view.OperatorFilterTableModel;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.regulation.casaregulation.CasaRegulationQueryPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.casaregulation.CasaRegulationReplyPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectionDialog;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.CountDemandAll;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbqRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbqVolSet;
import selveria.cfmu.cua.domain.atfcm.DbrRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.Measure;
import selveria.cfmu.cua.domain.atfcm.MeasureType;
import selveria.cfmu.cua.domain.atfcm.MeasureTypeAndId;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SelectedTV;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Casa Regulation Query controller Query controller in charge of managing casa regulation query user interface.
 */
public class CasaRegulationQueryControllerImpl extends
        AtfcmQueryControllerImpl<CasaRegulationQueryControllerStub, DbrRetrieveMeasure, DbqRetrieveMeasure> implements
        CasaRegulationQueryController {

    /** Reply View Component. */
    private final CasaRegulationReplyPanel replyView;

    /** Query View Component. */
    private final CasaRegulationQueryPanel queryView;

    /** is init completed */
    private boolean isInitCompleted = false;
    
    /** whether this class can handle preferences changes */
    private boolean canHandlePreferenceEvent = true;

    /** Regulation Description Query sub-action. */
    private Action regulationDescriptionAction;

    /** Regulation Delays Query sub-action. */
    private Action regulationDelaysAction;

    /** Regulation Flight List Query sub-action. */
    private Action regulationFlightListAction;

    /** Traffic Counts Query sub-action. */
    private Action trafficCountsAction;

    /** List of all sub-actions */
    private List<Action> allActions = new ArrayList<Action>();
    
    /**
     * Holds the FMP column while it is taken out of the reply table because all FMPs are queried;
     * it is null while the column is shown, and refreshReplyViewContent toggles it.
     */
    private TableColumn fmpColumn;

    /**
     * Create a new Casa Regulation Query controllers.
     */
    public CasaRegulationQueryControllerImpl() {
        // dateSpinnerModel is an inherited field, so the query panel can only be built from it
        // after the super call.
        super(null);
        replyView = new CasaRegulationReplyPanel();
        queryView = new CasaRegulationQueryPanel(dateSpinnerModel);
    }

    /**
     * {@inheritDoc}
     * 
     * @see selveria.cfmu.chmi.controller.AbstractControllerImpl#getPreferencesOfInterest()
     */
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        // The reply table styling and the FMP list depend on these keys, and handlePreferenceEvent
        // splits them into the available-FMP key and everything else.
        return new PreferenceKey<?>[] { AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR, AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,
                AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID };
    }
    
    /**
     * Runs the inherited state handling first, then checks the FMP list only on the single
     * transition from NEW to RUNNING, so this happens once when the window starts rather than on
     * every later state change.
     */
    @Override
    /**
     * 
     * @see selveria.cfmu.chmi.controller.AbstractControllerImpl#stateChanged(selveria.cfmu.chmi.model.UIControllerState,
     *      selveria.cfmu.chmi.model.UIControllerState, selveria.cfmu.chmi.model.ControllerState,
     *      selveria.cfmu.chmi.model.ControllerState)
     */
    protected void stateChanged(UIControllerState aPreviousUIState, UIControllerState aNewUIState,
            ControllerState aPreviousState, ControllerState aNewState) {
        super.stateChanged(aPreviousUIState, aNewUIState, aPreviousState, aNewState);
        // check if the FMP selection needs to be forced
        if (aPreviousState == ControllerState.NEW && aNewState == ControllerState.RUNNING) {
            forceFmpSelectionIfListEmpty();
        }
    }

    /**
     * Forces the display of the FMP selection area if the list is empty
     */
    private void forceFmpSelectionIfListEmpty() {
        // only when the query has no FMP and no FMP is available in the preferences
        if (getCurrentQuery().getTvSets() == null
                && ((String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID)).length == 0) {
            // With no FMP in the query and none remembered as available, the user is put on the
            // Selected mode, warned, and sent straight into the FMP selection query so the table
            // can be filled.
            queryView.getSelectedFmpRadioButton().setSelected(true);
            queryView.getFmpSelectPanel().setVisible(true);
            notifyMessage(MessageLevel.WARNING, "Warning", "Please check at least one FMP in the Selected list.", "",
                    PromptOptions.OK);
            launchFmpSelect();
        }
    }

    /** handle the preference event if this process is not locked */
    protected <T> void handlePreferenceEvent(PreferenceKey<T> anId, T anOldValue, T aNewValue) {
        // The flag is cleared by selectedFmpsChanged while it writes the available-FMP preference
        // itself, so this controller's own write does not rebuild the query panel from the current
        // query.
        if (canHandlePreferenceEvent) {
            if (anId.equals(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID)) {
                /* test if the pref was updated, if yes refresh the query panel */
                refreshQueryViewContent(getCurrentQuery());
            } else {
                // Any other key of interest is a font or colour, so the reply table is restyled.
                setReplyViewPreferences();
            }
        }
    }
    
    /** Set Background & foreground & font of the reply view */
    private void setReplyViewPreferences() {
        setTableFontAndColors(replyView.getRegulationsTable());
    }

    /**
     * sets table font and colors (foreground & background).
     * 
     * @param aTable a table
     */
    private static void setTableFontAndColors(JTable aTable) {
        /* set font & heights */
        aTable.setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
        // The header uses the same preference font as the rows.
        aTable.getTableHeader().setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
        // The row height is taken from the bounds of a single "W" in the table font, so rows grow
        // or shrink with the font preference.
        Rectangle2D rec = aTable.getFontMetrics(aTable.getFont()).getStringBounds("W", aTable.getGraphics());
        aTable.setRowHeight((int) rec.getHeight());

        /* set foreground and background colors */
        Color prefsBackgroundColor = (Color) PreferenceService
                .getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        Color prefsForegroundColor = (Color) PreferenceService
                .getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        // The selection colours on the following lines are the list colours swapped, so a selected
        // row shows the background colour on the foreground colour.
        aTable.setBackground(prefsBackgroundColor);
        aTable.setForeground(prefsForegroundColor);
        /* also set colors of selected lines */
        aTable.setSelectionForeground(prefsBackgroundColor);
        aTable.setSelectionBackground(prefsForegroundColor);
    }

    /**
     * {@inheritDoc}
     * 
     * @see selveria.cfmu.chmi.controller.atfcm.AbstractAtfcmControllerImpl#canClone()
     */
    @Override
    protected boolean canClone() {
        // The window cannot be cloned; doClone is accordingly empty.
        return false;
    }

    /**
     * Return true.
     * 
     * @return Method description
     * @see selveria.cfmu.chmi.controller.atfcm.AbstractAtfcmControllerImpl#canExport()
     */
    @Override
    protected boolean canExport() {
        return true;
    }

    /**
     * Return true.
     * 
     * @return Method description
     * @see selveria.cfmu.chmi.controller.atfcm.AbstractAtfcmControllerImpl#canFilter()
     */
    @Override
    protected boolean canFilter() {
        return true;
    }

    /**
     * Return false.
     * 
     * @return Method description
     * @see selveria.cfmu.chmi.controller.atfcm.AbstractAtfcmControllerImpl#canNextPrevious()
     */
    @Override
    protected boolean canNextPrevious() {
        return false;
    }

    /**
     * Return true.
     * 
     * @return Method description
     * @see selveria.cfmu.chmi.controller.atfcm.AbstractAtfcmControllerImpl#canNormalProposal()
     */
    @Override
    protected boolean canNormalProposal() {
        return true;
    }

    /**
     * Return false.
     * 
     * @return Method description
     * @see selveria.cfmu.chmi.controller.atfcm.AbstractAtfcmControllerImpl#canPoll()
     */
    @Override
    protected boolean canPoll() {
        return false;
    }

    /**
     * Return true.
     * 
     * @return
     * @see selveria.cfmu.chmi.controller.atfcm.AbstractAtfcmControllerImpl#canPrint()
     */
    @Override
    protected boolean canPrint() {
        return true;
    }

    /**
     * Return true.
     * 
     * @return Method description
     * @see selveria.cfmu.chmi.controller.atfcm.AbstractAtfcmControllerImpl#canReset()
     */
    @Override
    protected boolean canReset() {
        return true;
    }

    /**
     * Return false.
     * 
     * @return
     * @see selveria.cfmu.chmi.controller.AbstractQueryControllerImpl#canShift()
     */
    @Override
    protected boolean canShift() {
        // Period shifting is off, and changeCurrentQueryPeriod ignores period changes.
        return false;
    }

    /**
     * Empty.
     * 
     * @param aNewPeriod
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#changeCurrentQueryPeriod(selveria.cfmu.cua.domain.atfcm.QueryPeriod)
     */
    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod aNewPeriod) {
        /* nothing to do */
    }

    /**
     * 
     * @param aResult
     * @return false is no data are matching the query
     */
    @Override
    protected boolean continueResulthandling(DbrRetrieveMeasure aResult) {
        // A null result means no data matched; the branch below stores the user's choices only
        // after a result exists.
        if (aResult != null) {
            // Remembers the queried date for this destination so createDefaultQuery can offer it
            // again.
            DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());

            // Remembers the active-only choice, which createDefaultQuery reads back as the default
            // for the next query.
            PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_CASMO_SELECTED_ONLY, new Boolean(
                    getCurrentQuery().getOnlyActiveRegulations() == StatusYesNo.Y));
            // Only ticked rows of the visible, possibly filtered, FMP table are stored; a set
            // drops duplicate ids.
            Set<String> selected = new HashSet<String>();
            for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView.getFmpSelectPanel().getFmpTable()
                    .getModel()).getVisibleContent()) {
                if (fmp.isSelected()) {
                    selected.add(fmp.getTvSetId());
                }
            }
            // The stored ids become the default tvSets in createDefaultQuery and the ticked rows
            // in refreshQueryViewContent when the query has none.
            PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID,
                    selected.toArray(new String[selected.size()]));
            return true;
        }
        
        /* no data returned */
        proposeResetQueryFollowingError("CASA Regulations.\nNo Data found matching your query criteria.");
        return false;
    }

    /**
     * Create default query.
     * 
     * @return
     * @see selveria.cfmu.chmi.controller.atfcm.AbstractAtfcmQueryControllerImpl#createDefaultQuery()
     */
    @Override
    protected DbqRetrieveMeasure createDefaultQuery() {
        // Builds the starting query from preferences: the current or last used date with both
        // times at 00:00, the last queried FMPs and the last active-only choice.
        DbqRetrieveMeasure query = new DbqRetrieveMeasure();
        TimeHHMM zeroTime = new TimeHHMM();
        // One TimeHHMM at 00:00 is shared by wef and unt.
        zeroTime.setTime(0L);

        /* use the current or last used query date */
        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());

        QueryPeriod queryPeriod = new QueryPeriod();
        queryPeriod.setDate(currentOrLastSelectedDate);
        queryPeriod.setWefTime(zeroTime);
        queryPeriod.setUntTime(zeroTime);
        query.setQueryPeriod(queryPeriod);

        String[] lastSelectedFmps = (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID);
        // With no remembered FMPs the tvSets stay null, which forceFmpSelectionIfListEmpty treats
        // as "no FMP chosen" and refreshQueryViewContent shows as Selected mode; an empty array
        // would instead mean All FMPs.
        if (lastSelectedFmps != null && lastSelectedFmps.length > 0) {
            query.setTvSets(lastSelectedFmps);
        } else {
            query.setTvSets(null);
        }

        // The stored Boolean is unboxed here.
        boolean lastActiveStatus = (Boolean) PreferenceService
                .getValue(AtfcmPreferences.ATFM_QUERY_CASMO_SELECTED_ONLY);

        query.setOnlyActiveRegulations(lastActiveStatus ? StatusYesNo.Y : StatusYesNo.N);
        query.setIncludeProposalMeasures(StatusYesNo.N);
        // No specific measure ids are asked for; the type limits the reply to regulation measures.
        query.setMeasureIds(new MeasureTypeAndId[0]);
        query.setType(MeasureType.REGULATION_MEASURE);

        return query;
    }

    /** Show or hide the FMP selection panel according to the radio buttons and update the query. */
    private void fmpSelectRadioButtonChanged() {
        // Radio actions fired before the first refreshQueryViewContent are ignored, because the
        // FMP table is not yet filled from the query and preferences.
        if (!isInitCompleted) {
            return;
        }
        if (queryView.getAllFmpRadioButton().isSelected()) {
            // Hiding the panel makes getSelectedFMPs return an empty array, which is how All FMPs
            // is written into the query below.
            queryView.getFmpSelectPanel().setVisible(false);
        } else {
            queryView.getFmpSelectPanel().setVisible(true);
        }
        getCurrentQuery().setTvSets(getSelectedFMPs());
        editionPerformed();
    }

    /**
     * Saves the ids of every visible row, ticked or not, as the available-FMP preference so the
     * same list is offered next time; it does not touch the query.
     */
    private void selectedFmpsChanged() {
        if (!isInitCompleted) {
            return;
        }
        // A set drops duplicate ids before the preference array is built.
        Set<String> available = new HashSet<String>();
        for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView.getFmpSelectPanel().getFmpTable()
                .getModel()).getVisibleContent()) {
            available.add(fmp.getTvSetId());
        }
        // The flag is cleared only around the write so handlePreferenceEvent skips the panel
        // refresh for this change, then it is set back.
        canHandlePreferenceEvent = false;
        PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID, available
                .toArray(new String[available.size()]));
        canHandlePreferenceEvent = true;
    }

    
    /**
     * Ticks or unticks every visible row, fires a data change so the checkboxes repaint, then
     * copies the result into the query and reports the edit.
     */
    private void setAllOrNone(boolean all) {
        for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView.getFmpSelectPanel().getFmpTable()
                .getModel()).getVisibleContent()) {
            fmp.setSelected(all);
        }
        ((FmpListTableModel) queryView.getFmpSelectPanel().getFmpTable().getModel()).fireTableDataChanged();
        getCurrentQuery().setTvSets(getSelectedFMPs());
        editionPerformed();
    }
    
    /**
     * Create query view component.
     * 
     * @return
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#createQueryPanel()
     */
    @Override
    protected JComponent createQueryPanel() {

        // Each query-panel listener skips work while isRefreshingUI is true, so values set by
        // refreshQueryViewContent are not written back into the query as user edits.
        queryView.getDateSelector().addListener(new DateSpinnerListener() {
            /**
             * 
             * @see selveria.cfmu.chmi.view.datespinner.DateSpinnerListener#dateChanged(selveria.cfmu.cua.domain.Date)
             */
            public void dateChanged(Date date) {
                if (!isRefreshingUI()) {
                    getCurrentQuery().getQueryPeriod().setDate(date);
                    editionPerformed();
                }
            }
        });

        // Archive queries never use the active-only flag; the box is hidden here and doLaunchQuery
        // forces the flag to N.
        if (getDestination() == AtfcmServerDestination.ARCHIVE) {
            queryView.getActiveOnlyCheckBox().setVisible(false);
        }

        queryView.getActiveOnlyCheckBox().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (!isRefreshingUI()) {
                    getCurrentQuery().setOnlyActiveRegulations(
                            queryView.getActiveOnlyCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);
                    editionPerformed();
                }
            }
        });

        // One listener serves both radio buttons, since fmpSelectRadioButtonChanged reads which
        // one is selected.
        ActionListener fmpActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!isRefreshingUI()) {
                    fmpSelectRadioButtonChanged();
                }
            }
        };

        // Selected mode is the default until refreshQueryViewContent sets the mode from the query.
        queryView.getSelectedFmpRadioButton().setSelected(true);
        queryView.getAllFmpRadioButton().addActionListener(fmpActionListener);
        queryView.getSelectedFmpRadioButton().addActionListener(fmpActionListener);

        FmpSelectPanel selectPanel = queryView.getFmpSelectPanel();
        JTable table = selectPanel.getFmpTable();
        List<FmpListModelAdapter> fmps = new ArrayList<FmpListModelAdapter>();
        // The FMP table model starts empty and is filled by refreshQueryViewContent or
        // updateFmpList.
        FmpListTableModel model = new FmpListTableModel(fmps, table, new IEditionListener() {

            public void editionPerformed() {
                // A tick change first saves the listed FMPs as available, then rewrites the
                // query's tvSets, then reports the edit on the controller.
                selectedFmpsChanged();
                getCurrentQuery().setTvSets(getSelectedFMPs());
                // The outer instance is named because an unqualified call here would re-enter this
                // listener's own editionPerformed.
                CasaRegulationQueryControllerImpl.this.editionPerformed();
            }

        });

        // The width of 0 leaves the width to the layout while the visible height of the FMP list
        // is set to 100 pixels.
        table.setPreferredScrollableViewportSize(new Dimension(0, 100));
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // FMPs are sorted on the first column in increasing order.
        model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);

        selectPanel.getNoneButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                setAllOrNone(false);
            }
        });

        selectPanel.getAllButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                setAllOrNone(true);
            }
        });

        selectPanel.getSelectButton().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent arg0) {
                launchFmpSelect();
            }
        });

        return queryView;
    }

    /**
     * Return the selected TV
     * 
     * @return String[] tvset Ids
     */
    private String[] getSelectedFMPs() {
        // A hidden selection panel means All FMPs and yields an empty array; a visible one yields
        // the ticked visible ids, which may also be empty.
        if (queryView.getFmpSelectPanel().isVisible()) {
            List<String> fmpList = getSelectedFMP();
            return getSelectedFMP().toArray(new String[fmpList.size()]);
        }

        return new String[0];
    }

    /**
     * 
     * @return
     */
    public List<String> getSelectedFMP() {
        // Collects ticked ids from the visible rows in table order; rows hidden by a filter are
        // not included.
        List<String> selectedTvsList = new ArrayList<String>();
        for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView.getFmpSelectPanel().getFmpTable()
                .getModel()).getVisibleContent()) {
            if (fmp.isSelected()) {
                selectedTvsList.add(fmp.getTvSetId());
            }
        }
        return selectedTvsList;
    }
    
    
    /**
     * 
     * @return
     */
    public List<String> getPreferedFMP() {
        // Returns every visible id, ticked or not; updateFmpList passes this list to the selection
        // dialog as the current choice.
        List<String> preferedTvsList = new ArrayList<String>();
        for (FmpListModelAdapter fmp : ((FmpListTableModel) queryView.getFmpSelectPanel().getFmpTable()
                .getModel()).getVisibleContent()) {
            preferedTvsList.add(fmp.getTvSetId());
        }
        return preferedTvsList;
    }

    /** Refresh the regulation count label */
    private void refreshRegulationCountLabel() {
        // Writes "N Regulations" when nothing is filtered out, otherwise "shown/total"; for
        // example 4 of 10 visible gives "4/10 Regulations". The singular form depends on the total
        // alone.
        RegulationListTableModel model = (RegulationListTableModel) replyView.getRegulationsTable().getModel();
        int total = model.getOriginalContent().size();
        int shown = model.getVisibleContent().size();
        if (total == shown) {
            replyView.getRegulationCountLabel().setText(
                    Integer.toString(total) + (total == 1 ? " Regulation" : " Regulations"));
        } else {
            replyView.getRegulationCountLabel().setText(
                    Integer.toString(shown) + "/" + Integer.toString(total)
                    + (total == 1 ? " Regulation" : " Regulations"));
        }
    }

    /** Refresh the details panel */
    private void refreshRegulationDetails(Measure aMeasure) {
        // A null measure clears and disables the text area.
        JTextArea descriptionTextArea = replyView.getDescriptionTextArea();
        descriptionTextArea.setEnabled(aMeasure != null);
        String desc = null;
        if (aMeasure != null) {
            // Reads the traffic volume description, which may be null; the text stays empty in
            // that case.
            desc = aMeasure.getDetails().getREGULATION_MEASURE().getAnmTrafficVolumeDescription();
        }
        descriptionTextArea.setText(aMeasure != null && desc != null ? "Regulation Desc:" + desc : "");
        // Clearing the selection and moving the caret to 0 makes the text start at the top after
        // each change.
        descriptionTextArea.setSelectionStart(0);
        descriptionTextArea.setSelectionEnd(0);
        descriptionTextArea.setCaretPosition(0);
    }

    /** Register the action and bind to a popup. */
    private void registerActions(JTable aTable) {
        // Each action is bound both to this table's popup and to the focused-window popup helper.
        for (Action action : allActions) {
            if (action != null) {
                registerPopupActionForComponent(action, aTable);
                PopupHelper.registerPopupActionForFocusedWindow(action, aTable);
            }
        }
    }

    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        // The date selector is the first field the user must fill.
        queryView.getDateSelector().requestFocus();
    }

    /**
     * Return the reply view component holding the regulations table.
     * 
     * @return the reply view
     */
    @Override
    protected JComponent createReplyPanel() {
        // The reply table is configured once here: model, count label, selection handling, column
        // widths, sorting, popup actions and styling.
        JTable table = replyView.getRegulationsTable();
        // Other methods read this model back through table.getModel() and cast it to
        // RegulationListTableModel.
        final RegulationListTableModel model = new RegulationListTableModel(table);

        /* listen to table update to refresh the count label */
        table.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                // Every model change, including filtering and new content, updates the count
                // label.
                refreshRegulationCountLabel();
            }
        });
        table.getTableHeader().setReorderingAllowed(false);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Single selection means at most one regulation feeds the details text and the
                // popup actions.
                int index = replyView.getRegulationsTable().getSelectedRow();
                // The row index is a visible row, so it is mapped through the model's visible
                // content, which may be sorted or filtered.
                Measure selectedMeasure = index >= 0 ? (Measure) model.getObjectAtVisibleRow(index) : null;
                refreshRegulationDetails(selectedMeasure);
                // Actions are usable only with a selected regulation, since each one reads the
                // selected row.
                enableActions(selectedMeasure != null);
                refreshViewState();
            }
        });

        TableColumnModel columnModel = table.getColumnModel();
        // Preferred widths for the nine columns 0 to 8; column 8 is the one
        // refreshReplyViewContent removes when all FMPs are queried.
        columnModel.getColumn(0).setPreferredWidth(80);
        columnModel.getColumn(1).setPreferredWidth(80);
        columnModel.getColumn(2).setPreferredWidth(80);
        columnModel.getColumn(3).setPreferredWidth(100);
        columnModel.getColumn(4).setPreferredWidth(65);
        columnModel.getColumn(5).setPreferredWidth(65);
        columnModel.getColumn(6).setPreferredWidth(43);
        columnModel.getColumn(7).setPreferredWidth(100);
        columnModel.getColumn(8).setPreferredWidth(60);
        // Sorting is set on column 4 and then on column 0.
        model.setSorting(4, ChmiSortableTableModel.SortingOrder.INC);
        model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
        // The selected regulation is kept when the content is sorted or filtered.
        model.setPreserveSelection(true);
        registerActions(table);
        // The reply panel takes the query panel's height so the two sides of the vertical divider
        // start level.
        replyView.setPreferredSize(new Dimension(300, queryView.getPreferredSize().height));
        setReplyViewPreferences();
        return replyView;
    }

    /**
     * 
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#doClone()
     */
    @Override
    protected void doClone() {
        /* not cloneable, so does nothing */
    }

    /**
     * Launches the query task.
     * 
     * @param currentQuery
     */
    @Override
    protected void doLaunchQuery(DbqRetrieveMeasure currentQuery) {
        // With All FMPs the array is empty and passes; in Selected mode an empty array stops the
        // launch with a warning.
        String[] fmps = getSelectedFMPs();
        if ((fmps == null || fmps.length == 0) && queryView.getSelectedFmpRadioButton().isSelected()) {
            notifyMessage(MessageLevel.WARNING, "Warning", "Please check at least one FMP in the Selected list.", "",
                    PromptOptions.OK);
            return;
        }

        // overflow control
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(
                getContext());
        // The limit is 20 FMPs with the FMP-plus right for this destination and 12 without; for
        // example 15 ticked FMPs without the right shows "15 FMPs currently checked where you are
        // allowed no more than 12".
        int maxFMP = accessManager.hasAccessTo_QueryFmpPlus(getDestination()) ? 20 : 12;
        if (fmps.length > maxFMP) {
            notifyMessage(MessageLevel.WARNING, "Warning", "You have selected too many FMPs.", fmps.length
                    + " FMPs currently checked\nwhere you are allowed no more than " + maxFMP + ".",
                    PromptOptions.OK);
            return;
        }

        // Archive queries never ask for active regulations only, whatever the checkbox held.
        if (getDestination() == AtfcmServerDestination.ARCHIVE) {
            currentQuery.setOnlyActiveRegulations(StatusYesNo.N);
        }
        // The tvSets are written from the panel just before sending, so the query holds exactly
        // what was checked above.
        currentQuery.setTvSets(getSelectedFMPs());
        launchForegroundTask(new CasaRegulationQueryTask(getContext(), currentQuery, getDestination(),
                getRoutingContext(), getDatasetType()));
    }

    /** Launch a task to get the available FMPs for the selected date. */
    private void launchFmpSelect() {
        // Queries the FMPs known for the day shown in the date selector, not the day stored in the
        // query.
        DbqVolSet query = new DbqVolSet();
        query.setDayOfTraffic(queryView.getDateSelector().getDate());
        launchForegroundTask(new FmpListQueryTask(getContext(), query, getDestination(), getRoutingContext(),
                getDatasetType()));
    }

    /**
     * {@inheritDoc}
     * 
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#getPreferredSize()
     */
    @Override
    protected Dimension getPreferredSize() {
        return new Dimension(865, 500);
    }

    /**
     * Return query period from query.
     * 
     * @param aQuery
     * @return
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#getQueryPeriod(selveria.cfmu.cua.domain.atfcm.QueryBase)
     */
    @Override
    protected QueryPeriod getQueryPeriod(DbqRetrieveMeasure aQuery) {
        return aQuery.getQueryPeriod();
    }

    /**
     * return an empty list. No specific action.
     * 
     * @return
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#getSpecificActions()
     */
    @Override
    protected List<Action> getSpecificActions() {
        List<Action> actions = new ArrayList<Action>();
        return actions;
    }

    /**
     * {@inheritDoc}
     * 
     * @see selveria.cfmu.chmi.controller.AbstractControllerImpl#getTitlePrefix(boolean)
     */
    @Override
    protected String getTitlePrefix(boolean anAbbreviatedTitle) {
        // The short form is used where the title must be abbreviated.
        return anAbbreviatedTitle ? "CASA REGUL" : "CASA Regulations";
    }

    /**
     * {@inheritDoc}
     * 
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#getViewOrientation()
     */
    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() {
        return ChmiDividerPane.Orientation.VERTICAL;
    }

    /** enable or disable all actions. */
    private void enableActions(boolean aFlag) {
        // In restore mode the actions are left as they are; initSpecificActions also creates none
        // then.
        if (isRestoreMode()) {
            return;
        }

        // Only actions the user has rights to were added, so this touches between none and four
        // actions.
        for (Action action : allActions) {
            action.setEnabled(aFlag);
        }
    }

    /** Init the sub-actions the user has access to. */
    @Override
    protected void initSpecificActions() {
        /* no specific action in restore mode */
        if (isRestoreMode()) {
            return;
        }

        // Each sub-action is created and added only when the access manager grants its right for
        // this destination, so a user without rights sees no popup entry.
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(
                getContext());
        if (accessManager.hasAccessTo_ViewMeaEditorRegulation(getDestination())) {

            regulationDescriptionAction = new GenericAtfcmActions.RegulationDescriptionAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    RegulationListTableModel model = (RegulationListTableModel) replyView
                            .getRegulationsTable().getModel();
                    // Runs on the selected visible row; the description is opened at the start of
                    // the query day, not at the regulation's own dates.
                    Measure regulation = (Measure) model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                    DateTime wef = DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate()
                            .getTime());
                    String regulationId = regulation.getDetails().getREGULATION_MEASURE().getTypeAndId()
                            .getRegulationId();
                    AtfcmApplicationControllerImpl.getInstance().launchRegulationDescription(wef, regulationId,
                            getDestination(), getRoutingContext(), getDataset());

                }
            };
            allActions.add(regulationDescriptionAction);
        }

        if (accessManager.hasAccessTo_TrfDelRg(getDestination())) {
            regulationDelaysAction = new GenericAtfcmActions.RegulationDelaysAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    RegulationListTableModel model = (RegulationListTableModel) replyView
                            .getRegulationsTable().getModel();
                    // Builds a delays query for the part of the regulation that falls on the
                    // queried day.
                    Measure measure = (Measure) model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                    DbqRegulationDelays query = new DbqRegulationDelays();

                    // launch the query for the delays on the displayed period
                    Date queryDate = getCurrentQuery().getQueryPeriod().getDate();
                    Date startDate = DateHelper.createDate(measure.getStartDate());
                    Date endDate = DateHelper.createDate(measure.getEndDate());

                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(queryDate);
                    TimeHHMM zeroHour = new TimeHHMM();
                    zeroHour.setTime(0L);
                    // The branches below trace a regulation from day D 14:00 to D+1 02:00: a query
                    // for D gives wef 14:00 and unt 00:00; a query for D+1 gives wef 00:00 and unt
                    // 02:00.
                    if (DateHelper.before(startDate, endDate) && DateHelper.compare(queryDate, startDate) == 0) {
                        queryPeriod.setWefTime(DateHelper.createTimeHHMM(measure.getStartDate()));
                        queryPeriod.setUntTime(zeroHour);
                    } else if (DateHelper.before(startDate, endDate) && DateHelper.compare(queryDate, endDate) == 0) {
                        queryPeriod.setWefTime(zeroHour);
                        queryPeriod.setUntTime(DateHelper.createTimeHHMM(measure.getEndDate()));
                    } else if (DateHelper.before(startDate, queryDate) && DateHelper.before(queryDate, endDate)) {
                        queryPeriod.setWefTime(zeroHour);
                        queryPeriod.setUntTime(zeroHour);
                    } else {
                        // Every other case, such as a regulation within a single day, uses the
                        // regulation's own start and end times.
                        queryPeriod.setWefTime(DateHelper.createTimeHHMM(measure.getStartDate()));
                        queryPeriod.setUntTime(DateHelper.createTimeHHMM(measure.getEndDate()));
                    }
                    query.setQueryPeriod(queryPeriod);

                    // Outside the archive the count option follows the normal/proposal toggle; the
                    // archive always asks N.
                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }
                    query.setRegulationId(measure.getDetails().getREGULATION_MEASURE().getTypeAndId()
                            .getRegulationId());

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(),
                            getRoutingContext(), getDataset(), query, true);

                }
            };
            allActions.add(regulationDelaysAction);
        }

        if (accessManager.hasAccessTo_FltLstRg(getDestination())) {
            regulationFlightListAction = new GenericAtfcmActions.FlightListAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    RegulationListTableModel model = (RegulationListTableModel) replyView
                            .getRegulationsTable().getModel();
                    // The flight list covers the regulation's own period, dated on its start day,
                    // not the queried day.
                    Measure measure = (Measure) model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                    DbqFlightGeneral query = new DbqFlightGeneral();
                    // Forecast flights are included only for the PREDICT destination.
                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
                    // An empty operator array leaves flights unrestricted by aircraft operator.
                    query.setAoIds(new String[0]);

                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(DateHelper.createDate(measure.getStartDate()));
                    queryPeriod.setWefTime(DateHelper.createTimeHHMM(measure.getStartDate()));
                    queryPeriod.setUntTime(DateHelper.createTimeHHMM(measure.getEndDate()));
                    query.setQueryPeriod(queryPeriod);

                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }

                    RgFlightQuery selection = new RgFlightQuery();
                    selection
                            .setRegulationId(measure.getDetails().getREGULATION_MEASURE().getTypeAndId()
                                    .getRegulationId());
                    query.setSelection(selection);
                    query.setTrafficKind(TrafficKind.TL);
                    query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.FLIGHT_LIST_QUERY, getDestination(), getRoutingContext(),
                            getDataset(), query, true);
                }
            };

            // Ctrl+Alt+L opens the flight list for the selected regulation; the name set next is
            // the popup label.
            regulationFlightListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L,
                    InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
            regulationFlightListAction.putValue(Action.NAME, "Regulation Flight List");
            allActions.add(regulationFlightListAction);
        }

        // Traffic counts need both the traffic-volume count right and the entry count right.
        if (accessManager.hasAccessTo_TrfCntTv(getDestination())
                && accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
            trafficCountsAction = new GenericAtfcmActions.TrafficCountsAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    RegulationListTableModel model = (RegulationListTableModel) replyView
                            .getRegulationsTable().getModel();
                    Measure measure = (Measure) model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                    DbqCountGeneral query = new DbqCountGeneral();

                    QueryPeriod queryPeriod = new QueryPeriod();
                    // Counts use the queried day with the regulation's start and end times as the
                    // window.
                    queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
                    queryPeriod.setWefTime(DateHelper.createTimeHHMM(measure.getStartDate()));
                    queryPeriod.setUntTime(DateHelper.createTimeHHMM(measure.getEndDate()));
                    query.setQueryPeriod(queryPeriod);

                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }

                    TvCountQuery selection = new TvCountQuery();
                    selection.setCountsCalculationType(CountsExtendedCalculationType.E);
                    // Counts are made on the regulation's traffic volume, with calculation type E.
                    selection.setTvId(measure.getDetails().getREGULATION_MEASURE().getTrafficVolumeId());
                    query.setSelection(selection);

                    /* archive queries ask for load and demand only, without the regulated demand */
                    if (getDestination() == AtfcmServerDestination.ARCHIVE) {
                        CountDemandSelection demandSelection = new CountDemandSelection();
                        demandSelection.setTrafficLoad(StatusYesNo.Y);
                        demandSelection.setTrafficDemand(StatusYesNo.Y);
                        demandSelection.setRegulatedTrafficDemand(StatusYesNo.N);
                        query.setDemandSelection(demandSelection);
                    } else {
                        // Outside the archive every demand kind is requested.
                        query.setDemandSelection(new CountDemandAll());
                    }
                    query.setDuration(60);
                    query.setStep(20);
                    query.setSingleTotal(StatusYesNo.N);
                    // Regulated rates are requested alongside the counts.
                    query.setRegulatedRatesWanted(StatusYesNo.Y);
                    query.setFlowType(FlowType.N);
                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.TRAFFIC_COUNTS_QUERY, getDestination(), getRoutingContext(),
                            getDataset(), query, true);
                }
            };
            allActions.add(trafficCountsAction);
        }
    }

    /** Helper method to test if include forecast flights is included by default. */
    private boolean defaultIncludeForecastFlights() {
        // Only the PREDICT destination includes forecast flights by default; both the flight list
        // and the counts query use this.
        return getDestination() == AtfcmServerDestination.PREDICT;
    }

    /** Helper method to test if include forecast flights is included by default. */
    private StatusYesNo defaultIncludeForecastFlightsStatus() {
        return defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N;
    }

    /** Print orientation. */
    @Override
    protected int getPrintOrientation() {
        return 1;
    }

    /** Custom print with the query parameters as header and an extra description column. */ 
    @Override
    protected void doPrint(IPrintService aPrintService) {
        // Prints a header of date, FMP choice, active-only flag, count label and filter, then the
        // regulation table plus a description column.
        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");

        // head of the table:
        aPrintService.print("Date: ", 0);
        aPrintService.print(dateFormat.format(queryView.getDateSelector().getDate()), 1);
        aPrintService.newLine();

        aPrintService.print(" FMP: ", 0);
        // All FMPs prints a fixed text; otherwise the selected ids are joined with ", ", with no
        // separator after the last one.
        if (queryView.getAllFmpRadioButton().isSelected()) {
            aPrintService.print("(All FMPs)", 1);
        } else {
            String[] selFMPs = getSelectedFMPs();
            for (int i = 0; i < selFMPs.length; i++) {
                aPrintService.print(selFMPs[i], 1);
                if (i != selFMPs.length - 1) {
                    aPrintService.print(", ", 1);
                }
            }
        }
        aPrintService.newLine();

        if (queryView.getActiveOnlyCheckBox().isSelected()) {
            aPrintService.print("Active Regulations Only", 1);
        }

        // The count label also shows the shown/total figure when a filter is active.
        aPrintService.print(replyView.getRegulationCountLabel().getText(), 1, 1);

        RegulationListTableModel model = (RegulationListTableModel) replyView.getRegulationsTable().getModel();
        // An empty filter description means no filter, and nothing is printed for it.
        String filter = OperatorFilterTableModel.getFilterDescription(model);
        if (filter.length() > 0) {
            aPrintService.print(filter, 1);
        }

        JTable table = model.getTable();
        // Print fonts are the table font scaled to 8 points, bold for the header.
        Font tableFont = table.getFont().deriveFont(8F);
        Font tableHeaderFont = table.getFont().deriveFont(Font.BOLD, 8F);
        Format[] formats = RegulationListTableModel.getPrintFormats();

        int rowCount = model.getRowCount();
        int colCount = model.getColumnCount();

        // drop out FMP column if selected from all FMPs
        if (queryView.getAllFmpRadioButton().isSelected()) {
            colCount--;
        }

        // add one collumn for the regulation description
        String[] description = new String[rowCount];
        // The header gets one extra slot, named "Desc", after the printed model columns.
        String[] header = new String[colCount + 1];
        for (int p = 0; p < colCount; p++) {
            header[p] = model.getColumnName(p);
        }
        header[colCount] = "Desc";
        for (int row = 0; row < model.getRowCount(); row++) {
            // Rows are read in visible order, so the print follows the on-screen sort and filter.
            Measure measure = (Measure) model.getObjectAtVisibleRow(row);
            description[row] = measure.getDetails().getREGULATION_MEASURE().getAnmTrafficVolumeDescription();
        }

        // colCount+1 columns to display the Desc colum for the regulation, too.
        Object[][] finalOutput = new Object[colCount + 1][rowCount];
        // Relative column widths, one per printed column; the All FMPs set has one fewer entry and
        // gives the description more room.
        double[] width = { 1.6, 2.0, 1.6, 2.8, 1.6, 1.6, 1.1, 3.9, 2.0, 8.7 };
        if (queryView.getAllFmpRadioButton().isSelected()) {
            width = new double[] { 1.6, 2.0, 1.6, 2.8, 1.6, 1.6, 1.1, 3.9, 10.4 };
        }
        for (int i = 0; i < colCount + 1; i++) {
            for (int j = 0; j < rowCount; j++) {
                if (i != colCount) {
                    // Cells come from the model's getValueAt by row and column; the last printed
                    // column comes from the description array.
                    finalOutput[i][j] = model.getValueAt(j, i);
                } else {
                    finalOutput[i][j] = description[j];
                }
            }
        }
        aPrintService.setTableHeaderFont(tableHeaderFont);
        aPrintService.print(finalOutput, header, formats, width, 0, tableFont);
    }

    @Override
    protected boolean isQueryChanged(DbqRetrieveMeasure aCurrentQuery, DbqRetrieveMeasure aBackupQuery) {
        // Relies on the query class's equals to detect edits against the backup query.
        return !aCurrentQuery.equals(aBackupQuery);
    }

    @Override
    protected void refreshQueryViewContent(DbqRetrieveMeasure aCurrentQuery) {
        // Rebuilds the query panel from a query: date limits, FMP mode, date, active flag and the
        // FMP table, then allows the radio and tick handlers to act.
        queryView.getDateSelector().setRestoreMode(isRestoreMode());
        // A dataset's period bounds the date selector; with no dataset both bounds are null.
        queryView.getDateSelector().setSimulationDates(
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()),
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));
        // A non-null empty tvSets array means All FMPs; null or a non-empty array shows Selected
        // mode with the list visible.
        if (aCurrentQuery.getTvSets() != null && aCurrentQuery.getTvSets().length < 1) {
            queryView.getAllFmpRadioButton().setSelected(true);
            queryView.getFmpSelectPanel().setVisible(false);
        } else {
            queryView.getSelectedFmpRadioButton().setSelected(true);
            queryView.getFmpSelectPanel().setVisible(true);
        }

        queryView.getDateSelector().setDate(aCurrentQuery.getQueryPeriod().getDate());
        queryView.getActiveOnlyCheckBox().setSelected(aCurrentQuery.getOnlyActiveRegulations() == StatusYesNo.Y);

        List<FmpListModelAdapter> adapters = new ArrayList<FmpListModelAdapter>();

        String[] lastAvailableFmps = (String[]) PreferenceService
                .getValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID);

        List<String> lastAvailableFmpList = new ArrayList<String>();

        // The list of remembered available FMPs is built here; ids already ticked are taken out
        // below so none appears twice.
        if (lastAvailableFmps != null && lastAvailableFmps.length > 0) {
            for (String fmp : lastAvailableFmps) {
                lastAvailableFmpList.add(fmp);
            }
        }

        String[] selectedFmps = aCurrentQuery.getTvSets();

        // Query FMPs come first as ticked rows; when the query has none, the last queried FMPs
        // from the preferences are used instead.
        if (selectedFmps != null && selectedFmps.length > 0) {
            for (String fmp : selectedFmps) {
                adapters.add(new FmpListModelAdapter(fmp, true));

                // remove from the lastAvailableFmpList entries already present in the query
                if (lastAvailableFmpList.contains(fmp)) {
                    // For example query {A, B} with available {B, C} gives rows A and B ticked and
                    // C unticked.
                    lastAvailableFmpList.remove(fmp);
                }
            }
        } else {
            // retrieve the last selected FMPs from the preferences
            String[] lastSelectedFmps = (String[]) PreferenceService
                    .getValue(AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID);

            if (lastSelectedFmps != null && lastSelectedFmps.length > 0) {
                for (String fmp : lastSelectedFmps) {
                    adapters.add(new FmpListModelAdapter(fmp, true));

                    // remove from the lastAvailableFmpList entries already selected
                    if (lastAvailableFmpList.contains(fmp)) {
                        lastAvailableFmpList.remove(fmp);
                    }
                }
            }
        }

        // add the remaining lastAvailableFmpList entries as unselected FMP adapter
        for (String fmp : lastAvailableFmpList) {
            adapters.add(new FmpListModelAdapter(fmp, false));
        }

        FmpSelectPanel selectPanel = queryView.getFmpSelectPanel();

        FmpListTableModel model = ((FmpListTableModel) selectPanel.getFmpTable().getModel());

        // An empty list still resets the model, so old rows do not remain.
        if (adapters.size() > 0) {
            model.setContent(adapters);

        } else {
            model.setContent(new FmpListModelAdapter[0]);
        }
        // From now on the radio and tick handlers write into the query.
        isInitCompleted = true;
    }

    /**
     * 
     * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#refreshQueryViewState()
     */
    @Override
    protected void refreshQueryViewState() {
        // Restore mode disables every query field, whatever the active state.
        boolean active = isRestoreMode() ? false : isActive();
        queryView.getDateSelector().setEnabled(active);
        queryView.getActiveOnlyCheckBox().setEnabled(active);
        queryView.getAllFmpRadioButton().setEnabled(active);
        queryView.getSelectedFmpRadioButton().setEnabled(active);
        queryView.getFmpSelectPanel().setEnabled(active);
    }

    @Override
    protected void refreshReplyViewContent(DbrRetrieveMeasure aResult) {
        // Actions start enabled only when the result holds at least one measure; the selection
        // listener then tracks the selected row.
        enableActions(aResult != null && aResult.getRetrievedMeasures() != null
                && aResult.getRetrievedMeasures().length > 0);
        RegulationListTableModel model = (RegulationListTableModel) replyView.getRegulationsTable().getModel();
        // In All FMPs mode column 8 is removed once and kept in fmpColumn; in Selected mode it is
        // added back once and the field cleared, so repeated refreshes do not remove or add it
        // twice.
        if (queryView.getAllFmpRadioButton().isSelected()) {
            if (fmpColumn == null) {
                fmpColumn = model.getTable().getColumnModel().getColumn(8);
                model.getTable().removeColumn(fmpColumn);
            }
        } else {
            if (fmpColumn != null) {
                // addColumn appends the column at the end of the column model.
                model.getTable().addColumn(fmpColumn);
                fmpColumn = null;
            }
        }
        
        // A null result or null measure array shows an empty table.
        if (aResult == null || aResult.getRetrievedMeasures() == null) {
            model.setContent(new Measure[0]);
        } else {
            model.setContent(aResult.getRetrievedMeasures());
        }
        
        // Math.min gives row 0 when rows exist and -1 for an empty table, so the first row is
        // selected after each refresh.
        final int index = Math.min(replyView.getRegulationsTable().getRowCount() - 1, 0);
        replyView.getRegulationsTable().getSelectionModel().setSelectionInterval(index, index);
        if (replyView.getRegulationsTable().getRowCount() > 0) {
            // Focus is requested later on the event thread so it lands after the current updates
            // finish.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    replyView.getRegulationsTable().requestFocusInWindow();
                }
            });
        }
    }

    @Override
    protected void refreshReplyViewState() {
    }
    
    
    /**
     * With no FMP returned the user gets an error and the current list comes back unchanged;
     * otherwise a modal dialog blocks until closed and its selection is returned.
     */
    private List<String> showPreferredFmpDialog(List<String> availableFmps, List<String> selectedFmps, DateTime replyDate) {
        if (availableFmps.size() == 0) {
            notifyMessage(MessageLevel.ERROR, "No data found", "No FMP found!", "", PromptOptions.OK);
            return selectedFmps;
        }
        FmpSelectionDialog dialog = new FmpSelectionDialog(DesktopManager.getInstance()
                .getDesktopFrame(), availableFmps, selectedFmps, replyDate);
        dialog.setModal(true);
        // The 400 by 400 dialog is centred on the desktop frame.
        dialog.setSize(400, 400);
        dialog.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
        dialog.setVisible(true);
        return dialog.getSelectedFmps();
    }
    
    /**
     * Decides whether a newly offered FMP starts ticked: before any successful query every new FMP
     * is ticked, afterwards only those already in the current query.
     */
    private boolean isFmpInQuery(String fmp) {
        if (getLastSuccessfulQuery() == null) {
            return true;
        }
        // Ids are matched with equals; null or empty tvSets tick nothing.
        String[] qfmps = getCurrentQuery().getTvSets();
        if ((qfmps != null) && (qfmps.length > 0)) {
            for (String qfmp : qfmps) {
                if (qfmp.equals(fmp)) {
                    return true;
                }
            }   
        }
        return false;
    }
    
    /**
     * Takes the FMPs found for the day, lets the user choose, and rebuilds the FMP table from the
     * choice.
     */
    public void updateFmpList(List<SelectedTV> fmps) {
        List<String> fmpList = new ArrayList<String>();
        for (SelectedTV fmp: fmps) {
            fmpList.add(fmp.getTvSetId());
        }
        // The dialog starts from every listed id, ticked or not, as the current choice.
        List<String> preferred = showPreferredFmpDialog(fmpList, getPreferedFMP(), DateHelper.createDateTime());
        // An empty choice leaves the table as it was.
        if (preferred.size() > 0) {
            FmpListTableModel model = (FmpListTableModel) queryView.getFmpSelectPanel().getFmpTable().getModel();
            List<FmpListModelAdapter> currentAdapters = model.getVisibleContent();
            List<FmpListModelAdapter> newAdapters = new ArrayList<FmpListModelAdapter>();
            // step1, we are keeping initial fmp that have been kept
            for (FmpListModelAdapter adapter : currentAdapters) {
                // Kept rows stay as they are, with their ticks; their ids are removed from the
                // choice so only new ids remain. For example current rows A and B with choice [B,
                // D] keep B and add D.
                if (preferred.contains(adapter.getTvSetId())) {
                    newAdapters.add(adapter);
                    preferred.remove(adapter.getTvSetId());
                }
            }
            // step 2, we are adding fmp that have been added
            for (String fmp : preferred) {
                // New ids are added after the kept rows, ticked according to isFmpInQuery.
                newAdapters.add(new FmpListModelAdapter(fmp, isFmpInQuery(fmp)));
            }
            
            FmpListModelAdapter[] adapters = new FmpListModelAdapter[newAdapters.size()];
            newAdapters.toArray(adapters);
            model.setContent(adapters);
            // Fires a data change so the table repaints the new rows.
            model.fireTableDataChanged();
        }
        // Runs whether or not the table changed; before refreshQueryViewContent has run it returns
        // without writing.
        selectedFmpsChanged();
    }

    @Override
    protected void refreshSpecificActionState() {
        /* Nothing to do */
    }

    @Override
    protected void showFilterDialog(Action aFilterAction) {
        // The filter dialog works on the reply table's model and is owned by the topmost frame.
        OperatorFilterDialog dlg = new OperatorFilterDialog(aFilterAction, getFrameAdapter().getTopmostFrame(),
                (RegulationListTableModel) replyView.getRegulationsTable().getModel());
        dlg.setVisible(true);
    }

    @Override
    public String getName() {
        return "CASA Regulations";
    }

    public Enum<?> getComponentType() {
        return AtfcmRestorableType.CASA_REGULATIONS_QUERY;
    }

    /**
     * A new usage context for the CASA regulation area is built on each call; tasks and the access
     * manager receive it.
     */
    private static UsageContext getContext() {
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.CasaRegulations);
    }
    
    @Override
    protected DbqRetrieveMeasure updateRestoredQuery(DbqRetrieveMeasure restored, final AtfcmServerDestination aDestination, boolean restoreAbsoluteTime) {
        // A restored query keeps its FMPs and flags but takes DateUtil's current query date for
        // the destination; a null query is passed through.
        if (restored != null) {
        	restored.getQueryPeriod().setDate(DateUtil.getCurrentQueryDate(aDestination));
        }
        return restored;
    }

    @Override
    protected void doShutdown() {
        // The date selector is released before the inherited shutdown runs.
        queryView.getDateSelector().release();
        super.doShutdown();
    }
}
