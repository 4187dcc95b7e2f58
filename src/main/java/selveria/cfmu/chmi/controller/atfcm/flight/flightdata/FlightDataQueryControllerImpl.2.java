package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.preference.AirspaceProfileFilter;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.action.ShowDetailAction;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirportPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirspaceProfileHeaderPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirspaceProfileModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirspaceProfilePanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AoPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataRegulationModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.PointProfileModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.PointProfilePanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.TimeFormatSelectionPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FlightPlanProcessing;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

/**
 * Controller for the flight data query: builds the query panel and the reply panel, and switches
 * the point and airspace profile tables between the adapter arrays held below.
 */
public class FlightDataQueryControllerImpl
        extends AtfcmQueryControllerImpl<FlightDataQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
        implements FlightDataQueryController {

	private FlightDataQueryPanel queryView;
	private FlightDataReplyPanel replyView;
	
	/**
	 * One array per combination of the vector-elements checkbox and the time column set;
	 * pointProfileHeaderChanged picks the pair to show.
	 */
	private PointProfileModelAdapter[] ppAdapters;
	private PointProfileModelAdapter[] ppAdaptersNoVec;
	private PointProfileModelAdapter[] ppAdaptersFlying;
	private PointProfileModelAdapter[] ppAdaptersFlyingNoVec;

	/**
	 * Elapsed and actual variants for each airspace filter; airspaceHeaderChanged picks the pair
	 * matching the header's filter.
	 */
	private AirspaceProfileModelAdapter[] apAllElapsed;
	private AirspaceProfileModelAdapter[] apAllActual;
	private AirspaceProfileModelAdapter[] apESElapsed;
	private AirspaceProfileModelAdapter[] apESActual;
	
	private AirspaceProfileModelAdapter[] apActiveESAndCSElapsed;
	private AirspaceProfileModelAdapter[] apActiveESAndCSActual;
	
	private Action regulationDescriptionAction;
	private Action regulationDelaysAction;
	
	private Action rsProfileShowDetailAction;
	
	private String startupPane;

	private boolean canSeeRestrictions;
		
    protected JComponent createQueryPanel() {
    	queryView = new FlightDataQueryPanel(dateSpinnerModel);
    	
    	KeyListener enterListener = new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Plain Enter launches the query; Ctrl+Enter is ignored here.
                if (e.getKeyCode() == KeyEvent.VK_ENTER && (e.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
                	launchQuery(getCurrentQuery());
                }
            }
        };
        
		queryView.getDateSelector().addListener(new DateSpinnerListener() {
			public void dateChanged(Date newDate) {
				// Changes made while the UI is being refreshed from the query are not written
				// back, which avoids feeding updates back in a loop.
				if (!isRefreshingUI()) {
					// The new date goes into the current query's period before editionPerformed is
					// signalled.
					getCurrentQuery().getQueryPeriod().setDate(newDate);
					editionPerformed();
				}
			}
		});
		
		AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
		
		queryView.getArcidComboBox().setEditor(new QueryComboBoxEditor(7, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC_AND_DOLLAR")));
		((JTextField)queryView.getArcidComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
			protected void textChanged(String newText) {
				if (!isRefreshingUI()) {
					arcidChanged(newText);
				}
			}
		});
		((JTextField)queryView.getArcidComboBox().getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
		queryView.getArcidComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
		
		queryView.getAdepComboBox().setEditor(new QueryComboBoxEditor(4, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
		((JTextField)queryView.getAdepComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
			protected void textChanged(String newText) {
				if (!isRefreshingUI()) {
					adepChanged(newText);
				}
			}
		});
		queryView.getAdepComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);
		
		// IOBT starts with no selection.
		queryView.getIobtComboBox().setSelectedItem(null);
		((JTextField)queryView.getIobtComboBox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
			protected void textChanged(String newText) {
				if (!isRefreshingUI()) {
					iobtChanged(newText);
				}
			}
		});
		queryView.getIobtComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);	
					
        queryView.getArcidComboBox().setEditable(true);
        queryView.getAdepComboBox().setEditable(true);
        queryView.getIobtComboBox().setEditable(true);
        
        // Filed ADES is hidden in this query panel.
        queryView.getFiledAdesLabel().setVisible(false);
        queryView.getFiledAdesTextField().setVisible(false);
		
        return queryView;            
	}
    
	private void pointProfileHeaderChanged() {
		PointProfilePanel pointProfilePanel = replyView.getPointProfilePanel();
		boolean isElapseSelected = pointProfilePanel.getElapsedFlyingTimeRadioButton().isSelected();
		// The radio button picks which card is shown; the checkbox below picks the adapters for
		// both tables.
		pointProfilePanel.show(isElapseSelected ? "Elapse" : "Actual");
		boolean isVectorChecked = pointProfilePanel.getVectorElementsCheckBox().isSelected();
		
		if (isVectorChecked) {
			refreshPointProfileContent(ppAdapters, ppAdaptersFlying);
		} else {
			refreshPointProfileContent(ppAdaptersNoVec, ppAdaptersFlyingNoVec);			
		}
	} 
	
	private void airspaceHeaderChanged() {
		AirspaceProfilePanel airspaceProfilePanel = replyView.getAirspaceProfilePanel();
		AirspaceProfileHeaderPanel headerPanel = airspaceProfilePanel.getAirspaceProfileHeaderPanel();
		
		AirspaceProfileModelAdapter[] elapsed = null;
		AirspaceProfileModelAdapter[] actual = null;
		
		// A filter matching none of these cases leaves both arrays null, and both tables get null
		// content.
		switch (headerPanel.getFilter()) {
		case DISPLAY_ALL:			
			elapsed = apAllElapsed;
			actual = apAllActual;
			break;
		case DISPLAY_ES:
			elapsed = apESElapsed;
			actual = apESActual;
			break;
		case DISPLAY_ACTIVE_ES_CS:
			elapsed = apActiveESAndCSElapsed;
			actual = apActiveESAndCSActual;			
            break;				
		}
		
		resetAirspaceProfileTable(airspaceProfilePanel.getProfilesElapseScrollpane(), airspaceProfilePanel.getProfilesElapseTable(),
				    elapsed);
		resetAirspaceProfileTable(airspaceProfilePanel.getProfilesActualScrollpane(), airspaceProfilePanel.getProfilesActualTable(),
			        actual);
		airspaceProfilePanel.show(headerPanel.getTimeFormat() == TimeFormatSelectionPanel.TimeFormat.ELAPSED? "Elapse": "Actual");  
	}

	private static void resetAirspaceProfileTable(JScrollPane scrollPane, JTable table, AirspaceProfileModelAdapter[] content) {
		// Scroll back to the top first so new content is not shown at the old offset.
		scrollPane.getViewport().setViewPosition(new Point(0, 0));
		((AirspaceProfileTableModel)table.getModel()).setContent(content);
		// Empty or null content leaves no row selected; otherwise the first row is selected.
		if (table.getRowCount() > 0) {
			table.setRowSelectionInterval(0, 0);
		}	
	}	
	
	protected JComponent createReplyPanel() {
		// Computed before the reply panel is built because its constructor takes the flag.
		canSeeRestrictions = getAccessManager().hasAccessTo_FltRestrictionProfile(getDestination());
		
		replyView = new FlightDataReplyPanel(canSeeRestrictions);
		
        // Width follows the query panel, so createQueryPanel must have run first or queryView is
        // still null.
        replyView.setPreferredSize(new Dimension(queryView.getPreferredSize().width, 546));
        
        if (StringUtil.isNotBlank(startupPane)) {
            replyView.getTabPane().setSelectedIndex(replyView.getTabPane().indexOfTab(startupPane));
        }
        
        // Panels and table models are set up before popup actions are registered and disabled, and
        // preferences are applied last.
        configureDetailsPanel();
        configurePointProfilePanel();
        configureAirspaceProfilePanel();
        configureRestrictionPanel();
        
        registerPopupActions();
        disablePopupMenu();
        
        setReplyViewPreferences();
        
		return replyView;
	}
	
	private void configureDetailsPanel() {
		AirportPanel airportPanel = replyView.getFlightDetailsPanel().getAirportPanel();
		
		boolean showTw = getAccessManager().hasAccessTo_ShowToleranceWindow(getDestination());
		airportPanel.getTwValueLabel().setVisible(showTw);
		airportPanel.getTwLabel().setVisible(showTw);
		
		AoPanel aoPanel = replyView.getFlightDetailsPanel().getAoPanel(); 
		
		boolean showCcams = getAccessManager().hasAccessTo_atfcm_showCcamsSSRCode();
		aoPanel.getCcamsCodeLabel().setVisible(showCcams);
		aoPanel.getCcamsCodeValueLabel().setVisible(showCcams);
		
		final JTable regTable = replyView.getFlightDetailsPanel().getRegulationPanel().getRegulationListTable();
		// Single selection, so the action names carry at most one regulation id.
		regTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		final FlightDataRegulationTableModel model = new FlightDataRegulationTableModel(regTable);

		regTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int index = regTable.getSelectedRow();
				FlightDataRegulationModelAdapter selectedRegulation = null;
				if (index >= 0) {
					// The selected row is a view index, so the object is looked up by visible row.
					selectedRegulation = (FlightDataRegulationModelAdapter)model.getObjectAtVisibleRow(index);
				}
	        	String actionPrefix = ""; //$NON-NLS-1$
	        	if (selectedRegulation != null) {
	        		// With regulation id X the actions read "X Regulation Description" and "X
	        		// Regulation Delays"; with no selection the prefix is empty.
	        		actionPrefix = selectedRegulation.getRegulationId()+" "; //$NON-NLS-1$
	        	}        	
	        	// The actions may still be null when the selection first changes.
	        	if (regulationDescriptionAction != null) {
	        	    regulationDescriptionAction.putValue(Action.NAME, actionPrefix+"Regulation Description"); //$NON-NLS-1$
	        	}
	        	if (regulationDelaysAction != null) {
	        	    regulationDelaysAction.putValue(Action.NAME, actionPrefix+"Regulation Delays"); //$NON-NLS-1$
	        	}
			}
		});
		TableColumnModel columnModel= regTable.getColumnModel(); 

		columnModel.getColumn(0).setPreferredWidth(130);
		columnModel.getColumn(1).setPreferredWidth(60);
		columnModel.getColumn(2).setPreferredWidth(170);
	}

	private void configurePointProfilePanel() {
		// The vector-elements checkbox starts from the stored preference.
		boolean vectorChecked = PreferenceService.getValue(AtfcmPreferences.ATFM_FLTPP_SHOW_VECTORS_ELEMENTS).booleanValue();
		ActionListener pointProfileHeaderChangedListener = new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				pointProfileHeaderChanged();
			}
		};
		
		PointProfilePanel pointProfilePanel = replyView.getPointProfilePanel();
		pointProfilePanel.getVectorElementsCheckBox().setSelected(vectorChecked);
		pointProfilePanel.getVectorElementsCheckBox().addActionListener(pointProfileHeaderChangedListener);
		pointProfilePanel.getElapsedFlyingTimeRadioButton().addActionListener(pointProfileHeaderChangedListener);
		pointProfilePanel.getActualTimeRadioButton().addActionListener(pointProfileHeaderChangedListener);
		
		// Elapsed time is the initial mode; the radio button and the shown card must agree.
		pointProfilePanel.getElapsedFlyingTimeRadioButton().setSelected(true);
		pointProfilePanel.show("Elapse");
		
		JTable profilesElapseTable = pointProfilePanel.getProfilesElapseTable();
		// The model is not kept; the table is reached through getModel() later.
		new PointProfileTableModel(profilesElapseTable, true);
		formatTable(profilesElapseTable, new int[]{70, 80, 35, 50});
		
		JTable profilesActualTable = pointProfilePanel.getProfilesActualTable();
		new PointProfileTableModel(profilesActualTable, false);
		formatTable(profilesActualTable, new int[]{65, 70, 35, 65});
	}
	
	private void configureAirspaceProfilePanel() {
		AirspaceProfilePanel airspaceProfilePanel = replyView.getAirspaceProfilePanel();
		AirspaceProfileHeaderPanel airspaceProfileHeaderPanel = airspaceProfilePanel.getAirspaceProfileHeaderPanel();
		
		ActionListener airspaceHeaderChangedListener = new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				airspaceHeaderChanged();
			}
		};
		
		airspaceProfileHeaderPanel.addActionListener(airspaceHeaderChangedListener);
		
		PreferenceKey<Integer> preferenceKey = null;
		// Only TACT, PREDICT and ARCHIVE pick a key; any other destination leaves it null.
		switch (getDestination()) {
		case TACT: preferenceKey = AtfcmPreferences.ATFM_FLTAP_AS_PROFILE_DISPLAY_ATFCM;
		    break;
		case PREDICT: preferenceKey = AtfcmPreferences.ATFM_FLTAP_AS_PROFILE_DISPLAY_PREDICT;
		    break;
		case ARCHIVE: preferenceKey = AtfcmPreferences.ATFM_FLTAP_AS_PROFILE_DISPLAY_ARCHIVE;
		    break;
		}
		
		// The preference holds the filter's ordinal, so reordering AirspaceProfileFilter changes
		// what a stored value means, and a stored value outside 0..values().length-1 throws
		// ArrayIndexOutOfBoundsException.
		AirspaceProfileFilter filter = AirspaceProfileFilter.values()[PreferenceService.getValue(preferenceKey).intValue()];
		airspaceProfileHeaderPanel.setFilter(filter);
		// The airspace profile always opens in elapsed mode whatever time format was last used.
		airspaceProfileHeaderPanel.setTimeFormat(TimeFormatSelectionPanel.TimeFormat.ELAPSED);
		
		airspaceProfilePanel.show("Elapse");
		
		JTable profilesElapseTable = airspaceProfilePanel.getProfilesElapseTable();
		new AirspaceProfileTableModel(profilesElapseTable, true);
		formatTable(profilesElapseTable, new int[]{100, 52, 52, 50});

		JTable profilesActualTable = airspaceProfilePanel.getProfilesActualTable();
		new AirspaceProfileTableModel(profilesActualTable, false);
		formatTable(profilesActualTable, new int[]{100, 52, 52, 50});		
	}
	
	private void configureRestrictionPanel() {
		@SuppressWarnings("unchecked")
		List<FlightPlanProcessing> fppFilter = (List<FlightPlanProcessing>)PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_DATA_FPP_FILTER);
		
		replyView.setFppFilter(fppFilter);
		
		rsProfileShowDetailAction = new ShowDetailAction() {
    		private static final long serialVersionUID = 1L;
			
			public void actionPerformed(ActionEvent e) {
				// The detail is shown for the current date-time in the controller's context.
				BooleanStatus status = ChmiControllerAccess.getChmiControllerImplInstance().getEnvApplication().showDetailInCurrentDR(FlightDataQueryControllerImpl.this.getContext(), getRef(), DateHelper.createDateTime());
				// A false status is reported to the user with its description as the error detail.
				if (!status.getStatus()) {
					FlightDataQueryControllerImpl.this.notifyMessage(MessageLevel.ERROR, "Show RS Description", "Unable to show RS description.", status.getDescription(), PromptOptions.OK);
				}
			}
		};
	}

}
