package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCounts;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCountsCuaAdapter;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.OccupancyPreferenceListener;
import selveria.cfmu.chmi.preference.OccupancyPreferenceService;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.util.SwingUtils;
import selveria.cfmu.chmi.view.ChmiDefaultDividerPane;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.OperatorFilterDialog;
import selveria.cfmu.chmi.view.atfcm.QueryReplyPanel;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.RegulationModelAdapter;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsQueryPanel;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsReplyPanel;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.CountedRegulation;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.Otmv;
import selveria.cfmu.cua.domain.atfcm.OtmvAlertStatusForPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationRate;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TrafficCountsQueryControllerImpl 
		extends AtfcmQueryControllerImpl<TrafficCountsQueryControllerStub, DbrCountGeneral, DbqCountGeneral>
		implements TrafficCountsQueryController {

	/*
	 * flag indicating whether the reply view content has been already set or not so that the table and the columns
	 * will be created only once (for performance reasons)
	 */
	private boolean isTableCreated;
	private boolean isRegTableCreated;

	private TrafficCountsQueryPanel queryView;
	private TrafficCountsReplyPanel replyView;

	private OccupancyPreferenceListener occupancyPreferenceListener;

	/*
	 * original ATFCM traffic counts
	 */
	private TrafficCounts trafficCounts;
	/*
	 * counted traffic loads OTMVs
	 */
	private Otmv[] otmvs;
	private JDialog dialog;
	/*
	 * alert statuses
	 */
	private OtmvAlertStatusForPeriod[] tlAlertStatus;
	private OtmvAlertStatusForPeriod[] rdAlertStatus;
	private OtmvAlertStatusForPeriod[] tdAlertStatus;

	private class TableMouseAdapter extends MouseAdapter {
	    /**
	     * Invoked when a mouse button is pressed on the table.
	     *
	     * @param evt the mouse event
	     */
	    @Override
		public void mousePressed(MouseEvent evt) {
	        popupTrigger(evt);
	    }

	    /**
	     * Invoked when a mouse button is released on the table.
	     *
	     * @param evt the mouse event
	     */
	    @Override
		public void mouseReleased(MouseEvent evt) {
	        popupTrigger(evt);
	    }

	    /**
	     * Both press and release are checked because the popup trigger fires on different events
	     * on different platforms.
	     */
	    private void popupTrigger(MouseEvent evt) {
	        if (!evt.isPopupTrigger())
	            return;
	        JPopupMenu menu = new JPopupMenu();

	        // The menu is shown only when at least one option was added.
	        if (addTablePopupOptions(menu)) {
	            menu.pack();
	            SwingUtils.clearTooltips(menu);
	            // Shown 16 pixels below the pointer.
	            menu.show((Component)evt.getSource(), evt.getX(), evt.getY() + 16);
	        }
	    }
	}

	@Override
	protected void refreshReplyViewContent(DbrCountGeneral result) {
	    if (result == null) {
	        disableActions();
	    } else {
	        hideQueryPanel();

	        // reset the zoom for a first query or a changed, not shifted query, otherwise preserve it
	        final boolean resetZoom = (getPreviousSuccessfulQuery() == null)
					           || (!isQueryShifted()
								   && isQueryChanged(getPreviousSuccessfulQuery(), getLastSuccessfulQuery()));

	        trafficCounts = TrafficCountsCuaAdapter.getTrafficCounts(result);
			// Without access to traffic count OTMVs, otmvs is null, no alerts are evaluated and
			// the high counts flag is cleared.
			otmvs = getAccessManager().hasAccessTo_TrfCntOtmv(getDestination()) ? result.getCountedOtmvs() : null;
			// Missing alert groups in the reply become empty arrays, so the helpers and the loop
			// below never get null from them.
			OtmvAlertStatusForPeriod[] emptyAlerts = new OtmvAlertStatusForPeriod[0];
			OtmvAlertStatusForPeriod[] tlAlerts = null;
			OtmvAlertStatusForPeriod[] rdAlerts = null;
			OtmvAlertStatusForPeriod[] tdAlerts = null;
			// Reset before the branch so no alert status from a previous reply survives when otmvs
			// is null.
			tlAlertStatus = rdAlertStatus = tdAlertStatus = new OtmvAlertStatusForPeriod[0];
			if (otmvs == null) {
				replyView.setHighCountsDetected(false);
			} else {
				tlAlerts = result.getOtmvTrafficLoadAlerts() == null ? emptyAlerts : result.getOtmvTrafficLoadAlerts().getAlerts();
				rdAlerts = result.getOtmvRegulatedTrafficDemAlerts() == null ? emptyAlerts : result.getOtmvRegulatedTrafficDemAlerts().getAlerts();
				tdAlerts = result.getOtmvTrafficDemAlerts() == null ? emptyAlerts : result.getOtmvTrafficDemAlerts().getAlerts();
				// Future periods are judged against the reply time stamp, not the local clock.
				checkHighCounts(result.getTimeStamp().getTime(), tlAlerts, rdAlerts, tdAlerts);
				tlAlertStatus = TrafficCountsHelper.getAlertStates(trafficCounts, tlAlerts);
				rdAlertStatus = TrafficCountsHelper.getAlertStates(trafficCounts, rdAlerts);
				tdAlertStatus = TrafficCountsHelper.getAlertStates(trafficCounts, tdAlerts);
			}
	        replyView.setAlertStatus(tlAlertStatus, rdAlertStatus, tdAlertStatus);
			updateChart(trafficCounts, otmvs, resetZoom);
	        updateTable(trafficCounts, otmvs);
	        updateRegulations(trafficCounts);
	        // Focus is reset under the same condition as the chart zoom.
	        resetFocus(resetZoom);

	        updatePopupMenu();
	    }
	}

	/**
	 * Counts the future above peak and above sustained periods of the selected series and warns about them
	 * depending on the high OTMV warning preference.
	 */
	private void checkHighCounts (long currentTimeStamp, OtmvAlertStatusForPeriod[] tlAlerts, OtmvAlertStatusForPeriod[] rdAlerts, OtmvAlertStatusForPeriod[] tdAlerts) {
		// Only the first selected series counts, checked in the order TL, RD, TD.
		OtmvAlertStatusForPeriod[] alertsForPopup = null;
		// check above peak and above sustained occupancy
		if (queryView.getTlCheckBox().isSelected()) {
			alertsForPopup = tlAlerts;
		} else if (queryView.getRdCheckBox().isSelected()) {
			alertsForPopup = rdAlerts;
		} else if (queryView.getTdCheckBox().isSelected()) {
			alertsForPopup = tdAlerts;
		}
		int abovePeakCount = 0;
		int aboveSustCount = 0;
		for (OtmvAlertStatusForPeriod alert : alertsForPopup) {
			// Only periods starting strictly after the time stamp count; past and current periods
			// are ignored.
			if (alert.getWef().getTime() > currentTimeStamp) {
				switch (alert.getOtmvStatus()) {
				case P:
					abovePeakCount++;
					break;
				case S:
					aboveSustCount++;
					break;
				default:
					break;
				}
			}
		}
		// Read the previous flag before it is overwritten, so that warning type 2 can warn only on
		// the change from no high counts to high counts.
		final boolean prevHighOtmv = replyView.isHighCountsDetected();
		final boolean highCountsDetected = abovePeakCount > 0 || aboveSustCount > 0; 
		replyView.setHighCountsDetected (highCountsDetected);
		// In restore mode the flag is still updated but no warning is shown.
		if (!isRestoreMode() && highCountsDetected) {
			// Obsolete results never warn, and any preference value other than 2 or 3 disables the
			// warning.
			int highOtmvWarningType = ((Integer)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_HIGH_OTMV_WARNING)).intValue();
			// 3: always warn, 2: warn only when the high counts status changes
			if (!isResultsObsolete() && (highOtmvWarningType == 3 || (highOtmvWarningType == 2 && !prevHighOtmv))) {
				showHighOtmvWarningMessage(abovePeakCount, aboveSustCount);
			}
		}
	}

	/**
	 * Show high counts warning message in a separate dialog
	 */
	private void showHighOtmvWarningMessage(final int abovePeakCount, final int aboveSustCount) {
		// The text is built now and captured by the runnable, so it reflects the query at check
		// time, not at display time.
		final StringBuilder sb = new StringBuilder();
		sb.append("For TV ").append (((TvCountQuery)getCurrentQuery().getSelection()).getTvId());
		sb.append (", Duration " + getCurrentQuery().getDuration());
		if (abovePeakCount > 0){
			sb.append("\n").append(abovePeakCount).append (" Peak Occupancy Count Periods");
		}
		if (aboveSustCount > 0){
			sb.append("\n").append(aboveSustCount).append (" Sustained Occupancy Count Periods");
		}
		
    	// The dialog is built later on the event thread. Because it is modal, setVisible(true)
    	// blocks until it is closed, so deferring it lets the reply refresh finish first.
    	SwingUtilities.invokeLater( new Runnable() {
    		public void run() {
    			
    			getFrameAdapter().toFront();
    			
    			// Hide any earlier warning still on screen, so only one high counts dialog is
    			// visible at a time.
    			if (dialog != null) {
    				dialog.setVisible(false);
    			}
    			
    	    	JLabel primaryMessage = new JLabel("High Counts!");
    	    	// change the font to bold
    	    	primaryMessage.setFont(queryView.getFont().deriveFont(Font.BOLD));
    	    	String secondaryMessage = sb.toString(); 
    	        Object[] array = {primaryMessage, secondaryMessage};
    			
    			final JOptionPane pane = new JOptionPane(array,
    												JOptionPane.WARNING_MESSAGE,
    												JOptionPane.DEFAULT_OPTION,
    												UIManager.getIcon("OptionPane.warningIcon"));
    			// The option pane sits in a plain modal JDialog, so clicking its button does not
    			// close the dialog by itself. This listener hides the dialog once VALUE_PROPERTY
    			// changes. The source check stops an older pane from closing a newer dialog.
    			pane.addPropertyChangeListener(new PropertyChangeListener() {
    				public void propertyChange(PropertyChangeEvent e) {
    					String prop = e.getPropertyName();

    					if (dialog != null && dialog.isVisible() 
    							&& e.getSource() == pane
    							&& prop.equals(JOptionPane.VALUE_PROPERTY)) {
    						dialog.setVisible(false);
    					}
    				}
    			});
    			
    			dialog = new JDialog(DesktopManager.getInstance().getDesktopFrame(), "Warning", true);
    			dialog.setContentPane(pane);
    			dialog.pack();
    			dialog.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
    			dialog.setVisible(true);
    		}
    	});
	}

	private void updateChart(TrafficCounts trafficCounts, Otmv[] otmvs, boolean resetZoom) {
		// initial display position
	    int startIndex = Math.max(0, (int)GeneralCountsHelper.getTimePosition(trafficCounts, trafficCounts.getTimeStamp()));

	    // initial display range
	    int initialShiftTimePreference;
	    int initialElapseTimePreferenceTime;

	    // Entry counts use the entry display preferences; every other calculation type uses the
	    // occupancy ones.
	    if (trafficCounts.getCountsCalculationType() == CountsCalculationType.E) {
	        initialShiftTimePreference = ((Integer)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_SHIFT)).intValue();
	        initialElapseTimePreferenceTime = ((Integer)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_ENTRY_INITIAL_DISPLAY_ELAPSE)).intValue();
	    } else {
	        initialShiftTimePreference = ((Integer)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_SHIFT)).intValue();
	        initialElapseTimePreferenceTime = ((Integer)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_INITIAL_DISPLAY_ELAPSE)).intValue();
	    }

	    int initialShift = replyView.convertTimeToColumns(trafficCounts.getStep(), initialShiftTimePreference);
	    int initialElapse = replyView.convertTimeToColumns(trafficCounts.getStep(), initialElapseTimePreferenceTime);
	    
		replyView.updateChartModel(trafficCounts, otmvs, startIndex, initialShift, initialElapse, resetZoom, isEntryHourly());
}

	private void updateTable (TrafficCounts trafficCounts, Otmv[] otmvs) {
	    JTable fixedTable = replyView.getTablePanel().getFixedTable();
	    JTable dynamicTable = replyView.getTablePanel().getDynamicTable();

	    // A new model is built on every reply; the table structure and listeners are set up only
	    // on the first one.
	    TrafficCountsTableModel tableModel = new TrafficCountsTableModel(trafficCounts, otmvs);

	    if (isTableCreated == false) {
	        TableMouseAdapter tableListener = new TableMouseAdapter();

	        // set table attributes
	        setTableAttributes(dynamicTable);
	        setTableAttributes(fixedTable);

	        // prepare column model for fixed columns only (sector)
	        TableColumnModel fixedTableColumnModel = new DefaultTableColumnModel() {
					private static final long serialVersionUID = 1L;

					public void addColumn(TableColumn column) {
	                // add the first column only
	                if (column.getModelIndex() == 0) {
	                    super.addColumn(column);
	                    // Widths come from a run of wide W glyphs in the table font: 37 for the
	                    // sector column, 8 for each count column.
	                    int columnWidth = fixedTable.getFontMetrics(fixedTable.getFont()).stringWidth("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
	                    column.setPreferredWidth(columnWidth);
	                }
	            }
	        };

			// prepare column model for dynamic columns
	        final int defaultColumnWidth = fixedTable.getFontMetrics(fixedTable.getFont()).stringWidth("WWWWWWWW");
			TableColumnModel dynamicTableColumnModel = new DefaultTableColumnModel() {
					private static final long serialVersionUID = 1L;

					public void addColumn(TableColumn column) {
	                // don't add the first column (sector)
	                if (column.getModelIndex() != 0) {
	                    super.addColumn(column);
	                    column.setPreferredWidth(defaultColumnWidth);
	                }
	            }
	        };

	        // set the table model and selection model
	        fixedTable.setColumnModel(fixedTableColumnModel);
	        fixedTable.setModel(tableModel);
	        fixedTable.setCellSelectionEnabled(true);
	        fixedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        fixedTable.addMouseListener(tableListener);

	        dynamicTable.setColumnModel(dynamicTableColumnModel);
	        dynamicTable.setModel(tableModel);
	        dynamicTable.setCellSelectionEnabled(true);
	        dynamicTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	        dynamicTable.addMouseListener(tableListener);

	        // Both tables share one selection model, so selecting a row in the fixed sector column
	        // also selects it in the scrolling part.
	        dynamicTable.setSelectionModel(fixedTable.getSelectionModel());

	        JScrollPane tableScrollPane = replyView.getTablePanel().getTableScrollPane();
	        // change the scroll pane preferred size so that it won't make the dialog larger 
	        // (in case the time elapse preference is quite long)
	        tableScrollPane.setPreferredSize (new Dimension(100,100));

	        // make the unit increment of horizontal scroll bar equal to column width
	        tableScrollPane.getHorizontalScrollBar().setUnitIncrement(defaultColumnWidth);

	        // The fixed table goes into the row header viewport so it stays put during horizontal
	        // scrolling. Its header goes in the upper left corner to line up with the dynamic
	        // header.
	        JViewport viewport = new JViewport();
	        viewport.setView(fixedTable);
	        viewport.setPreferredSize(fixedTable.getPreferredSize());

	        tableScrollPane.setRowHeaderView(viewport);
	        tableScrollPane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, fixedTable.getTableHeader());

	        isTableCreated = true;
	    } else {
			// if the table is already created just change the table model
	        fixedTable.setModel(tableModel);
	        dynamicTable.setModel(tableModel);
	    }
	}
	
	private void updateRegulations (TrafficCounts trafficCounts) {
		// create the table if it is not already created
		if (isRegTableCreated == false) {
			JTable table = replyView.getRegulationTablePanel().getTable();

			RegulationTableModel model = new RegulationTableModel(table);

			// Forbid column reordering
			table.getTableHeader().setReorderingAllowed(false);

			int columnWidth = (int)((table.getFontMetrics(table.getFont())).getStringBounds("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW", table.getGraphics()).getWidth());
			TableColumnModel columnModel = table.getColumnModel();
			TableColumn col;
			int colCnt = 0;
			// The first five columns get a fixed, non-resizable width, so the model must have at
			// least five columns.
			while (colCnt < 5) {
				col = columnModel.getColumn(colCnt);
				col.setPreferredWidth(columnWidth);
				col.setResizable(false);
				colCnt++;
			}

			// add listeners
			table.getModel().addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					refreshRegulationCountLabel();
				}
			});
			
			// set up selection model
			table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// set up sorting on control elements
			model.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
			model.setSorting(2, ChmiSortableTableModel.SortingOrder.INC);
			model.setSorting(3, ChmiSortableTableModel.SortingOrder.INC);

			// preserve table row selection during data refresh
			model.setPreserveSelection(true);

			isRegTableCreated = true;
		}

		// convert regulations to regulation models
		CountedRegulation[] regulations = trafficCounts.getCountedRegulations();
		Vector<RegulationModelAdapter> adaptersVec = new Vector<RegulationModelAdapter>();
		// One row per rate: a regulation with three rates gives three rows, and a regulation with
		// no rates gives none.
		for (int i = 0; i < regulations.length; i++) {
			CountedRegulation regulation = regulations[i];
			RegulationRate[] rates = regulation.getRegulationRates();
			for (int j = 0; j < rates.length; j++) {
				RegulationRate rate = rates[j];
				RegulationModelAdapter adapter = new RegulationModelAdapter(regulation.getRegulationId(), regulation.getCanceledRegulation(), rate);
				adaptersVec.add(adapter);
			}
		}

		// set the regulation adapters to the regulation model
		if (adaptersVec.size() > 0) {
			RegulationModelAdapter[] adapters = new RegulationModelAdapter[adaptersVec.size()];
			adaptersVec.toArray(adapters);
			((RegulationTableModel)replyView.getRegulationTablePanel().getTable().getModel()).setContent(adapters);
		}
		else {
			((RegulationTableModel)replyView.getRegulationTablePanel().getTable().getModel()).setContent(new RegulationModelAdapter[0]);
		}

		// select the first item
		int index = Math.min(replyView.getRegulationTablePanel().getTable().getRowCount() - 1, 0);
		replyView.getRegulationTablePanel().getTable().getSelectionModel().setSelectionInterval(index, index);
		// The width follows the query panel, with a fixed height of 300.
		replyView.getRegulationTablePanel().setPreferredSize(new Dimension(queryView.getPreferredSize().width, 300));
		
		setRegulationsTablePreferences();
	}

	/**
	 * Hide query panel
	 */
	private void hideQueryPanel() {
        // hide the query panel if the preference requests it
        boolean hideQuery = ((Boolean)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_HIDE_QUERY_ON_REPLY)).booleanValue();
    	if (hideQuery) {
        	ChmiDefaultDividerPane divider = ((QueryReplyPanel)getView()).getDividerPane();
        	// Only an expanded divider is collapsed, so an already hidden query panel is not
        	// toggled.
        	if (divider.getState().equals(ChmiDividerPane.State.EXPANDED)) {
        		divider.hideQueryComponent();
        	}
    	}
	}

	@Override
	protected void refreshReplyViewState() { }

	@Override
	protected void refreshSpecificActionState() {
		// set the switch action to raw proposal if the updated query is P type
		if (!isRestoreMode() && canNormalProposal() && getCurrentQuery() != null) {
			// A P query switches the action to raw proposal.
			updateNormalProposalAction(getCurrentQuery().getQuery() == CountOption.P);
		}
	}

	/**
	 * Show filter dialog
	 * @param filterAction
	 */
    protected void showFilterDialog(Action filterAction) {
        OperatorFilterDialog dlg = new OperatorFilterDialog(filterAction, getFrameAdapter().getTopmostFrame (), (RegulationTableModel)replyView.getRegulationTablePanel().getTable().getModel());
        dlg.setVisible(true);
    }

	/* (non-Javadoc)
	 * @see selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts.TrafficCountsQueryController#getName()
	 */
	public String getName() {
		return "Traffic Counts";
	}

	public Enum<?> getComponentType() {
		return AtfcmRestorableType.TRAFFIC_COUNTS_QUERY;
	}
	
	/* (non-Javadoc)
	 * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#prepareQueryForRestore
	 */
	@Override
	protected DbqCountGeneral prepareQueryForRestore(DbqCountGeneral query, boolean useAbsoluteTime) {
		// A null query is returned unchanged.
		if (query != null) {
			query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodBeforeSave(query.getQueryPeriod(), useAbsoluteTime));
		}
		return query;
	}

	/* (non-Javadoc)
	 * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#updateRestoredQuery
	 */
	@Override
	protected DbqCountGeneral updateRestoredQuery(DbqCountGeneral query, AtfcmServerDestination destination, boolean useAbsoluteTime) {
		if (query == null) {
			return query;
		}
		query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodAfterRestore(query.getQueryPeriod(), useAbsoluteTime, destination));

		// restored TV queries with calculation type O are switched to calculation type M
		if (CountQuery.discriminator(query.getSelection()) == CountQuery.Discriminator._atfcm_TvCountQuery) {
			TvCountQuery tvCountQuery = (TvCountQuery)query.getSelection();
			if (tvCountQuery.getCountsCalculationType() == CountsExtendedCalculationType.O) {
				tvCountQuery.setCountsCalculationType(CountsExtendedCalculationType.M);
			}
		}

		return query;
	}

	/* (non-Javadoc)
	 * @see selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl#disposeListeners()
	 */
	@Override
	protected void disposeListeners() {
    	OccupancyPreferenceService.getInstance().removeOccupancyPreferenceListener(occupancyPreferenceListener);
	}
	/**
	 * Release the date selector on close
	 */
    protected void doShutdown() {
        // The date selector is released before the superclass shutdown runs.
        queryView.getDateSelector().release();
        super.doShutdown();
    }
}
