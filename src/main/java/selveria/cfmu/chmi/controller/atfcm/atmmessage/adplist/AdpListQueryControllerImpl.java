/*
 * Drives the ADP List window, which queries the regulations for one day and for a set of FMP
 * traffic volume sets and shows them in a sortable, filterable table. The query panel edits an
 * NdqAdpDisp through a date spinner, an All/Selected radio pair and a checkable FMP table whose
 * contents are saved in two preference lists, one for available FMPs and one for selected FMPs. On
 * launch, the checked FMPs are validated against an access-dependent maximum and sent to
 * AdpListQueryTask. The reply is shown by refreshReplyViewContent. Row selection then drives the
 * description area, printing and two actions that open the current or historic ADP of the chosen
 * regulation. The flags isInitCompleted and canHandlePreferenceEvent stop FMP edits from being
 * saved before the first refresh, and stop the controller's own preference writes from rebuilding
 * the FMP table.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.adplist;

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
import selveria.cfmu.chmi.task.atfcm.atmmessage.adplist.AdpListQueryTask;
import selveria.cfmu.chmi.task.atfcm.atmmessage.adplist.FmpListQueryTask;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.OperatorFilterDialog;
import selveria.cfmu.chmi.view.OperatorFilterTableModel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.adplist.AdpListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.adplist.AdpListReplyPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectionDialog;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AdpDispReply;
import selveria.cfmu.cua.domain.atfcm.AdpFilter;
import selveria.cfmu.cua.domain.atfcm.AdpIdDailyReg;
import selveria.cfmu.cua.domain.atfcm.DbqVolSet;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationFilter;
import selveria.cfmu.cua.domain.atfcm.SelectedTV;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * Controller of ADP List, managing the view with that name.
 */
public class AdpListQueryControllerImpl extends
		AtfcmQueryControllerImpl<AdpListQueryControllerStub, NdrAdpDisp, NdqAdpDisp> implements
		AdpListQueryController {

  /**
   * The reply and query panels are created once in the constructor and reused for the life of the
   * controller. Later methods reach the FMP and regulation table models by casting the models
   * these panels' tables hold.
   */
  private final AdpListReplyPanel replyView;
  private final AdpListQueryPanel queryView;

  /**
   * Stays false until the first refreshQueryViewContent has filled the FMP table. Until then,
   * radio button events and FMP edits change neither the query nor the preferences.
   */
  private boolean isInitCompleted = false;
  
 /** Disabled while the controller itself stores the available FMP preference */
  private boolean canHandlePreferenceEvent = true;

  // Actions (all come from GenericAtfcmActions)
  private Action adpCurrentAction;
  private Action adpHistoryAction;
  /**
   * Holds only the actions the user has access to, filled by initSpecificActions. enableActions
   * and the popup menu both iterate over this list, so actions the user cannot access never
   * appear.
   */
  private List<Action> allActions = new ArrayList<Action>();

  /**
   * dateSpinnerModel is an inherited field, so it is read only after the superclass constructor
   * has run.
   */
  public AdpListQueryControllerImpl() {
    super(null);
    this.replyView = new AdpListReplyPanel();
    this.queryView = new AdpListQueryPanel(
			dateSpinnerModel);
  }

  /**
   * These four keys are the ones that reach handlePreferenceEvent. The available-FMP key rebuilds
   * the query panel, and the other three restyle the reply table.
   */
  protected PreferenceKey<?>[] getPreferencesOfInterest() {
    return new PreferenceKey[] {
			    AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
			    AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
			    AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,
			    AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID };
  }

  protected <T> void handlePreferenceEvent(PreferenceKey<T> id,
			  T oldValue, T newValue) {
    // canHandlePreferenceEvent is false while selectedFmpsChanged writes the available-FMP list.
    // This keeps that write from triggering refreshQueryViewContent, which would rebuild the FMP
    // table the user is editing.
    if (canHandlePreferenceEvent) {
      if (id.equals(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID)) {
        refreshQueryViewContent(getCurrentQuery());
      } else {
        setReplyViewPreferences();
      }
    }
  }

  private void setReplyViewPreferences() {
    setTableFontAndColors(this.replyView.getRegulationsTable());
  }

  /**
   * The table and its header both use the preference font. Foreground and background come from
   * preferences, and the selection swaps them so that selected rows appear inverted.
   */
  private static void setTableFontAndColors(JTable table) {
    table.setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
    table.getTableHeader().setFont(
			    (Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
    // The row height is the height of the "W" glyph's bounds in the current font, so rows follow
    // font size changes made through preferences.
    Rectangle2D rec = table.getFontMetrics(table.getFont()).getStringBounds("W", table.getGraphics());
    table.setRowHeight((int)rec.getHeight());

    // Preferences values
    Color prefsBackgroundColor = (Color) PreferenceService
			    .getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
    Color prefsForegroundColor = (Color) PreferenceService
			    .getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);

    // Set preferences value
    table.setBackground(prefsBackgroundColor);
    table.setForeground(prefsForegroundColor);

    // Set 'reverse' values for selection
    table.setSelectionForeground(prefsBackgroundColor);
    table.setSelectionBackground(prefsForegroundColor);
  }

  @Override
  protected void stateChanged(UIControllerState previousUIState,
			  UIControllerState newUIState,
			  ControllerState previousState, ControllerState newState) {
    super.stateChanged(previousUIState, newUIState, previousState, newState);
    // The check runs only on the first start, when the controller goes from NEW to RUNNING, and
    // not on later state changes.
    if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
      forceFmpSelectionIfListEmpty();
    }
  }

  private void forceFmpSelectionIfListEmpty() {
    // The check applies when the query carries no FMP ids (null, not an empty array) and no FMPs
    // are stored as available. In that case the view is forced into Selected mode, the user is
    // warned, and the FMP list query is started so the list can be filled.
    if ((getCurrentQuery().getTrafficVolumeSetId() == null)
			    && (((String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID)).length == 0)) {
      this.queryView.getSelectedFmpRadioButton().setSelected(true);
      this.queryView.getFmpSelectPanel().setVisible(true);
      notifyMessage(MessageLevel.WARNING, "Warning",
			      "Please check at least one FMP in the Selected list.",
			      "", PromptOptions.OK);
      launchFmpSelect();
    }
  }

  /**
   * This window supports export, filter, print and reset. It does not support clone,
   * next/previous, normal proposal, polling or shift.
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
    return true;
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

  /**
   * The day is stored in the AdpIdDailyReg of the query, so this window has no QueryPeriod to
   * change and getQueryPeriod returns null.
   */
  @Override
  protected void changeCurrentQueryPeriod(QueryPeriod period) {
  }

  @Override
  protected boolean continueResulthandling(NdrAdpDisp result) {
    // 1 - if there is no result, stop the process
    if (result==null) {
			// A null reply stops result handling and offers to reset the query. The date and the
			// FMP selection are then not saved.
			proposeResetQueryFollowingError("ADP List.\n" + "No Data found matching your query criteria.");
			return false;
    }
    // 2 - otherwise register the date selected
    DateUtil.setLastUsedQueryDate(
			    this.queryView.getDateSelector().getDate(), getDestination());
    // After a successful reply, the ids of every checked FMP row are saved as the selected-FMP
    // preference. The HashSet drops duplicates and does not keep table order. createDefaultQuery
    // and refreshQueryViewContent read this preference back.
    Set<String> selected = new HashSet<String>();
    for (FmpListModelAdapter fmp : ((FmpListTableModel)this.queryView.getFmpSelectPanel().getFmpTable().getModel()).getVisibleContent()) {
    	if (fmp.isSelected())
    		selected.add(fmp.getTvSetId());
    }
    // Preference service registration
    PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID, selected.toArray(new String[selected.size()]));
    
    return true;
  }

  @Override
  protected NdqAdpDisp createDefaultQuery() {
    // The default query uses the current date or the last used date for this destination and
    // dataset, the LAST regulation filter and the REG filter.
    NdqAdpDisp query = new NdqAdpDisp();
    Date currentOrLastSelectedDate = DateUtil
				    .getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
    // Prepare query
    AdpIdDailyReg reg = new AdpIdDailyReg();
    reg.setDate(currentOrLastSelectedDate);
    reg.setRegulationFilter(RegulationFilter.LAST);
    query.setAdpId(reg);
    query.setAfpFilter(AdpFilter.REG);
    // Set the last selected FMP list if this list is not empty
    String[] lastSelectedFmps = (String[]) PreferenceService
				    .getValue(AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID);
    // With no saved selection the FMP ids stay null, not empty. refreshQueryViewContent treats
    // null as Selected mode and treats an empty array as All FMPs.
    if (lastSelectedFmps != null
				    && lastSelectedFmps.length > 0) {
      query.setTrafficVolumeSetId(lastSelectedFmps);
    }
    else {
      query.setTrafficVolumeSetId(null);
    }
    return query;
  }

  private void fmpSelectRadioButtonChanged() {
    if (this.isInitCompleted) {
      // Visibility must be set before getSelectedFMPs runs, because that method returns an empty
      // array, meaning All FMPs, whenever the panel is hidden.
      this.queryView.getFmpSelectPanel().setVisible(
			      !this.queryView.getAllFmpRadioButton().isSelected());
      getCurrentQuery().setTrafficVolumeSetId(getSelectedFMPs());
      editionPerformed();
    }
  }

  // call by FmpListTableModel
	private void selectedFmpsChanged() {
    // Every id shown in the FMP table, checked or not, is saved as the available-FMP list. The
    // guard flag is cleared around the write so that the resulting preference event is ignored.
    if (this.isInitCompleted) {
			Set<String> available = new HashSet<String>();
      for (FmpListModelAdapter fmp : ((FmpListTableModel)this.queryView.getFmpSelectPanel().getFmpTable().getModel()).getVisibleContent()) {
      	available.add(fmp.getTvSetId());
      }
      this.canHandlePreferenceEvent = false;
      // Preference service registration
      PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID,
			      available.toArray(new String[available.size()]));
      this.canHandlePreferenceEvent = true;
		}
	}

  /**
   * Checks or unchecks every row returned by getVisibleContent, repaints the table and copies the
   * new selection into the query. The set of available FMPs does not change, so the preference is
   * not rewritten here.
   */
  private void setAllOrNone(boolean all) {
    for (FmpListModelAdapter fmp : ((FmpListTableModel)this.queryView.getFmpSelectPanel().getFmpTable().getModel()).getVisibleContent()) {
    	fmp.setSelected(all);
    }
  	((FmpListTableModel)this.queryView.getFmpSelectPanel().getFmpTable().getModel()).fireTableDataChanged();
  	// Update Ndq
    getCurrentQuery().setTrafficVolumeSetId(getSelectedFMPs());
    editionPerformed();
  }

  @Override
  protected void setFocusOnFirstMandatoryComponent() {
    this.queryView.getDateSelector().requestFocus();
  }

  @Override
  protected JComponent createQueryPanel() {
    this.queryView.getDateSelector().addListener(new DateSpinnerListener() {
      // Refreshes of the UI also move the spinner. Only user changes are written into the day of
      // the query and counted as an edit.
      public void dateChanged(Date date) {
    	  // Ignore date changes caused by a UI refresh
    	  if (!isRefreshingUI()) {
		      ((AdpIdDailyReg) getCurrentQuery().getAdpId()).setDate(date);
		      
		      editionPerformed();
			}
		}
    });
    // Init listener
    ActionListener fmpActionListener = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
    	  if (!isRefreshingUI()) {
	        fmpSelectRadioButtonChanged();
   	      }
      }
    };
    // Registration
    this.queryView.getSelectedFmpRadioButton().setSelected(true);
    this.queryView.getAllFmpRadioButton().addActionListener(fmpActionListener);
    this.queryView.getSelectedFmpRadioButton().addActionListener(
			    fmpActionListener);
    FmpSelectPanel selectPanel = this.queryView.getFmpSelectPanel();
    JTable table = selectPanel.getFmpTable();
    // The model starts empty and is filled by refreshQueryViewContent. Its edition listener is
    // called when a checkbox is edited. It saves the available list, copies the checked ids into
    // the query and marks the query as edited.
    List<FmpListModelAdapter> fmps = new ArrayList<FmpListModelAdapter>();
    // creates the model, install it in the table
    FmpListTableModel model = new FmpListTableModel(fmps,table,new IEditionListener() {
			    
			    @Override
			    public void editionPerformed() {
				    	AdpListQueryControllerImpl.this.selectedFmpsChanged();
				    	getCurrentQuery().setTrafficVolumeSetId(getSelectedFMPs());
				    	AdpListQueryControllerImpl.this.editionPerformed();
			    }
		    });
    // A preferred viewport width of 0 lets the layout decide the width, while the height stays at
    // 100 pixels.
    table.setPreferredScrollableViewportSize(new Dimension(0,100));
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
    selectPanel.getNoneButton().addActionListener(new ActionListener() {
			    @Override
			    public void actionPerformed(ActionEvent e) {
				    setAllOrNone(false);
			    }
		    });
    selectPanel.getAllButton().addActionListener(new ActionListener() {
			    @Override
			    public void actionPerformed(ActionEvent e) {
				    setAllOrNone(true);
			    }
		    });
      
    selectPanel.getSelectButton().addActionListener(new ActionListener() {
          @Override
          public void actionPerformed(ActionEvent e) {
            launchFmpSelect();
          }
    });
    return this.queryView;
  }

  private String[] getSelectedFMPs() {
    String[] selectedFMPs = null;
    // The result is never null. A hidden panel (All FMPs) gives an empty array, and a visible
    // panel gives the checked ids. For example, rows A✓, B and C✓ give [A, C].
    if (this.queryView.getFmpSelectPanel().isVisible()) {
      List<String> fmpList = getSelectedFMP();
      selectedFMPs = getSelectedFMP().toArray(new String[fmpList.size()]);
    }
    else {
      selectedFMPs = new String[0];
    }
    return selectedFMPs;
  }
  /**
   * Collects the ids of checked rows from getVisibleContent, in table order.
   */
  public List<String> getSelectedFMP(){
	  List<String> selectedTvsList = new ArrayList<String>();
      for (FmpListModelAdapter fmp : ((FmpListTableModel)this.queryView.getFmpSelectPanel().getFmpTable().getModel()).getVisibleContent()) {
    	  if (fmp.isSelected())
    		  selectedTvsList.add(fmp.getTvSetId());
      }
      return selectedTvsList;
  }
  /**
   * Returns every id in the FMP table, checked or not. updateFmpList passes this list to the
   * selection dialog as the current preferred list.
   */
  public List<String> getPreferedFMP(){
	  List<String> preferedTvsList = new ArrayList<String>();
      for (FmpListModelAdapter fmp : ((FmpListTableModel)this.queryView.getFmpSelectPanel().getFmpTable().getModel()).getVisibleContent()) {
    	  preferedTvsList.add(fmp.getTvSetId());
      }
      return preferedTvsList;
  }

  private void refreshRegulationCountLabel() {
    RegulationListTableModel model = (RegulationListTableModel) this.replyView.getRegulationsTable().getModel();
    int total = model.getOriginalContent().size();
    int shown = model.getVisibleContent().size();
    // The text shows the shown/total form only when a filter hides rows. For example, 7
    // regulations with 3 shown gives "3/7 regulations", and 1 of 1 gives "1 regulation". The
    // plural form depends on the total count.
    if (total==shown) {
      this.replyView.getRegulationCountLabel().setText(
			      Integer.toString(total) + (total == 1 ? " regulation" : " regulations"));
    }
    else {
      this.replyView.getRegulationCountLabel().setText(
			      Integer.toString(shown) + "/"
					      + Integer.toString(total)
					      + (total == 1 ? " regulation" : " regulations"));
    }
  }

  /**
   * With no selected regulation, or no description, the area is disabled or left empty. The
   * selection and caret are reset to 0 so the text is shown from its start.
   */
  private void refreshRegulationDetails(AdpDispReply regulation) {
    final JTextArea	descriptionTextArea = this.replyView.getDescriptionTextArea();
    descriptionTextArea.setEnabled(regulation != null);
    descriptionTextArea.setText(regulation != null&&(regulation.getRegulationDescription()!=null)
        ? "Regulation Desc:"
				        + regulation.getRegulationDescription() : "");
    descriptionTextArea.setSelectionStart(0);
    descriptionTextArea.setSelectionEnd(0);
    descriptionTextArea.setCaretPosition(0);
  }

  private void registerActions(JTable table) {
    for (Action action : this.allActions) {
      if (action != null) {
        registerPopupActionForComponent(action, table);
      }
    }
  }

  @Override
  protected JComponent createReplyPanel() {
    JTable table = this.replyView.getRegulationsTable();
    // The cast to RegulationListTableModel that appears elsewhere in this class depends on this
    // constructor, called with the table, leaving it as the table's model.
    RegulationListTableModel model = new RegulationListTableModel(table);
    // The count label is rebuilt on every model event, so new content and filter changes both
    // update it.
    table.getModel().addTableModelListener(new TableModelListener() {
			    public void tableChanged(TableModelEvent e) {
				    refreshRegulationCountLabel();
			    }
		    });
    table.getTableHeader().setReorderingAllowed(false);
    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    table.getSelectionModel().setSelectionMode(
			    ListSelectionModel.SINGLE_SELECTION);
    // When a row is selected, the visible row index is mapped to its AdpDispReply. The actions are
    // enabled only when a row is selected, and the details and view state are refreshed. Index -1
    // means nothing is selected.
    table.getSelectionModel().addListSelectionListener(
			    new ListSelectionListener() {

			      @Override
			      public void valueChanged(ListSelectionEvent e) {
				        int index = AdpListQueryControllerImpl.this.replyView.getRegulationsTable()
				        .getSelectedRow();
				        AdpDispReply selectedReg = (index >= 0) ? ((AdpDispReply) model
								.getObjectAtVisibleRow(index)) : null;
				        refreshRegulationDetails(selectedReg);
				        enableActions(selectedReg != null);
				        AdpListQueryControllerImpl.this.refreshViewState();
			      }
        });

    // Sets Column Width in order to allow to see all columns
    TableColumnModel columnModel = table.getColumnModel();
    // This loop sets widths for the first eight columns, so the model must have at least eight.
    // The print widths in doPrint also have eight entries.
    int[] preferredWidths = { 75, 90, 95, 130, 45, 50, 100, 70 };
    for (int col = 0; col < preferredWidths.length; col++) {
      columnModel.getColumn(col).setPreferredWidth(preferredWidths[col]);
    }

    // setSorting is called on columns 2, 3 and 0 in that order. The last call is on column 0.
    model.setSorting(2, ChmiSortableTableModel.SortingOrder.INC);
    model.setSorting(3, ChmiSortableTableModel.SortingOrder.INC);
    model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
    // preserve selection after content refresh
    model.setPreserveSelection(true);
    // Add context menu (popup) for actions
    registerActions(table);
    // The reply panel takes the query panel's height, with a preferred width of 300.
    this.replyView.setPreferredSize(new Dimension(300, this.queryView
				    .getPreferredSize().height));
    setReplyViewPreferences();
    return this.replyView;
  }

  @Override
  protected void doClone() {
  }

  @Override
  protected void doLaunchQuery(NdqAdpDisp currentQuery) {
    String[] fmps = getSelectedFMPs();
    // The launch is blocked only when Selected mode has nothing checked. In All mode
    // getSelectedFMPs returns an empty array, so the length check passes and an empty id list is
    // sent.
    if (!((fmps == null || fmps.length == 0) && queryView.getSelectedFmpRadioButton().isSelected())) {
    	// CHECK MAX NUMBER OF FMPS
    	AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
  		// The limit is 20 FMPs with FMP-plus access and 12 without. For example, 15 checked
  		// without that access shows "15 FMPs currently checked where you are allowed no more than
  		// 12", and no query is launched.
  		int maxFMP = (accessManager.hasAccessTo_QueryFmpPlus(getDestination()) ? 20 : 12);
    	if (fmps.length>maxFMP) {
    		  notifyMessage(MessageLevel.WARNING, "Warning", "You have selected too many FMPs.", fmps.length+" FMPs currently checked\nwhere you are allowed no more than "+maxFMP+".", PromptOptions.OK);
    		  return;
    	}
    	else {
    		currentQuery.setTrafficVolumeSetId(getSelectedFMPs());
    		launchForegroundTask(new AdpListQueryTask(getContext(), currentQuery, getDestination(),getRoutingContext(),getDatasetType()));
    	}
    }
    else {
      notifyMessage(MessageLevel.WARNING, "Warning",
			      "Please check at least one FMP in the Selected list.",
			      "", PromptOptions.OK);
    }
  }
  /**
   * Asks the server for the FMP volume sets of the day shown in the date selector. The task runs
   * in the foreground for this controller's context and destination.
   */
  private void launchFmpSelect(){
	  
	  DbqVolSet query = new DbqVolSet(); 
	  query.setDayOfTraffic(queryView.getDateSelector().getDate());
      launchForegroundTask(new FmpListQueryTask(getContext() ,query,getDestination(),getRoutingContext(),getDatasetType()));
  }

  @Override
  protected Dimension getPreferredSize() {
    return new Dimension(800, 400);
  }

  @Override
  protected QueryPeriod getQueryPeriod(NdqAdpDisp query) {
    return null;
  }

  @Override
  protected List<Action> getSpecificActions() {
    return new ArrayList<Action>();
  }

  @Override
  protected String getTitlePrefix(boolean abbreviatedTitle) {
    return abbreviatedTitle ? "ADP LST" : "ADP List";
  }

  @Override
  protected ChmiDividerPane.Orientation getViewOrientation() {
    return ChmiDividerPane.Orientation.VERTICAL;
  }

  /**
   * Called with true only when a row is selected or replies exist, so the actions always have a
   * row to read.
   */
  private void enableActions(boolean enabled) {
	for (Action action : allActions)
		action.setEnabled(enabled);
  }

  @Override
  protected void initSpecificActions() {
    AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance()
    .getAccessManager(getContext());
    // Each action is created and listed only if the access manager grants it for this destination.
    // The actions read the selected reply row and open a new ADP query window for its regulation
    // id.
    if (accessManager.hasAccessTo_AmeAdpCur(getDestination())) {
      this.adpCurrentAction = new GenericAtfcmActions.AdpCurrentAction() {
    	private static final long serialVersionUID = 1L;
				    @Override
				    public void actionPerformed(ActionEvent e) {
				      RegulationListTableModel model = (RegulationListTableModel) AdpListQueryControllerImpl.this.replyView
				      .getRegulationsTable().getModel();
				      AdpDispReply regulation = (AdpDispReply) model
				      .getObjectAtVisibleRow(model.getTable()
						      .getSelectedRow());
				      // Prepare Ndq
				      NdqAdpDisp query = new NdqAdpDisp();
				      // This date comes from the one-argument getCurrentOrLastUsedQueryDate,
				      // without the dataset that createDefaultQuery passes.
				      Date currentOrLastSelectedDate = DateUtil
							      .getCurrentOrLastUsedQueryDate(AdpListQueryControllerImpl.this.getDestination());
				      AdpIdDailyReg reg = new AdpIdDailyReg();
				      reg.setDate(currentOrLastSelectedDate);
				      reg.setRegulationFilter(RegulationFilter.LAST);
				      query.setAdpId(reg);
				      query.setAfpFilter(AdpFilter.REG);
				      // An empty id array means All FMPs, so the new query is limited only by its
				      // regulation id and the LAST filter.
				      query.setTrafficVolumeSetId(new String[] {});
				      query.setRegulationId(regulation.getRegulationId());
				      // Launch query
				      AtfcmApplicationControllerImpl.getInstance()
				      .launchQuery(AtfcmQueryType.ADP_CURRENT_QUERY,
								      AdpListQueryControllerImpl.this.getDestination(),
								      AdpListQueryControllerImpl.this.getRoutingContext(),
								      AdpListQueryControllerImpl.this.getDataset(),
								      query, true);
				    }
      	};
      	allActions.add(this.adpCurrentAction);
    }
    if (accessManager.hasAccessTo_AmeAdpHist(getDestination())) {
      this.adpHistoryAction = new GenericAtfcmActions.AdpHistoryAction() {
    	private static final long serialVersionUID = 1L;
				    @Override
				    public void actionPerformed(ActionEvent e) {
				      RegulationListTableModel model = (RegulationListTableModel) AdpListQueryControllerImpl.this.replyView
				      .getRegulationsTable().getModel();
				      AdpDispReply regulation = (AdpDispReply) model
				      .getObjectAtVisibleRow(model.getTable()
						      .getSelectedRow());
				      // Prepare Ndq
				      NdqAdpDisp query = new NdqAdpDisp();
				      AdpIdDailyReg reg = new AdpIdDailyReg();
				      reg.setDate(DateUtil
							      .getCurrentOrLastUsedQueryDate(AdpListQueryControllerImpl.this.getDestination()));
				      // The history action differs from the current action by using
				      // RegulationFilter.ALL and ADP_HISTORY_QUERY instead of LAST and
				      // ADP_CURRENT_QUERY.
				      reg.setRegulationFilter(RegulationFilter.ALL);
				      query.setAdpId(reg);
				      query.setAfpFilter(AdpFilter.REG);
				      query.setTrafficVolumeSetId(new String[] {});
				      query.setRegulationId(regulation.getRegulationId());
				      // Launch query
				      AtfcmApplicationControllerImpl.getInstance()
				      .launchQuery(AtfcmQueryType.ADP_HISTORY_QUERY,
								      AdpListQueryControllerImpl.this.getDestination(),
								      AdpListQueryControllerImpl.this.getRoutingContext(),
								      AdpListQueryControllerImpl.this.getDataset(),
								      query, true);
				    }
				};
				allActions.add(this.adpHistoryAction);
    }
  }

  @Override
  protected int getPrintOrientation() {
    return 1;
  }

  /**
   * The printed header gives the queried day, the FMPs ("(All FMPs)" or the comma-separated
   * checked ids), the count label and any active filter description. The table follows.
   */
  @Override
  protected void doPrint(IPrintService printService) {
    // Header
    DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
    printService.print("Date: ", 0);
    printService.print(dateFormat.format(this.queryView.getDateSelector()
				    .getDate()), 1);
    printService.newLine();
    printService.print("FMP: ", 0);
    if (this.queryView.getAllFmpRadioButton().isSelected()) {
      printService.print("(All FMPs)", 1);
    }
    else {
      String[] selFMPs = getSelectedFMPs();
      for (int i = 0; i < selFMPs.length; i++) {
        printService.print(selFMPs[i], 1);
        if (i != selFMPs.length - 1) {
          printService.print(", ", 1);
        }
      }
    }
    printService.print(this.replyView.getRegulationCountLabel().getText(),
				    1, 1);
    // Filter
    RegulationListTableModel model = (RegulationListTableModel) this.replyView
    .getRegulationsTable().getModel();
    String filter = OperatorFilterTableModel.getFilterDescription(model);
    if (filter.length() > 0) {
      printService.print(filter, 1);
    }
    // Body
    // Compute header : all cols
    int colCount = model.getColumnCount();
    String[] header = new String[colCount];
    for (int columnIndex = 0; columnIndex < colCount; columnIndex++) {
      header[columnIndex] = model.getColumnName(columnIndex);
    }
    // Compute body : all rows
    List<Object[]> exportRows = new ArrayList<Object[]>();
    // Columns 3 and 4 hold one line per sub-period. Each line becomes its own printed row, with
    // the other columns repeated. For example, "06:00-08:00\n10:00-12:00" with rates "20\n30"
    // prints as two rows. The rates cell must have at least as many lines as the sub-periods cell.
    for (int row = 0; row < model.getRowCount(); row++) {
      // Compute cell "sub-rows"
      String[] subPeriods = ((String) model.getValueAt(row, 3))
			      .split("\n");
      String[] rates = ((String) model.getValueAt(row, 4))
			      .split("\n");
      for (int subPeriod = 0; subPeriod < subPeriods.length; subPeriod++) {
        Object[] exportColumns = new Object[colCount];
        for (int col = 0; col < colCount; col++) {
          switch (col) {
          case 3:
            exportColumns[col] = subPeriods[subPeriod];
            break;
          case 4:
            exportColumns[col] = rates[subPeriod];
            break;
          default:
            exportColumns[col] = model.getValueAt(row, col);
          break;
          }
        }
        exportRows.add(exportColumns);
      }
    }
    // Reorganize body: rows into columns
    Object[][] data = new Object[colCount][exportRows.size()];
    // printService.print takes data by column, so the row list is transposed into
    // data[column][row].
    for (int row = 0; row < exportRows.size(); row++) {
      Object[] columns = exportRows.get(row);
      for (int col = 0; col < colCount; col++) {
        data[col][row] = columns[col];
      }
    }
    // Print
    Format[] formats = RegulationListTableModel
    .getPrintFormats();
    // There are eight relative column widths, one for each column of the regulation model.
    double[] width = new double[] { 2.2, 2.6, 2.3, 3.0, 1.2, 2.3, 4.8, 8.0 };
    printService.print(data, header, formats, width,
				    0);
  }

  @Override
  protected boolean isQueryChanged(NdqAdpDisp currentQuery,
			  NdqAdpDisp backupQuery) {
    return !currentQuery.equals(backupQuery);
  }

  @Override
  protected void refreshQueryViewContent(NdqAdpDisp currentQuery) {
    // Only a non-null empty id array selects All FMPs and hides the FMP panel. Null or non-empty
    // arrays select Selected mode.
    if ((currentQuery.getTrafficVolumeSetId() != null)
			    && (currentQuery.getTrafficVolumeSetId().length < 1)) {
      this.queryView.getFmpSelectPanel().setVisible(false);
      this.queryView.getAllFmpRadioButton().setSelected(true);
    }
    else {
      this.queryView.getFmpSelectPanel().setVisible(true);
      this.queryView.getSelectedFmpRadioButton().setSelected(true);
    }
    // The date selector is limited to the dataset's period when a dataset is set, and has no
    // limits otherwise.
    this.queryView.getDateSelector().setSimulationDates(
			    (getDataset() == null) ? null : DateUtil
					    .createDate(getDataset().getPeriod().getStart()),
			    (getDataset() == null) ? null : DateUtil
							    .createDate(getDataset().getPeriod().getEnd()));
    // Refresh date
    this.queryView.getDateSelector().setDate(
			    ((AdpIdDailyReg) currentQuery.getAdpId()).getDate());
    // Two lists management
    List<FmpListModelAdapter> adapters = new ArrayList<FmpListModelAdapter>();
    // Fill the last available FMP list (from Preferences)
    String[] lastAvailableFmps = (String[]) PreferenceService
				    .getValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID);
    // The available preference is copied into a mutable list so that FMPs listed as selected can
    // be removed from it and not appear twice.
    List<String> lastAvailableFmpList = new ArrayList<String>();
    if (lastAvailableFmps != null && lastAvailableFmps.length > 0) {
      for (String fmp : lastAvailableFmps) {
        lastAvailableFmpList.add(fmp);
      }
    }
    // Checked rows come from the query's ids, or from the saved selection when the query has none.
    // For example, available [A, B, C] and query [B, D] give B✓, D✓, A and C.
    String[] selectedFmps = currentQuery.getTrafficVolumeSetId();
    if (selectedFmps != null&&selectedFmps.length>0) {
      for (String fmp : selectedFmps) {
        adapters.add(new FmpListModelAdapter(fmp, true));
        if (lastAvailableFmpList.contains(fmp)) {
          lastAvailableFmpList.remove(fmp);
        }
      }
    }
    else {
      String[] lastSelectedFmps = (String[]) PreferenceService
					      .getValue(AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID);
      if (lastSelectedFmps != null && lastSelectedFmps.length > 0) {
        for (String fmp : lastSelectedFmps) {
          adapters.add(new FmpListModelAdapter(fmp, true));
          if (lastAvailableFmpList.contains(fmp)) {
            lastAvailableFmpList.remove(fmp);
          }
        }
      }
    }
    // The remaining available FMPs are added unchecked, after all the checked ones.
    for (String fmp : lastAvailableFmpList) {
      adapters.add(new FmpListModelAdapter(fmp, false));
    }
    FmpSelectPanel selectPanel = this.queryView.getFmpSelectPanel();
    FmpListTableModel model = (FmpListTableModel) selectPanel
    .getFmpTable().getModel();
    if (adapters.size() > 0) {
      model.setContent(adapters);
    }
    else {
      model.setContent(new FmpListModelAdapter[] {});
    }
    // Only after this first fill do FMP edits and radio changes update the query and preferences.
    this.isInitCompleted = true;
  }

  @Override
  protected void refreshQueryViewState() {
    boolean active = isActive();
    this.queryView.getDateSelector().setEnabled(active);
  }

  @Override
  protected void refreshReplyViewContent(NdrAdpDisp results) {
    // The actions are enabled only when there is at least one reply. The row selection listener
    // later narrows this to whether a row is selected.
    enableActions(results != null && results.getReplies() != null && results.getReplies().length > 0);
    RegulationListTableModel model = (RegulationListTableModel) this.replyView.getRegulationsTable().getModel();
    if (results != null && results.getReplies() != null) {
      model.setContent(results.getReplies());
    }
    else {
      model.setContent(new AdpDispReply[]{});
    }
    // When rows exist, min(rowCount - 1, 0) is 0, so the first row is selected and the details and
    // actions follow through the selection listener.
    int index = Math.min(this.replyView.getRegulationsTable().getRowCount() -1, 0);
    this.replyView.getRegulationsTable().getSelectionModel().setSelectionInterval(index, index);
    if (this.replyView.getRegulationsTable().getRowCount() > 0) {
      // The focus request is queued on the event dispatch thread, so it runs after the current
      // event has been processed.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          AdpListQueryControllerImpl.this.replyView.getRegulationsTable()
          .requestFocusInWindow();
        }
      });
    }
  }

  @Override
  protected void refreshReplyViewState() {
    // Nothing to do
  }
  
  private List<String> showPreferredFmpDialog(List<String> availableFmps,List<String> selectedFmps, DateTime replyDate){
	  // When the server returns no FMPs, an error is shown and the current preferred list is
	  // returned unchanged, with no dialog.
	  if (availableFmps.size()==0){
  		notifyMessage(MessageLevel.ERROR,"No data found","No FMP found!","", PromptOptions.OK);
  		return selectedFmps;
	  }
	  FmpSelectionDialog dialog = new FmpSelectionDialog(DesktopManager.getInstance().getDesktopFrame(), availableFmps,selectedFmps,replyDate);
	  // The modal dialog blocks until it is closed, so getSelectedFmps reads the user's final
	  // choice.
	  dialog.setModal(true);
	  dialog.setSize (400, 400);
	  dialog.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
	  dialog.setVisible(true);
	  return dialog.getSelectedFmps();
  }

  private boolean isFmpInQuery(String fmp){
	  // Before any successful query, newly added FMPs start checked. After one, they are checked
	  // only if listed in the current query's ids, which means never in All mode, where the array
	  // is empty.
	  if (getLastSuccessfulQuery()==null)
		  return true;
	  String[] qfmps=getCurrentQuery().getTrafficVolumeSetId();
	  if (qfmps!=null && qfmps.length>0){
		  for(String qfmp: qfmps){
			  if (qfmp.equals(fmp))
				  return true;
		  }
	  }
	  return false;
  }
  
  /**
   * Lets the user choose a preferred FMP list from the given volume sets and rebuilds the FMP
   * table from that choice.
   */
  public void updateFmpList(List<SelectedTV> fmps){
	  List<String> fmpList = new ArrayList<String>();
	  for(SelectedTV fmp:fmps){
		  fmpList.add(fmp.getTvSetId());
	  }
	  List<String> preferred = showPreferredFmpDialog(fmpList, getPreferedFMP(), DateHelper.createDateTime());
	  
	  if (preferred.size()>0){
		  FmpListTableModel model = (FmpListTableModel) this.queryView.getFmpSelectPanel().getFmpTable().getModel();
		  
		  // Keep the current adapters that are still preferred
		  List<FmpListModelAdapter> currentAdapters = model.getVisibleContent();
		  List<FmpListModelAdapter> newAdapters = new ArrayList<FmpListModelAdapter>();
		  // Rows that stay preferred keep their adapters, so their check state and order are kept.
		  // Each matched id is removed from preferred, so only new ids are left for the next loop.
		  for(FmpListModelAdapter adapter:currentAdapters){
			  if (preferred.contains(adapter.getTvSetId())){
				  newAdapters.add(adapter);
				  preferred.remove(adapter.getTvSetId());
			  }
		  }

		  // For example, with table [A✓, B] and dialog result [B, C], the table becomes B, then C,
		  // checked only if isFmpInQuery allows it.
		  for(String fmp: preferred){
			  newAdapters.add(new FmpListModelAdapter(fmp,isFmpInQuery(fmp)));
		  }
		  FmpListModelAdapter[] adapters = new FmpListModelAdapter[newAdapters.size()];
		  newAdapters.toArray(adapters);
		  model.setContent(adapters);
		  model.fireTableDataChanged();
	  }
	  // The available list is saved even when the dialog returned nothing and the table was left
	  // unchanged.
	  selectedFmpsChanged();
  }

  @Override
  protected void refreshSpecificActionState() {
    // Nothing to do
  }

  /**
   * The dialog edits the filter of the regulation table model, and the count label is updated
   * through the model listener set in createReplyPanel.
   */
  @Override
  protected void showFilterDialog(Action filterAction) {
    OperatorFilterDialog dlg = new OperatorFilterDialog(filterAction,
				    getFrameAdapter().getTopmostFrame(),
				    (RegulationListTableModel) this.replyView.getRegulationsTable()
				    .getModel());
    dlg.setVisible(true);
  }

  @Override
  public String getName() {
    return "ADP List";
  }

  public Enum<?> getComponentType() {
    return AtfcmRestorableType.ADP_LIST_QUERY;
  }

  /**
   * A new UsageContext is built on each call, combining the Atfcm context with ADPList.
   */
  private static UsageContext getContext(){
		return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.ADPList);
	}
  
  @Override
  protected NdqAdpDisp updateRestoredQuery(NdqAdpDisp query, AtfcmServerDestination destination, boolean restoreAbsoluteTime) {
    // A restored query keeps its FMP ids and filters, but its day is replaced with the current
    // query date of the destination.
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
    // The date selector is released before the superclass shutdown runs.
    this.queryView.getDateSelector().release();
    super.doShutdown();
  }
}
