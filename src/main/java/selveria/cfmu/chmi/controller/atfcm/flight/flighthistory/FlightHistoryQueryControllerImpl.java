/*
 * Builds and runs a Swing flight-history query for one aircraft, keyed by date, aircraft id,
 * departure aerodrome and IOBT, and shows the returned history entries in a sortable, filterable
 * table. Document listeners on the query combos write each edit into the AcFlightQuery held as the
 * current query's selection, but skip events while the UI is being refreshed. doLaunchQuery checks
 * the fields and then starts a FlightHistoryQueryTask in the foreground. When a reply has flights,
 * continueResulthandling stores the date and the recent ids in preferences, and
 * refreshReplyViewContent fills the table and copies ADES and IOBT back into the query panel. The
 * preference, print, filter and event-count code casts the table's model to
 * FlightHistoryTableModel, the model type that createReplyPanel builds for that table.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flighthistory;

import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.flight.flighthistory.FlightHistoryQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.OperatorFilterDialog;
import selveria.cfmu.chmi.view.OperatorFilterTableModel;
import selveria.cfmu.chmi.view.atfcm.flight.flighthistory.FlightHistoryModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flighthistory.FlightHistoryQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flighthistory.FlightHistoryReplyPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightHistoryEntry;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * FlightHistoryQueryController Implementation
 *
 */
public class FlightHistoryQueryControllerImpl 
    extends AtfcmQueryControllerImpl<FlightHistoryQueryControllerStub,DbrFlightGeneral,DbqFlightGeneral>
    implements FlightHistoryQueryController {
   
    /**
     * Both views are created with the controller; queryView shares the inherited dateSpinnerModel,
     * so it must be initialised before this field.
     */
    private final FlightHistoryReplyPanel replyView=new FlightHistoryReplyPanel();
    private final FlightHistoryQueryPanel queryView=new FlightHistoryQueryPanel(dateSpinnerModel);

	/**
	 * Construct a new instance
	 * @param pollingManager the polling manager.
	 */
	public FlightHistoryQueryControllerImpl(PollingRefreshManager pollingManager) {
		super(pollingManager);
	}

    /**
     * Only the list colour and font keys are watched, so handlePreferenceEvent ignores which key
     * changed and reapplies all three together.
     */
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
	    return new PreferenceKey[] {
	        AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
	        AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
	        AtfcmPreferences.ATFM_LIST_DEFAULT_FONT
	    };
	}

    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        setReplyViewPreferences();
    }

    /**
	 * Set the preferences to the reply view
	 */
	private void setReplyViewPreferences() {
		// The casts assume these preference keys hold Color and Font values.
		Color listBg = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
		Color listFg = (Color)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
		Font listFont = (Font)PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);

		// Styling goes through the model's own table reference, which is the reply table passed to
		// the model's constructor in createReplyPanel; the header font is set separately because
		// the table font does not reach the header.
		FlightHistoryTableModel model = (FlightHistoryTableModel)replyView.getFlightHistoryTable().getModel();
		model.getTable().setBackground(listBg);
		model.getTable().setForeground(listFg);
		model.getTable().setFont(listFont);
		model.getTable().getTableHeader().setFont(listFont);
		model.getTable().repaint();	
	}

    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        queryView.getArcidComboBox().requestFocus();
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
		return  true;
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

    @Override
    protected boolean canGlobalRefresh() {
        return true;
    }

	/**
	 * The period is a single date held on the query and changed only through the date selector, so
	 * the inherited period-change hook does nothing here.
	 */
	@Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) {
	}

	/*
	 * If not empty, update last query with the query date and 
	 * the AC Id.
	 */
    @Override
	protected boolean continueResulthandling (DbrFlightGeneral result){
        // Success needs a non-null result set with at least one flight; a null set, null array or
        // empty array all fall through to the reset proposal and return false.
        if (result.getResultset()!=null
                && result.getResultset().getFlights()!=null
                && result.getResultset().getFlights().length>0){
            // Update Last Query Date
            DateUtil.setLastUsedQueryDate(queryView.getDateSelector().getDate(), getDestination());

            // If a AC id returned, update the most frequently used AC ids.
            String arcid=getAcQuery().getAircraftId();
            // Blank ids are turned into null by arcidChanged and adepChanged, so only ids the user
            // actually typed are added to the recent-value preference lists that
            // refreshQueryViewContent loads into the combos.
            if (!StringUtil.isBlank(arcid)){
                appendToProperty(
                        AtfcmPreferences.ATFM_QUERY_ARCID,
                        8, arcid.trim());
            }
            
            // If Aerodrome id returned, update the most frequently used departure Aerodrome ids.
            String adepid=getAcQuery().getAdepId();
            if (!StringUtil.isBlank(adepid)){
                appendToProperty(
                        AtfcmPreferences.ATFM_QUERY_AERODROME_ID,
                        8, adepid.trim());
            }
            return true;
        }
        proposeResetQueryFollowingError("Flight History.\nNo Flight found matching your query criteria.");
        return false;
    }

    private boolean defaultIncludeForecastFlights(){
        // Forecast flights are included by default only when the destination is PREDICT; every
        // other destination defaults to N.
        return getDestination()==AtfcmServerDestination.PREDICT;
    }

    private StatusYesNo defaultIncludeForecastFlightsStatus(){
        return defaultIncludeForecastFlights()?StatusYesNo.Y:StatusYesNo.N;
    }

	@Override
    protected DbqFlightGeneral createDefaultQuery() {
        DbqFlightGeneral query=new DbqFlightGeneral();
        query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
        query.setAoIds(new String[]{});
        // The date comes from the destination and dataset, and getQueryPeriod(Date) wraps it in a
        // period whose WEF and UNT times are both parsed from "0000".
        Date currentOrLastSelectedDate=DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
        query.setQueryPeriod(FlightHistoryQueryControllerImpl.getQueryPeriod(currentOrLastSelectedDate));
        
        // ARCHIVE queries always use count option N; other destinations follow the normal/proposal
        // toggle, the same rule that normalProposalChanged applies later.
        if (getDestination()!=AtfcmServerDestination.ARCHIVE){
    		query.setQuery(isNormalProposal()?CountOption.P:CountOption.N);
        }
        else {
            query.setQuery(CountOption.N);
        }
        AcFlightQuery cuaFlightData=new AcFlightQuery();
        // The empty aircraft id counts as blank, so doLaunchQuery rejects a default query until
        // the user types an id.
        cuaFlightData.setAircraftId("");
        cuaFlightData.setUseQueryPeriod(StatusYesNo.N);
        query.setSelection(cuaFlightData);

        query.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_HISTORY_PROJECTION_FIELDS);
        return query;
	}
	
    /**
     * The cast relies on every query's selection being an AcFlightQuery, as createDefaultQuery
     * sets it.
     */
    private AcFlightQuery getAcQuery(){
        return (AcFlightQuery)getCurrentQuery().getSelection();
    }
    
    /**
     * Whitespace-only text is stored as null, for example "  " becomes null, so the query never
     * holds a padded empty id.
     */
    private void arcidChanged(String text) {
        if (text.trim().length()==0){
            text=null;
        }
        getAcQuery().setAircraftId(text);
        editionPerformed();
    }

    /**
     * Same null conversion as arcidChanged, applied to the departure aerodrome id.
     */
    private void adepChanged(String text) {
        if (text.trim().length()==0){
            text=null;
        }
        getAcQuery().setAdepId(text);
        editionPerformed();
    }

    /**
     * The text argument is not used; the parsed time of the combo is read instead. Any set time,
     * 00:00 included (getTime() 0), is stored on the query and marks an edit. A null time (empty
     * field) leaves the time already on the query unchanged and does not mark an edit.
     */
    private void iobtChanged(String text) {
        TimeHHMM iobt=queryView.getIobtComboBox().getSelectedTime();
        if (iobt!=null && !iobt.isTimeNull()){
            getAcQuery().setTime(iobt);
            editionPerformed();
        }
    }


	@Override
    protected JComponent createQueryPanel() {
        // key listener to enable action on the enter key
        KeyListener enterListener = new KeyAdapter() {
            @Override
            public void keyPressed(final KeyEvent e) {
                // check if Enter key was pressed without Ctrl
                if (e.getKeyCode() == KeyEvent.VK_ENTER &&
                    (e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
                    // Ctrl+Enter is left alone; only a plain Enter, with or without other
                    // modifiers, reaches launchQuery.
                    launchQuery(getCurrentQuery());
                }
            }

        };

		queryView.getDateSelector().addListener(new DateSpinnerListener() {
			public void dateChanged(Date date) {
				// Ignore Events while restoring state 
				if (!isRefreshingUI()){
					// The date is written into the existing period object, so the WEF and UNT
					// times set at creation stay as they are.
					getCurrentQuery().getQueryPeriod().setDate(date);
					editionPerformed();
				}
			}
		});

		((JTextField)queryView.getArcidComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(
				new DocumentAdapter() {
		            protected void textChanged(String newText) {
		            	// Ignore Events while restoring state 
		            	if (!isRefreshingUI()){
		            		arcidChanged(newText);
		            	}
		            }
				}
		);

		((JTextField)queryView.getArcidComboBox().getEditor().getEditorComponent())
			.setBackground(MANDATORYFIELD_BACKGROUND_COLOR);


        queryView.getArcidComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        
        ((JTextField)queryView.getAdepComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(
            new DocumentAdapter() {
                protected void textChanged(String newText) {
                    // Ignore Events while restoring state
                    if (!isRefreshingUI()){
                        adepChanged(newText);
                    }
                }
            }
        );

        ((JTextField)queryView.getAdepComboBox().getEditor().getEditorComponent())
             .setBackground(MANDATORYFIELD_BACKGROUND_COLOR);

        queryView.getAdepComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);

        
        // The IOBT combo is cleared before its document listener is attached, so this initial
        // clear never reaches iobtChanged.
        queryView.getIobtComboBox().setSelectedItem(null);
        ((JTextField)queryView.getIobtComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(
                new DocumentAdapter() {
                    protected void textChanged(String newText) {
                        // Ignore Events while restoring state
                        if (!isRefreshingUI()){
                            iobtChanged(newText);
                        }
                    }
                }
        );

        ((JTextField)queryView.getIobtComboBox().getEditor().getEditorComponent())
             .setBackground(MANDATORYFIELD_BACKGROUND_COLOR);

        queryView.getIobtComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
        
        // Last thing to do is to set editable, OTHERWISE, the Editor is NOT visible
        queryView.getArcidComboBox().setEditable(true);
        queryView.getAdepComboBox().setEditable(true);
        queryView.getIobtComboBox().setEditable(true);

		return queryView;
	}


	@Override
    protected  JComponent createReplyPanel() {
		// The model built from the table is the one the later casts expect; the listener below is
		// attached to whatever model the table holds afterwards.
		JTable table=replyView.getFlightHistoryTable();
		FlightHistoryTableModel model=new FlightHistoryTableModel(table);
		table.getTableHeader().setReorderingAllowed(false);
		
		// Display event count (read-only field at the bottom of the window).
		table.getModel().addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				// Every model change recounts the events, so sorting and filtering keep the
				// label's shown/total numbers current.
				refreshEventCountLabel();
			}
		});
		
        // Single selection matches refreshReplyViewContent, which selects one index after each
        // reply.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		TableColumnModel columnModel=table.getColumnModel();
		columnModel.getColumn(0).setPreferredWidth(138);
		columnModel.getColumn(1).setPreferredWidth(74);
		columnModel.getColumn(2).setPreferredWidth(186);
		columnModel.getColumn(3).setPreferredWidth(75);
		columnModel.getColumn(4).setPreferredWidth(34);
		columnModel.getColumn(5).setPreferredWidth(34);
		// Rows start sorted in increasing order on column 1, and preserveSelection keeps the
		// selected row across content changes.
		model.setSorting(1, ChmiSortableTableModel.SortingOrder.INC);
		model.setPreserveSelection(true);
		// Colours and fonts are applied once here, after the model exists, and then again on each
		// preference event.
		setReplyViewPreferences();
		// The reply panel takes the query panel's preferred width so that the horizontal split
		// lines up.
		replyView.setPreferredSize(new Dimension(queryView.getPreferredSize().width, 300));
		return replyView;
	}


	@Override
    protected void doClone() {
		// Not Used.
		
	}

	@Override
    protected void doLaunchQuery(DbqFlightGeneral currentQuery) {
        AcFlightQuery acQuery=getAcQuery();

        // The checks run in a fixed order (aircraft id, departure aerodrome, IOBT text, stored
        // IOBT), and each failure shows a message, focuses the offending combo and returns without
        // launching.
        if (StringUtil.isBlank(acQuery.getAircraftId())){
            notifyMessage(MessageLevel.WARNING, "Warning","", "Please select one Aircraft Id.", PromptOptions.OK);
            queryView.getArcidComboBox().requestFocus();
            return;
        }
        
        if (StringUtil.isBlank(acQuery.getAdepId())){
            notifyMessage(MessageLevel.WARNING, "Warning","", "Please select Departure Aerodrome Id.", PromptOptions.OK);
            queryView.getAdepComboBox().requestFocus();
            return;
        }
                
        // This checks the combo text. The check below covers the time held on the query, which
        // iobtChanged sets for any typed time, 00:00 included.
        if (!queryView.getIobtComboBox().isValidTime()){
            notifyMessage(
                    MessageLevel.ERROR,
                    "Query Period Error",
                    "IOBT contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\n"+
                    "Please, update the time value for IOBT",
                    PromptOptions.OK);
            queryView.getIobtComboBox().requestFocus();
            return;
        }
        
        // A query whose time was never set, or whose time reports isTimeNull, is rejected even
        // when the combo text passed isValidTime.
        if (acQuery.getTime()==null || acQuery.getTime().isTimeNull()){
            notifyMessage(MessageLevel.WARNING, "Error","Missing mandatory IOBT", "IOBT is mandatory time, please provide one.", PromptOptions.OK);
            queryView.getIobtComboBox().requestFocus();
            return;
        }
        
		// The usage context is Atfcm with FlightHist appended; destination, routing context and
		// dataset type come from the inherited controller state at launch time.
		launchForegroundTask(
					new FlightHistoryQueryTask(
								new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FlightHist), 
								currentQuery, 
								getDestination(), 
								getRoutingContext(),
								getDatasetType()
					));
	}

	@Override
    protected QueryPeriod getQueryPeriod(DbqFlightGeneral query) {
        return query.getQueryPeriod();
	}

	@Override
    protected List<Action> getSpecificActions() {
        List<Action> actions=new ArrayList<Action>();
        return actions;
	}

	@Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
		// Example: with a last successful query for aircraft ABC123 in proposal mode, the full
		// title is "AC ABC123 (Prop) Flight History" and the abbreviated one is "ABC123 (Prop) FLT
		// HIST"; with no successful query only "Flight History" or "FLT HIST" remains.
		StringBuffer buffer=new StringBuffer("");
		if (getLastSuccessfulQuery()!=null){
			buffer.append(abbreviatedTitle?"":"AC ");
			buffer.append(((AcFlightQuery)getLastSuccessfulQuery().getSelection()).getAircraftId());
			buffer.append(getLastSuccessfulQuery().getQuery()==CountOption.P?" (Prop)":"");
			buffer.append(" ");
		}
		buffer.append(abbreviatedTitle?"FLT HIST":"Flight History");
		return buffer.toString();
	}

	@Override
    protected ChmiDividerPane.Orientation getViewOrientation() {
		return ChmiDividerPane.Orientation.HORIZONTAL;
	}

	@Override
    protected void initSpecificActions() {
		// Not used so far.		
	}

	/** 
	 * Prints the query criteria (IOBD, IOBT, ARCID, ADEP, ADES),
	 * the event count, the active filter and the history table.
	 */
	@Override
    protected void doPrint(IPrintService printService) {
		// The criteria come from the current query, not the last successful one, while ADES is
		// read from the text field that refreshReplyViewContent fills from the reply.
		DateTimeFormat dateFormat=new DateTimeFormat("EEE dd MMM yyyy");
		TimeHHMMFormat timeFormat=new TimeHHMMFormat("HH:mm");
        AcFlightQuery query=getAcQuery();

        printService.setTabs(5);
		printService.print("IOBD  ",0);
		printService.print(dateFormat.format(getCurrentQuery().getQueryPeriod().getDate()),1);
		printService.print("IOBT  ",0, 1);
		// A null IOBT prints as an empty string instead of being formatted.
		printService.print(query.getTime()!=null?timeFormat.format(query.getTime()):"",1);
		printService.newLine();
		
		printService.print("ARCID  ",0);
		printService.print(query.getAircraftId(),1);
		printService.print("ADEP  ",0,1);
		printService.print(query.getAdepId(),1);
		printService.print("ADES  ",0,1);
		printService.print(queryView.getAdesTextField().getText(),1);

		printService.resetTabs();
		printService.print(replyView.getEventCountLabel().getText(),1,1);

		FlightHistoryTableModel model=(FlightHistoryTableModel)replyView.getFlightHistoryTable().getModel();
		// The filter line is printed only when the operator filter description is non-empty.
		String filter=OperatorFilterTableModel.getFilterDescription(model);
		if (filter.length()>0) {
			printService.print(filter,1);
		}
		
		Format[] formats=FlightHistoryTableModel.getPrintFormats();
		
		// Counts come from the model, so printing covers the rows the model currently reports, in
		// its current sort order.
		int rowCount=model.getRowCount();
		int colCount=model.getColumnCount();
		
		String[] header=new String[colCount];
		for (int col=0;col<colCount;col++) {
			header[col]=model.getColumnName(col);
		}
		
		// The print grid is column-major, [column][row], and null cells become "" so the formats
		// never receive null.
		Object[][] finalOutput=new Object[colCount][rowCount];
		// The six relative widths are paired with the columns by index and must stay in step with
		// the model's column count.
		double[] widths={6,1.9,6.0,2.0,1.2,1.2};
		for(int i=0;i<colCount;i++){
			for(int j=0;j<rowCount;j++)
			{
				finalOutput[i][j]=model.getValueAt(j, i);
				if(finalOutput[i][j]==null)
					finalOutput[i][j]="";
			}
		}
		printService.print(finalOutput,header,formats,widths,0);
	}

	@Override
    protected boolean isQueryChanged(DbqFlightGeneral currentQuery, DbqFlightGeneral backupQuery) {
		// Change detection relies entirely on DbqFlightGeneral.equals comparing the current query
		// with the backup.
		return !currentQuery.equals(backupQuery);
	}

	@Override
    protected void normalProposalChanged() {
		if (getDestination()!=AtfcmServerDestination.ARCHIVE){
			getCurrentQuery().setQuery(isNormalProposal()?CountOption.P:CountOption.N);
		}
	}
    
	@Override
    protected void refreshQueryViewContent(DbqFlightGeneral currentQuery) {
        // Restore mode and the dataset's start and end dates are passed to the date selector
        // before the date is set; with no dataset both simulation dates are null.
        queryView.getDateSelector().setRestoreMode(isRestoreMode());
        queryView.getDateSelector().setSimulationDates(
                getDataset()==null?null:DateUtil.createDate(getDataset().getPeriod().getStart()),
                getDataset()==null?null:DateUtil.createDate(getDataset().getPeriod().getEnd())
            );
        AcFlightQuery query=getAcQuery();
        queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
        
        // The combos are refilled from the preference lists that continueResulthandling appends
        // to, and then set to the query's values, which may be null.
        queryView.getArcidComboBox().setModel(
                new DefaultComboBoxModel<>(
                        (String[])(PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_ARCID))
                ));
        queryView.getArcidComboBox().setSelectedItem(query.getAircraftId());

        queryView.getAdepComboBox().setModel(
                new DefaultComboBoxModel<>(
                        (String[])(PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID))
                ));
        queryView.getAdepComboBox().setSelectedItem(query.getAdepId());
        
        
        queryView.getIobtComboBox().setSelectedItem(query.getTime());
	}

	@Override
    protected void refreshQueryViewState() {
		// In restore mode every query field is disabled whatever isActive returns.
		boolean active=isRestoreMode()?false:isActive();

        queryView.getDateSelector().setEnabled(active);
        queryView.getArcidComboBox().setEnabled(active);
        queryView.getAdepComboBox().setEnabled(active);
        queryView.getIobtComboBox().setEnabled(active);
		
	}

	@Override
    protected void refreshReplyViewContent(DbrFlightGeneral results) {
		if (results!=null && results.getResultset()!=null){

            // For each data set the table content is replaced, and ADES and IOBT are copied into
            // the query panel, so after the loop the table holds the entries of the last data set.
            FieldDataSet[] data=results.getResultset().getFlights();
            for (FieldDataSet fieldDataSet : data) {
               FlightHistoryEntry[] entries=fieldDataSet.getFlightHistoryList();
               FlightHistoryModelAdapter[] adapters=new FlightHistoryModelAdapter[entries.length];
               for (int i=0;i<fieldDataSet.getFlightHistoryList().length;i++){
                   adapters[i]=new FlightHistoryModelAdapter(entries[i]);
               }
               ((FlightHistoryTableModel)replyView.getFlightHistoryTable().getModel()).setContent(adapters);
               queryView.getAdesTextField().setText(fieldDataSet.getAdesId());
               // The reply's IOBT replaces the combo value, and a null reply IOBT clears the
               // combo.
               queryView.getIobtComboBox().setSelectedItem(
            		   fieldDataSet.getIobt()!=null ? DateHelper.createTimeHHMM(fieldDataSet.getIobt()) : null
            		   );
            }
		}
		else{
			((FlightHistoryTableModel)replyView.getFlightHistoryTable().getModel()).setContent(new FlightHistoryModelAdapter[0]);
		}

		// With rows, min(rowCount-1, 0) is 0, so for 5 rows min(4, 0) selects the first row.
		int index=Math.min(replyView.getFlightHistoryTable().getRowCount()-1,0);
		replyView.getFlightHistoryTable().getSelectionModel().setSelectionInterval(index,index);
	}
	
	/**
	 * Display event count (read-only field at the bottom of the window).
	 */
	private void refreshEventCountLabel() {
		FlightHistoryTableModel model=(FlightHistoryTableModel)replyView.getFlightHistoryTable().getModel();
		// Total counts the unfiltered content and shown counts the filtered content.
		int total=model.getOriginalContent().size();
		int shown=model.getVisibleContent().size();
		
		// Example: 10 entries with 4 visible give "4/10 events", and 1 entry fully shown gives "1
		// event"; the plural follows the total, not the shown count.
		if (total==shown) {
			replyView.getEventCountLabel().setText(Integer.toString(total)+(total==1?" event":" events"));
		}
		else {
			replyView.getEventCountLabel().setText(Integer.toString(shown)+"/"+Integer.toString(total)+(total==1?" event":" events"));
		}
	}

	@Override
    protected void refreshReplyViewState() {
		//Nothing TODO
	}

	@Override
    protected void refreshSpecificActionState() {
		// Update Normal/Proposal state
		if (canNormalProposal() && getCurrentQuery()!=null){
			// The toggle shows proposal only when the current query's count option is P, which
			// ARCHIVE queries never receive from this controller.
			updateNormalProposalAction(getCurrentQuery().getQuery()==CountOption.P);
		}
	}

	@Override
    protected void showFilterDialog(Action filterAction) {
		// The dialog works directly on the reply table's model, so the filter it sets is the one
		// that refreshEventCountLabel and doPrint read.
		OperatorFilterDialog dlg =new OperatorFilterDialog(
				filterAction,
				getFrameAdapter().getTopmostFrame(), 
				(FlightHistoryTableModel)replyView.getFlightHistoryTable().getModel()
		);
        dlg.setVisible(true);
	}

	@Override
	public String getName() {
		return "Flight History";
	}

	public Enum<?> getComponentType() {
		return AtfcmRestorableType.FLIGHT_HISTORY_QUERY;
	}

	/**
	 * Both times are parsed from the fixed "0000" text; a ParseException is rethrown unchecked
	 * rather than declared.
	 */
	private static QueryPeriod getQueryPeriod(Date date) {
		QueryPeriod queryPeriod=new QueryPeriod();
		queryPeriod.setDate(date);
		try {
		    queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
		    queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
		    return queryPeriod;
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
    protected Dimension getPreferredSize() {
		return new Dimension(600,500);
	}

    /**
     * The query is installed and shown before doLaunchQuery runs, so it goes through the same
     * field checks and can stop on a warning without launching.
     */
    public void launchTowerQuery(DbqFlightGeneral query) {
        setCurrentQuery(query);
        refreshViewContent();
        doLaunchQuery(getCurrentQuery());
    }

    @Override
    protected DbqFlightGeneral updateRestoredQuery(DbqFlightGeneral query, AtfcmServerDestination destination, boolean restoreAbsoluteTime) {
        // A restored query always gets a fresh period on the destination's current query date with
        // 00:00 times; restoreAbsoluteTime is not consulted, and a null query is returned as null.
        if (query!=null){
            query.setQueryPeriod(getQueryPeriod(DateUtil.getCurrentQueryDate(destination)));
        }
        return query;
    }

    @Override
    protected void doShutdown() {
        // The date selector is released before the inherited shutdown runs.
        queryView.getDateSelector().release();
        super.doShutdown();
    }
}
