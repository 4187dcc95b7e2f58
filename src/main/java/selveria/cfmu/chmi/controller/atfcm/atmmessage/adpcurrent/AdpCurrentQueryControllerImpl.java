/*
 * Drives the query-and-reply window for one regulation's current ADP display, shown as "ADP
 * Current". The user picks a date and a regulation id, and Enter or the launch path sends an
 * NdqAdpDisp through AdpCurrentQueryTask. The NdrAdpDisp that comes back fills a header panel and
 * two tables, and enables follow-on actions. Those actions build flight list, delay, traffic count
 * and ADP history queries from the first reply and hand them to the application controller. The
 * isInitCompleted flag and isRefreshingUI() together keep programmatic view updates from being
 * written back into the current query.
 */
package selveria.cfmu.chmi.controller.atfcm.atmmessage.adpcurrent;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.domain.atfcm.RegulationActivityHelper;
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
import selveria.cfmu.chmi.task.atfcm.atmmessage.adpcurrent.AdpCurrentQueryTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.atmmessage.adpcurrent.AdpCurrentQueryPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.adpcurrent.AdpCurrentReplyPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.adpcurrent.HeaderInfoPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.AdpDispReply;
import selveria.cfmu.cua.domain.atfcm.AdpFilter;
import selveria.cfmu.cua.domain.atfcm.AdpIdDailyReg;
import selveria.cfmu.cua.domain.atfcm.AmeSubPeriod;
import selveria.cfmu.cua.domain.atfcm.AmeSupplSubPeriod;
import selveria.cfmu.cua.domain.atfcm.CountDemandAll;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationFilter;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * The three type arguments are the stub, the reply type NdrAdpDisp and the query type NdqAdpDisp.
 * The superclass calls the create, refresh and launch hooks below; each hook reads or edits the
 * query returned by getCurrentQuery().
 */
public class AdpCurrentQueryControllerImpl
    extends AtfcmQueryControllerImpl<AdpCurrentQueryControllerStub, NdrAdpDisp, NdqAdpDisp>
    implements AdpCurrentQueryController 
{
    
    /**
     * Both views are built once in the constructor and reused for the controller's whole life. The
     * refresh methods only change their content, never replace them.
     */
    private final AdpCurrentReplyPanel replyView;
    private final AdpCurrentQueryPanel queryView;

    /**
     * Stays false until refreshQueryViewContent has first filled the query view, so that
     * regulation id text set during that first fill is not copied into the query.
     */
    private boolean isInitCompleted = false;

    /**
     * Each of the four action fields is set only when initSpecificActions finds the matching
     * access right, and stays null otherwise.
     */
    private Action regulationFlightListAction;
    private Action regulationDelaysAction;
    private Action trafficCountsAction;
    private Action adpHistoryAction;

    /**
     * Holds only the actions that were actually created, so enableActions and registerActions
     * never see a null added by initSpecificActions.
     */
    private List<Action> allActions = new ArrayList<Action>();
    

    public AdpCurrentQueryControllerImpl( )
    {
        // The query panel is handed dateSpinnerModel, which this class does not declare and so
        // comes from the superclass; it has to exist by the time this line runs.
        super(null);
        this.replyView = new AdpCurrentReplyPanel();
        this.queryView = new AdpCurrentQueryPanel(dateSpinnerModel);
    }



    /**
     * Listing these keys makes preference changes to the list colours and font reach
     * handlePreferenceEvent.
     */
    @SuppressWarnings({"rawtypes","unchecked"})
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        return new PreferenceKey[]{AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
            AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
            AtfcmPreferences.ATFM_LIST_DEFAULT_FONT};
    }
    
    /**
     * Which key changed is ignored. All three preferences are re-read and applied to both reply
     * tables, so a single colour change also refreshes the font and row height.
     */
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        setReplyViewPreferences();
    }
    
    private void setReplyViewPreferences() {
        setTableFontAndColors(replyView.getSubPeriodsTable());
        setTableFontAndColors(replyView.getSupplementaryPeriodsTable());
    }
    
    /**
     * Reads font and colours straight from PreferenceService on every call, so the tables always
     * show the latest saved values. The same font is applied to the header, so header and rows
     * stay the same size.
     */
    private static void setTableFontAndColors(JTable table) {
        table.setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
        table.getTableHeader().setFont((Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT));
        // The row height comes from the measured height of one "W" in the new font. Without this
        // step a larger font would be clipped by the old row height.
        Rectangle2D rec = table.getFontMetrics(table.getFont()).getStringBounds("W", table.getGraphics());
        table.setRowHeight((int) rec.getHeight());
        Color prefsBackgroundColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        Color prefsForegroundColor = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        table.setBackground(prefsBackgroundColor);
        table.setForeground(prefsForegroundColor);
        // Selection colours are the normal colours swapped, so a selected row is drawn inverted,
        // for example light text on a dark band when the list is dark on light.
        table.setSelectionForeground(prefsBackgroundColor);
        table.setSelectionBackground(prefsForegroundColor);
    }

    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        // The regulation id is the only field doLaunchQuery checks, so focus goes there first.
        this.queryView.getRegulationIdComboBox().requestFocus();
    }

	/**
	 * Of the capability flags below, only export, print and reset are turned on; the other
	 * features stay unavailable in this window.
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
	 * No period is derived from this query (getQueryPeriod returns null), so there is nothing to
	 * shift here.
	 */
	@Override
	protected void changeCurrentQueryPeriod(QueryPeriod period) {
	}

	/**
	 * Called with the task's reply before it is shown. A non-null reply keeps the chosen date as
	 * the last used date for this destination, and adds the regulation id to the history
	 * preference that fills the combo box list in createQueryPanel.
	 */
	@Override
	protected boolean continueResulthandling(NdrAdpDisp result) {
		if (result!=null) {
			DateUtil.setLastUsedQueryDate(this.queryView.getDateSelector().getDate(), getDestination());
			appendToProperty(AtfcmPreferences.ATFM_QUERY_REGULATION_ID, 8, getCurrentQuery().getRegulationId());
			return true;
		} else {
		    // A null reply means nothing matched. The user is offered a reset, and false stops the
		    // normal result handling.
		    proposeResetQueryFollowingError("" +
			 "Regulation Description.\n" +
			 "No Data found matching your query criteria.");
			return false;
		}
	}

    /**
     * The new query uses today's date or the last used date, the LAST regulation filter, the REG
     * ADP filter and an empty traffic volume set. No regulation id is set, so a launch is refused
     * until the user enters one.
     */
    @Override
    protected NdqAdpDisp createDefaultQuery() {
        NdqAdpDisp query = new NdqAdpDisp();
        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());

        AdpIdDailyReg reg = new AdpIdDailyReg();
        reg.setDate(currentOrLastSelectedDate);
        reg.setRegulationFilter(RegulationFilter.LAST);
        query.setAdpId(reg);

        query.setAfpFilter(AdpFilter.REG);
        // An empty array is used rather than null, so the query always carries a traffic volume
        // set.
        query.setTrafficVolumeSetId(new String[0]);

        return query;
    }


    

    /**
     * Called for every text change in the combo box editor. It stays inert until the first refresh
     * has set isInitCompleted.
     */
    private void regulationIdChanged( String text ) {
        if (!isInitCompleted) {
            return;
        }
        // Blank or whitespace-only text is stored as null, so the query holds no regulation id
        // rather than an empty one. The StringUtil.isBlank check in doLaunchQuery treats both the
        // same.
        if (text.trim().length() == 0) {
            text = null;
        }
        getCurrentQuery().setRegulationId(text);
        // Marks the query as edited, so the superclass can compare it with the backup through
        // isQueryChanged.
        editionPerformed();
    }

    @Override
    @SuppressWarnings({"rawtypes","unchecked"})
    protected JComponent createQueryPanel() {
        
        // One listener on the combo box editor, so Enter launches the current query straight from
        // the regulation id field.
        KeyAdapter enterListener = new KeyAdapter() {
          @Override
          public void keyPressed(KeyEvent e) {
            if (e.getKeyCode()==KeyEvent.VK_ENTER) {
                // Ctrl+Enter is left alone here, so only a plain Enter launches.
                if (((e.getModifiers() & KeyEvent.CTRL_MASK) == 0)) {
                    launchQuery(getCurrentQuery());
                }
            }
          }
         };
        
        queryView.getDateSelector().addListener(new DateSpinnerListener() {
            public void dateChanged(Date date) {
                // Dates set by refreshQueryViewContent arrive while isRefreshingUI() is true and
                // are skipped; only user changes reach the query. The cast assumes the AdpId is
                // the AdpIdDailyReg that createDefaultQuery and updateRestoredQuery work with.
                if (!isRefreshingUI()) {
                    ((AdpIdDailyReg)getCurrentQuery().getAdpId()).setDate(date);
                    editionPerformed();
                }
            }
        });
        
        JComboBox<String> regulationIdComboBox = queryView.getRegulationIdComboBox();
        // Same guard as the date listener, plus the isInitCompleted check inside
        // regulationIdChanged.
        DocumentAdapter documentAdapter = new DocumentAdapter() {
        	protected void textChanged(String newText) {
        		if (!isRefreshingUI()) {
        			regulationIdChanged(newText);
        		}
        	}
        };

        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        // The drop-down entries come from the ATFM_QUERY_REGULATION_ID preference, the history
        // that continueResulthandling appends to after each successful query.
        regulationIdComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_REGULATION_ID)));
        // The editor is limited by the EXTENDEDALFANUMERIC definition domain. Listeners are
        // attached to this editor's component below, so they must be added after setEditor;
        // otherwise they would sit on the replaced editor.
        regulationIdComboBox.setEditor(new QueryComboBoxEditor(8 ,2 ,
        		atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
        ((JTextField)queryView.getRegulationIdComboBox().getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
        ((JTextField)regulationIdComboBox.getEditor().getEditorComponent()).getDocument().addDocumentListener(documentAdapter);
        regulationIdComboBox.getEditor().getEditorComponent().addKeyListener(enterListener);
        // Editable, so an id not yet in the history list can be typed.
        regulationIdComboBox.setEditable(true);

        return queryView;
    }



    @Override
    protected JComponent createReplyPanel() {
        
        // The reply view is wired in a fixed order: actions, table models and column widths,
        // scroll sizes, the resize listener, and finally the preferences.
        JTable subPeriodsTable = this.replyView.getSubPeriodsTable();

        // Only actions already placed in allActions by initSpecificActions are registered here, as
        // popup actions on the reply view.
        this.registerActions(this.replyView);

        // The model instance is not kept. Later code gets it back with getModel() and casts it to
        // SubPeriodsTableModel, so it has to be installed on the table by its constructor.
        new SubPeriodsTableModel(subPeriodsTable);

        // Widths are given for columns 0 to 7, so the model must have at least eight columns.
        // doPrint also uses an eight-entry width array for this table.
        subPeriodsTable.getColumnModel().getColumn(0).setPreferredWidth( 40);
        subPeriodsTable.getColumnModel().getColumn(1).setPreferredWidth( 27);
        subPeriodsTable.getColumnModel().getColumn(2).setPreferredWidth( 33);
        subPeriodsTable.getColumnModel().getColumn(3).setPreferredWidth( 20);
        subPeriodsTable.getColumnModel().getColumn(4).setPreferredWidth( 40);
        subPeriodsTable.getColumnModel().getColumn(5).setPreferredWidth( 20);
        subPeriodsTable.getColumnModel().getColumn(6).setPreferredWidth( 12);
        subPeriodsTable.getColumnModel().getColumn(7).setPreferredWidth( 20);

        // Single selection matches the refresh code, which selects at most one row.
        subPeriodsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        subPeriodsTable.getTableHeader().setReorderingAllowed(false);

        JScrollPane subPeriodsScrollPane = this.replyView.getSubPeriodsScrollPane();
        // The minimum size equal to the preferred size keeps the small table from collapsing when
        // the divider is moved.
        subPeriodsScrollPane.setPreferredSize(new Dimension(340,60));
        subPeriodsScrollPane.setMinimumSize(new Dimension(340,60));
        

        JTable supplementaryPeriodsTable = this.replyView.getSupplementaryPeriodsTable();
        
        // Installed the same way as the sub periods model; doPrint later reads it back by casting
        // getModel().
        new SupplementaryPeriodsTableModel(supplementaryPeriodsTable);

        // Three columns are set here, matching the three print widths in doPrint.
        supplementaryPeriodsTable.getColumnModel().getColumn(0).setPreferredWidth( 65);
        supplementaryPeriodsTable.getColumnModel().getColumn(1).setPreferredWidth( 65);
        supplementaryPeriodsTable.getColumnModel().getColumn(2).setPreferredWidth( 50);

        supplementaryPeriodsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        supplementaryPeriodsTable.getTableHeader().setReorderingAllowed(false);

        JScrollPane supplementaryPeriodsScrollPane = this.replyView.getSupplementaryPeriodsScrollPane();
        supplementaryPeriodsScrollPane.setPreferredSize(new Dimension(200,60));
        supplementaryPeriodsScrollPane.setMinimumSize(new Dimension(200,60));

        
        // Each resize re-runs updateTextAreaSize, so the row count of the description follows the
        // maximized state of the frame.
        this.replyView.getHeaderInfoPanel().getDescriptionTextArea().addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent ce) { 
                    updateTextAreaSize(AdpCurrentQueryControllerImpl.this.replyView.getHeaderInfoPanel().getDescriptionTextArea());
                }
            });


        // Applied last, after both table models are in place, so font, row height and colours go
        // to the configured tables.
        setReplyViewPreferences();
        
        return this.replyView;
    }



    @Override
    protected void doClone() {
    }
    
    @Override
    protected void doLaunchQuery(NdqAdpDisp currentQuery) {
        // Blank covers both null and whitespace-only ids. The user gets an OK warning and focus
        // back in the field, and no task is started.
        if (StringUtil.isBlank(currentQuery.getRegulationId())) {
            this.notifyMessage(MessageLevel.WARNING, "Warning", "Please select one regulation id.", "", PromptOptions.OK);
            this.queryView.getRegulationIdComboBox().requestFocus();
            return;
        }
        // The task gets the query together with this window's destination, routing context and
        // dataset type. The reply comes back through continueResulthandling.
        launchForegroundTask(new AdpCurrentQueryTask(getContext(),
        					  currentQuery,
        					  this.getDestination(),
        					  this.getRoutingContext(),
        					  this.getDatasetType() ));
    }



    @Override
    protected java.awt.Dimension getPreferredSize() {
        return new java.awt.Dimension(750,400);
    }

    @Override
    protected QueryPeriod getQueryPeriod(NdqAdpDisp query) {
        // Returning null means this controller gives the superclass no query period for this
        // query.
        return null;
    }

    @Override
    protected List<Action> getSpecificActions() {
        // A new empty list on each call: the four actions live in allActions, not in this list.
        List<Action> actions = new ArrayList<Action>();
        return actions;
    }



    /**
     * Example: after a successful query for regulation X1, the full title is "RG X1 ADP Current"
     * and the short one "X1 ADP CUR". Before any success only "ADP Current" or "ADP CUR" appears.
     */
    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        StringBuffer buffer = new StringBuffer("");
        if (getLastSuccessfulQuery()!=null) {
        	buffer.append(abbreviatedTitle?"":"RG ").append(getLastSuccessfulQuery().getRegulationId()).append(" ");
        }
        buffer.append(abbreviatedTitle?"ADP CUR":"ADP Current");
        return buffer.toString();
    }



    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() {
        return ChmiDividerPane.Orientation.HORIZONTAL;
    }


    
    /**
     * Called with false when the reply is null, so no action can run while getLastResult() has
     * nothing to read.
     */
    private void enableActions(boolean enabled) {
        for (Action action : this.allActions) {
            action.setEnabled(enabled);
        }        
    }
    
    /**
     * The null check is kept even though only non-null actions are ever added to the list.
     */
    private void registerActions(JComponent comp) {
        for (Action action : this.allActions) {
            if (action!=null) {
                registerPopupActionForComponent(action, comp);
                PopupHelper.registerPopupActionForFocusedWindow(action, comp);
            }
        }        
    }

    /**
     * Each action is created only if the access manager grants its right for the current
     * destination; traffic counts needs two rights. All four follow-on actions read replies[0] of
     * the last result and return without doing anything when there are no replies.
     */
    @Override
    protected void initSpecificActions() {
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        
        if (accessManager.hasAccessTo_FltLstRg(getDestination())) {
            this.regulationFlightListAction = new GenericAtfcmActions.FlightListAction() {
                private static final long serialVersionUID = 1L;
                @Override
                public void actionPerformed(ActionEvent e) {
                    
                    DbqFlightGeneral query = new DbqFlightGeneral();
                    // Forecast flights are included only for the PREDICT destination; see
                    // defaultIncludeForecastFlights.
                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
                    query.setAoIds(new String[0]);
                    
                    AdpDispReply[] replies = getLastResult().getReplies();
                    if (replies==null || replies.length==0) {
                        return;
                    }
                    final AdpDispReply reply = replies[0];
                    
                    QueryPeriod queryPeriod = new QueryPeriod();
                    // The query period spans the regulation: its date comes from the regulation
                    // start, and its times run from the start to the end in HHMM.
                    queryPeriod.setDate(DateHelper.createDate(DateHelper.createDate(reply.getRegulationStart())));
                    queryPeriod.setWefTime(DateHelper.createTimeHHMM(reply.getRegulationStart()));
                    queryPeriod.setUntTime(DateHelper.createTimeHHMM(reply.getRegulationEnd()));
                    query.setQueryPeriod(queryPeriod);
                    // Outside ARCHIVE the count option follows the normal/proposal mode (P when in
                    // proposal, otherwise N); ARCHIVE always asks for N.
                    if (AdpCurrentQueryControllerImpl.this.getDestination()!=AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal()?CountOption.P:CountOption.N);
                    } else {
                        query.setQuery(CountOption.N) ;
                    }
                    RgFlightQuery selection = new RgFlightQuery();
                    // The regulation id is taken from the current query, which follows later combo
                    // box edits, not from the displayed reply.
                    selection.setRegulationId(((NdqAdpDisp)getCurrentQuery()).getRegulationId());
                    query.setSelection(selection);
                    query.setTrafficKind(TrafficKind.TL);

                    query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);

                    // The new query goes to the application controller with this window's
                    // destination, routing context and dataset. It is not run by this controller.
                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.FLIGHT_LIST_QUERY,
                            AdpCurrentQueryControllerImpl.this.getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query,
                            true);
                }
            };
            this.regulationFlightListAction.putValue(Action.NAME, "Regulation Flight List");
            // Only this action is given a key binding, Ctrl+Alt+L.
            this.regulationFlightListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
            this.allActions.add(this.regulationFlightListAction);
        }
        
        if (accessManager.hasAccessTo_TrfDelRg(getDestination())) {
            // Same period and count option rules as the flight list, but without a flight
            // selection or forecast flag.
            this.regulationDelaysAction = new GenericAtfcmActions.RegulationDelaysAction() {
            	private static final long serialVersionUID = 1L;

            	@Override
                public void actionPerformed(ActionEvent e) {
                    DbqRegulationDelays query = new DbqRegulationDelays();
                    
                    AdpDispReply[] replies = getLastResult().getReplies();
                    if (replies==null || replies.length==0) {
                        return;
                    }
                    final AdpDispReply reply = replies[0];
                    
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(DateHelper.createDate(reply.getRegulationStart()));
                    queryPeriod.setWefTime(DateHelper.createTimeHHMM(reply.getRegulationStart()));
                    queryPeriod.setUntTime(DateHelper.createTimeHHMM(reply.getRegulationEnd()));
                    query.setQueryPeriod(queryPeriod);
                    if (AdpCurrentQueryControllerImpl.this.getDestination()!=AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal()?CountOption.P:CountOption.N);
                    } else {
                        query.setQuery(CountOption.N) ;
                    }
                    query.setRegulationId(((NdqAdpDisp)getCurrentQuery()).getRegulationId());

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY,
                            AdpCurrentQueryControllerImpl.this.getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query,
                            true);
                }
            };
            this.allActions.add(this.regulationDelaysAction);
        }

        // Both the traffic volume count right and the entry count right are required.
        if (accessManager.hasAccessTo_TrfCntTv(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
            this.trafficCountsAction = new GenericAtfcmActions.TrafficCountsAction() {
                private static final long serialVersionUID = 1L;
                
                @Override
                public void actionPerformed(ActionEvent e) {

                    DbqCountGeneral query = new DbqCountGeneral();

                    AdpDispReply[] replies = getLastResult().getReplies();
                    if (replies == null || replies.length == 0) {
                        return;
                    }

                    final AdpDispReply reply = replies[0];
                    
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(DateHelper.createDate(reply.getRegulationStart()));
                    queryPeriod.setWefTime(DateHelper.createTimeHHMM(reply.getRegulationStart()));
                    queryPeriod.setUntTime(DateHelper.createTimeHHMM(reply.getRegulationEnd()));
                    query.setQueryPeriod(queryPeriod);
                    if (AdpCurrentQueryControllerImpl.this.getDestination()!=AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal()?CountOption.P:CountOption.N);
                    } else {
                        query.setQuery(CountOption.N) ;
                    }

                    TvCountQuery selection = new TvCountQuery();
                    selection.setCountsCalculationType(CountsExtendedCalculationType.E);
                    // The traffic volume comes from the reply itself, unlike the other actions,
                    // which use the regulation id.
                    selection.setTvId(reply.getTrafficVolumeId());
                    query.setSelection(selection);

                    // ARCHIVE asks for traffic load and demand but not regulated demand; every
                    // other destination asks for all demand kinds.
                    if (AdpCurrentQueryControllerImpl.this.getDestination()==AtfcmServerDestination.ARCHIVE) {
                        CountDemandSelection demandSelection = new CountDemandSelection();
                        demandSelection.setTrafficLoad(StatusYesNo.Y);
                        demandSelection.setTrafficDemand(StatusYesNo.Y);
                        demandSelection.setRegulatedTrafficDemand(StatusYesNo.N);
                        query.setDemandSelection(demandSelection);
                    } else {
                        query.setDemandSelection(new CountDemandAll());
                    }
                    
                    // A fixed duration of 60 with a step of 20, no single total, regulated rates
                    // on and flow type N.
                    query.setDuration(60);
                    query.setStep(20);
                    query.setSingleTotal(StatusYesNo.N);
                    query.setRegulatedRatesWanted(StatusYesNo.Y);
                    query.setFlowType(FlowType.N);

                    query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.TRAFFIC_COUNTS_QUERY,
                            AdpCurrentQueryControllerImpl.this.getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query,
                            true);
                }
            };
            this.allActions.add(this.trafficCountsAction);
        }
        
        if (accessManager.hasAccessTo_AmeAdpHist(getDestination())) {
            // Builds a new NdqAdpDisp for the regulation's start date with filter ALL, where the
            // default query uses LAST; the ADP filter and traffic volume set are the same as the
            // default.
            this.adpHistoryAction = new GenericAtfcmActions.AdpHistoryAction() {
                private static final long serialVersionUID = 1L;

                @Override
                public void actionPerformed(ActionEvent e) {

                    AdpDispReply[] replies = getLastResult().getReplies();
                    if (replies == null || replies.length==0) {
                        return;
                    }
                    final AdpDispReply reply = replies[0];

                    NdqAdpDisp query = new NdqAdpDisp();


                    AdpIdDailyReg reg = new AdpIdDailyReg();
                    reg.setDate(DateHelper.createDate(reply.getRegulationStart()));
                    reg.setRegulationFilter(RegulationFilter.ALL);
                    query.setAdpId(reg);

                    query.setAfpFilter(AdpFilter.REG);
                    query.setTrafficVolumeSetId(new String[0]);

                    query.setRegulationId(((NdqAdpDisp)getCurrentQuery()).getRegulationId());
                    
                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.ADP_HISTORY_QUERY,
                            AdpCurrentQueryControllerImpl.this.getDestination(),
                            getRoutingContext(),
                            getDataset(),
                            query,
                            true);
                }
            };
            this.allActions.add(this.adpHistoryAction);
        }
    }

    /**
     * True only for PREDICT. Every other destination, ARCHIVE included, gives N.
     */
    private boolean defaultIncludeForecastFlights() {
        return getDestination() == AtfcmServerDestination.PREDICT;
    }
    
    private StatusYesNo defaultIncludeForecastFlightsStatus() {
        return defaultIncludeForecastFlights() ? StatusYesNo.Y : StatusYesNo.N;
    }

    @Override
    protected int getPrintOrientation() {
    	return 1;
    }
    
    @Override
    protected void doPrint(IPrintService printService) {
        // The printout has four blocks in order: the query line, the header fields, the sub
        // periods table and the supplementary periods table.
        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        printService.setTabs(5);
        
        printService.print("Regulation:  ", 0);
        // Prints an empty string when nothing is selected in the combo box, instead of failing on
        // toString.
        printService.print(this.queryView.getRegulationIdComboBox().getSelectedItem() != null ? this.queryView.getRegulationIdComboBox().getSelectedItem().toString() : "", 1);
        printService.print("On: ", 0, 1);
        // The date comes from the current query, not from the date selector's own value.
        printService.print(dateFormat.format(((AdpIdDailyReg)(getCurrentQuery().getAdpId())).getDate()), 1);
        printService.newLine();
        printService.newLine();
        
        HeaderInfoPanel header = this.replyView.getHeaderInfoPanel();
        printService.print("Period ",0); printService.print(header.getPeriodValueLabel().getText(),1); printService.print("Status ",0,1); printService.print(header.getStatusValueLabel().getText(),1); printService.print("Traffic Volume ",0,1); printService.print(header.getTrafficVolumeValueLabel().getText(),1);
        printService.newLine();
        // Tab stops are cleared for the description line, so the free text is not split into
        // columns, and set back to 5 for the next line.
        printService.resetTabs();
        printService.print("Description ",0); printService.print(header.getDescriptionTextArea().getText(),1);
        printService.newLine();
        printService.setTabs(5);
        printService.print("Window Width ",0); printService.print(header.getWindowWidthValueLabel().getText(),1); printService.print("Auto Link ",0,1); printService.print(header.getAutoLinkValueLabel().getText(),1); printService.print("Reg. Reason ",0,1); printService.print(header.getRegulationReasonValueLabel().getText(),1);
        // The exemption text is printed only when refreshHeaderInfoPanel set it, that is when the
        // reply exempts from others.
        if (header.getExmFromOthersValueLabel().getText().length()>0){
        	printService.print(header.getExmFromOthersValueLabel().getText(),1,1);
        }
        printService.newLine();
        
        
        Format[] formats = SubPeriodsTableModel.getPrintFormats();
        SubPeriodsTableModel model = (SubPeriodsTableModel)this.replyView.getSubPeriodsTable().getModel();
        int rowCount = model.getRowCount();
        int colCount = model.getColumnCount();
        String[] tableHeader = new String[colCount];
        for (int p=0;p<colCount;p++){
        	tableHeader[p]=model.getColumnName(p);
        }
        // The print array is indexed column first, [column][row], the transpose of the model's
        // getValueAt(row, column). For example, row 2 of column 5 goes into finalOutput[5][2].
        Object[][] finalOutput = new Object[colCount][rowCount];
        // One width per column; the eight entries match the eight columns sized in
        // createReplyPanel.
        double[] width = {2.0, 2.0, 2.0, 2.0, 2.0, 2.5, 2.4, 2.4};
        for (int i=0;i<colCount;i++){
        	for (int j=0;j<rowCount;j++){
        		finalOutput[i][j]=model.getValueAt(j, i);
        	}
        }
        printService.newLine();
        printService.print("Sub Periods",1);
        printService.print(finalOutput,tableHeader,formats,width);
        
        
        Format[] formats2 = SupplementaryPeriodsTableModel.getPrintFormats();
        SupplementaryPeriodsTableModel model2 = (SupplementaryPeriodsTableModel)this.replyView.getSupplementaryPeriodsTable().getModel();
        int rowCount2 = model2.getRowCount();
        int colCount2 = model2.getColumnCount();
        String[] tableHeader2 = new String[colCount2];
        for (int p=0;p<colCount2;p++){
        	tableHeader2[p]=model2.getColumnName(p);
        }
        Object[][] finalOutput2 = new Object[colCount2][rowCount2];
        // Three widths for the three supplementary columns.
        double[] width2 = {2.0, 2.0, 2.0};
        for (int i=0;i<colCount2;i++){
        	for (int j=0;j<rowCount2;j++){
        		finalOutput2[i][j]=model2.getValueAt(j, i);
        	}
        }
        printService.print("Supplementary Periods",1,0);
        printService.print(finalOutput2,tableHeader2,formats2,width2);
    }



    @Override
    protected boolean isQueryChanged(NdqAdpDisp currentQuery, NdqAdpDisp backupQuery) {
        // Relies on NdqAdpDisp.equals comparing query contents. Any difference, such as a new date
        // or id, counts as a change.
        return !currentQuery.equals(backupQuery);
    }

    @Override
    protected void refreshQueryViewContent(NdqAdpDisp currentQuery) {
        // The restore mode and the dataset's period bounds are given to the date selector before
        // the date is set. Without a dataset the bounds are null.
        queryView.getDateSelector().setRestoreMode(isRestoreMode());
        queryView.getDateSelector().setSimulationDates(getDataset()==null?null:DateUtil.createDate(getDataset().getPeriod().getStart()), getDataset()==null?null:DateUtil.createDate(getDataset().getPeriod().getEnd()));
        queryView.getDateSelector().setDate(DateHelper.createDate(((AdpIdDailyReg)currentQuery.getAdpId()).getDate()));
        
        // This fires the editor's document listener, but both guards stop the text from being
        // written back into the query.
        queryView.getRegulationIdComboBox().setSelectedItem(currentQuery.getRegulationId());
        
        // Set only after the first fill, so later user edits start reaching regulationIdChanged
        // from here on.
        this.isInitCompleted = true;
    }

    @Override
    protected void refreshQueryViewState() {
    	// Both query inputs are switched on or off together with the controller's active state.
    	boolean active = isActive();
    	queryView.getDateSelector().setEnabled(active);
        queryView.getRegulationIdComboBox().setEnabled(active);
    }
    
    /**
     * In a maximized frame the area grows to one row per text line, with at least 3: five lines
     * give 5 rows, two lines give 3. Otherwise it is always 3.
     */
    private void updateTextAreaSize(JTextArea textArea) {
        if (getFrameAdapter().isMaximized()) {
            String[] lines = textArea.getText().split("\n");
            textArea.setRows(lines != null && lines.length > 3 ? lines.length : 3);
        } else {
            textArea.setRows(3);
        }
    }

    /**
     * A null reply clears every label. Otherwise the loop writes each reply in turn, so the last
     * reply's values stay on screen, matching the tables, while the actions use the first reply.
     * An empty reply array leaves the labels as they were.
     */
    private void refreshHeaderInfoPanel(NdrAdpDisp results) {
        HeaderInfoPanel panel = replyView.getHeaderInfoPanel();
        if (results != null) {
            DateTimeFormat dateFormat = new DateTimeFormat("dd-HH:mm");
            for (AdpDispReply reply : results.getReplies()) {
                panel.getPeriodValueLabel().setText(dateFormat.format(reply.getRegulationStart())+" -> "+dateFormat.format(reply.getRegulationEnd()));
                panel.getStatusValueLabel().setText(RegulationActivityHelper.getDescription(reply.getRegulationActivity()));
                panel.getTrafficVolumeValueLabel().setText(reply.getTrafficVolumeId());
                panel.getDescriptionTextArea().setText(reply.getTrafficVolumeDescription());
                // The caret goes back to the start, so a long description shows its first line.
                panel.getDescriptionTextArea().setCaretPosition(0);
                updateTextAreaSize(panel.getDescriptionTextArea());
                // Only widths above 1 get the plural: 15 gives "15 minutes", 1 gives "1 minute".
                panel.getWindowWidthValueLabel().setText(reply.getWindowWidth() + (reply.getWindowWidth() > 1 ? " minutes" : " minute"));
                panel.getAutoLinkValueLabel().setText(reply.getAutoLink().toString());
                panel.getRegulationReasonValueLabel().setText(RegulationReasonHelper.getDescription(reply.getRegulationReason()));
                panel.getExmFromOthersValueLabel().setText(reply.getExemptionFromOthers()==StatusYesNo.Y ? "Exempting from others" : "");
            }
        } else {
            panel.getPeriodValueLabel().setText("");
            panel.getStatusValueLabel().setText("");
            panel.getTrafficVolumeValueLabel().setText("");
            panel.getDescriptionTextArea().setText("");
            panel.getWindowWidthValueLabel().setText("");
            panel.getAutoLinkValueLabel().setText("");
            panel.getRegulationReasonValueLabel().setText("");
            panel.getExmFromOthersValueLabel().setText("");
        }
    }

    private void refreshSubPeriodsTable(NdrAdpDisp results) {
        if (results != null && results.getReplies().length > 0) {
            // The last reply feeds the table, as in the header panel.
            AdpDispReply lastReply = results.getReplies()[results.getReplies().length-1]; 
            ((SubPeriodsTableModel)replyView.getSubPeriodsTable().getModel()).setContent(lastReply.getSubPeriods());
            // Math.min(rowCount - 1, 0) is 0 whenever there are rows (4 rows give min(3, 0) = 0,
            // the first row) and -1 when the table is empty.
            int index = Math.min(replyView.getSubPeriodsTable().getRowCount()-1, 0);
            replyView.getSubPeriodsTable().getSelectionModel().setSelectionInterval(index, index);
        } else {
            ((SubPeriodsTableModel)replyView.getSubPeriodsTable().getModel()).setContent(new AmeSubPeriod[0]);
        }
    }

    private void refreshSupplementaryPeriodsTable(NdrAdpDisp results) {
        if (results != null && results.getReplies().length > 0) {
            // Uses the last reply, the same as the sub periods table.
            AdpDispReply lastReply = results.getReplies()[results.getReplies().length-1]; 
            ((SupplementaryPeriodsTableModel)replyView.getSupplementaryPeriodsTable().getModel()).setContent(lastReply.getSupplSubPeriods());
            // The same index rule as the sub periods table: 0 when there are rows, -1 when empty.
            int index = Math.min(replyView.getSupplementaryPeriodsTable().getRowCount()-1, 0);
            replyView.getSupplementaryPeriodsTable().getSelectionModel().setSelectionInterval(index, index);
        } else {
            ((SupplementaryPeriodsTableModel)replyView.getSupplementaryPeriodsTable().getModel()).setContent(new AmeSupplSubPeriod[0]);
        }
    }

    /**
     * Actions are enabled or disabled first, then the header and both tables are refreshed from
     * the same reply.
     */
    @Override
    protected void refreshReplyViewContent(NdrAdpDisp results) {
        enableActions(results != null);
        refreshHeaderInfoPanel(results);
        refreshSubPeriodsTable(results);
        refreshSupplementaryPeriodsTable(results);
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
        return "ADP Current";
    }

    /**
     * The type under which this window is saved and restored.
     */
    public Enum<?> getComponentType() {
        return AtfcmRestorableType.ADP_CURRENT_QUERY;
    }
    
	/**
	 * A new context on each call, Atfcm followed by ADPCurrent. It is used both for the access
	 * check and for the query task.
	 */
	private static UsageContext getContext() {
		return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.ADPCurrent);
	}


	/**
	 * On restore, the saved date is replaced with the current query date for the destination, so a
	 * restored window looks at the current day; the regulation id and filters are kept. A null
	 * query, or a query without an AdpId, comes back unchanged.
	 */
	@Override
	protected NdqAdpDisp updateRestoredQuery(NdqAdpDisp query, AtfcmServerDestination destination, boolean restoreAbsoluteTime) {
		if (query != null) {
			AdpIdDailyReg reg = (AdpIdDailyReg)query.getAdpId();
			if (reg != null) {
				reg.setDate(DateUtil.getCurrentQueryDate(destination));
			}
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
