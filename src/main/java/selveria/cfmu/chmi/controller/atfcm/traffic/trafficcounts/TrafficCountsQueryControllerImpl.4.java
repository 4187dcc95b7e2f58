package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.task.atfcm.traffic.trafficcounts.TrafficCountsQueryTask;
import selveria.cfmu.chmi.task.atfcm.traffic.trafficcounts.TvOtmvQueryTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsQueryPanel;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsReplyPanel;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AoCountQuery;
import selveria.cfmu.cua.domain.atfcm.AsCountQuery;
import selveria.cfmu.cua.domain.atfcm.AzCountQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrTvOtmv;
import selveria.cfmu.cua.domain.atfcm.OtmvLayersPerDuration;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.SpCountQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import selveria.cfmu.cua.domain.atfcm.TvWithDuration;
import selveria.cfmu.cua.domain.atfcm.TvWithOTMVs;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import javax.swing.Action;
import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

public class TrafficCountsQueryControllerImpl extends AtfcmQueryControllerImpl<TrafficCountsQueryControllerStub, DbrCountGeneral,DbqCountGeneral> implements
        TrafficCountsQueryController {
	
	private TrafficCountsQueryPanel queryView;                                         
	private TrafficCountsReplyPanel replyView;
	private Action regulationFlightListAction;
	private Action regulationDescriptionAction;
	private Action regulationDelaysAction;
	
	private static UsageContext usageContext;

	private DurationComboBoxRenderer durationRenderer;
	private String lastTvIdQueried;

	private class FlVerifyInput extends InputVerifier {

		private static final int MIN = 0;
		private static final int MAX = 1;


		// private variables
		private int levelToCheck;

		public FlVerifyInput(int levelToCheck) {
			super();
			this.levelToCheck = levelToCheck;
		}


		/**
		 * Rounds up to the nearest valid flight level. Up to 30 the step is 10, up to 290 it is 5,
		 * and up to 990 it is 10 again; anything above is capped at 990. For example 23 gives 30,
		 * 31 gives 35, 287 gives 290 and 291 gives 300.
		 */
		private int validLevelUp(int level) {
			return (level <= 0 ? 0 :
				(level <= 30 ? (level + 9 - ((level + 9) % 10)) :
					(level <= 290 ? (level + 4 - ((level + 4) % 5)) :
						(level <= 990 ? (level + 9 - ((level + 9) % 10)) : 990))));

		}


		/**
		 * Rounds down to the nearest valid flight level, with the 5-step band covering 35 to 294.
		 * For example 34 gives 30, 37 gives 35, 294 gives 290 and 297 gives 290. Zero or below
		 * gives 0, and above 990 gives 990.
		 */
		private int validLevelDown(int level) {
			return (level <= 0 ? 0 :
				(level <= 34 ? level - (level % 10) :
					(level <= 294 ? level - (level % 5) :
						(level <= 990 ? level - (level % 10) : 990))));
		}


		/**
		 * Other selection types ignore the value. editionPerformed() runs only when the SP model
		 * really changed.
		 */
		private void setMax(int fl) {
			// This action is performed only if we are in SP selection mode
			if (getCurrentQuery().getSelection() instanceof SpCountQuery) {
				((SpCountQuery) getCurrentQuery().getSelection())
				.setMaxFl(fl);
				editionPerformed();
			}
		}


		private void setMin(int fl) {
			// This action is performed only if we are in SP selection mode
			if (getCurrentQuery().getSelection() instanceof SpCountQuery) {
				((SpCountQuery) getCurrentQuery().getSelection())
				.setMinFl(fl);
				editionPerformed();
			}


		}


		/**
		 * Returns -1 for blank or non-numeric text so that verify() can swap in the MIN or MAX
		 * default.
		 */
		private int parseValue(String level) {
			if (StringUtil.isBlank(level)) {
				return -1;
			}
			try {
				return Integer.parseInt(level);
			} catch (NumberFormatException nfe) {
				return -1;
			}
		}


		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.InputVerifier#verify(javax.swing.JComponent)
		 */
		@Override
		public boolean verify(JComponent input) {
			// Decimal format for FL values
			DecimalFormat flFormat = new DecimalFormat("000");
			if (input instanceof JTextField) {
				JTextField tf = (JTextField) input;
				int level = parseValue(tf.getText());


				// Any negative value, not only -1, is replaced: an empty or negative MIN becomes 0
				// and an empty or negative MAX becomes 990. Rounding then runs before the value is
				// stored in the SP selection.
				switch (levelToCheck) {
				case MIN:
					if (level <= -1) {
						level = 0;
					}
					level = validLevelDown(level);
					setMin(level);
					break;
				case MAX:
					if (level <= -1) {
						level = 990;
					}
					level = validLevelUp(level);
					setMax(level);
					break;
				default:
					break;
				}
				// Reset integer level in text field
				tf.setText(flFormat.format(level));
				tf.repaint();


				// Text fields are always accepted after normalisation, so this verifier never
				// keeps focus in the field.
				return true;
			}


			return false;
		}

	}

	@Override
	protected JComponent createReplyPanel() {


		replyView = new TrafficCountsReplyPanel();
		// Popup actions and the chart listener are attached only outside restore mode, and each
		// only when its action exists. Each action is bound both to the table and to the focused
		// window.
		if (!isRestoreMode()) {
			if (regulationFlightListAction != null) {
				registerPopupActionForComponent(
						regulationFlightListAction,
						replyView.getRegulationTablePanel().getTable());
				PopupHelper.registerPopupActionForFocusedWindow(
						regulationFlightListAction, 
						replyView.getRegulationTablePanel().getTable());
			}
			if (regulationDelaysAction != null) {
				registerPopupActionForComponent(
						regulationDelaysAction,
						replyView.getRegulationTablePanel().getTable());
				PopupHelper.registerPopupActionForFocusedWindow(
						regulationDelaysAction, 
						replyView.getRegulationTablePanel().getTable());
			}
			if (regulationDescriptionAction != null) {
				registerPopupActionForComponent(
						regulationDescriptionAction,
						replyView.getRegulationTablePanel().getTable());
				PopupHelper.registerPopupActionForFocusedWindow(
						regulationDescriptionAction, 
						replyView.getRegulationTablePanel().getTable());
			}

			// not required when bookmarked
			replyView.setDestination(getDestination());

			replyView.getCountsToolBarPanel().getChartButton()
			.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					updatePopupMenu();
				}
			});

		}

		replyView.getTableButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Select the first cell of the initial row, which depends on the count type
				int initialRow = (getCountsCalculationType() == CountsCalculationType.E) ? 5 : 6;
				JTable dynamicTable = replyView.getTablePanel().getDynamicTable();
				dynamicTable.addRowSelectionInterval(initialRow, initialRow);
				dynamicTable.addColumnSelectionInterval(0, 0);
				dynamicTable.requestFocus();
				updatePopupMenu();
			}
		});

		replyView.getRegulationsButton().addActionListener(
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						replyView.getRegulationTablePanel().getTable()
						.requestFocus();
						updatePopupMenu();
					}
				});
		replyView.addChartPopupListener(new ChartMouseAdapter());
		replyView.setPreferredSize(new Dimension(10,40));
		return replyView;

	}
	

	@Override
	protected void doClone() {
		// A copy of the query is passed so that the clone and this controller do not edit the same
		// query object.
		AtfcmApplicationControllerImpl.getInstance().launchQuery(
				AtfcmQueryType.TRAFFIC_COUNTS_QUERY, getDestination(),
				getRoutingContext(), getDataset(),
				getCurrentQuery().copy(), true);


	}
	

	/**
	 * errorMessage must contain at least one non-empty line. The first line is the message, the
	 * second is the resolution, and any further lines are dropped.
	 */
	private void showErrorMessage(String errorMessage) {
		String message = null;
		String resolution = null;
		StringTokenizer tokenizer = new StringTokenizer(errorMessage, "\n");
		// first token is the reason of the error
		message = tokenizer.nextToken();
		//	second token is the resolution of the error
		if (tokenizer.hasMoreTokens()) {
			resolution = tokenizer.nextToken();
		}
		notifyMessage(MessageLevel.WARNING, "Warning", message, resolution, PromptOptions.OK);
	}


	@Override
	protected void doLaunchQuery(DbqCountGeneral currentQuery) {
		// The checks run in this order, and each one stops the launch and focuses the faulty
		// field: WEF and UNT syntax, WEF presence, SP levels, identifier, traffic types, and the
		// period adjustment.
		if(!queryView.getWefComboBox().isValidTime()){
			notifyMessage(MessageLevel.ERROR, "Query Period Error", 
					"WEF contains an invalid time.", "A valid time must be between 00:00 to 23:59.\n"  
					+ "Please, update the time value for WEF", PromptOptions.OK);
			queryView.getWefComboBox().requestFocus();
			return;
		}
		
		if(!queryView.getUntComboBox().isValidTime()){
			notifyMessage(MessageLevel.ERROR, "Query Period Error", 
					"UNT contains an invalid time.", "A valid time must be between 00:00 to 23:59.\n"  
					+ "Please, update the time value for UNT", PromptOptions.OK);
			queryView.getUntComboBox().requestFocus();
			return;
		}
		
		// a missing WEF triggers an error dialog
		if(queryView.getWefComboBox().getSelectedTime() == null) {
			notifyMessage(MessageLevel.ERROR, "Query Period Error", "Missing WEF time.", 
					"Provide either WEF only or both WEF & UNT time values.", PromptOptions.OK);
			queryView.getWefComboBox().requestFocus();
			return;
		}
		// WEF is known to be set here. A missing UNT is cleared from the model so that the period
		// is built from WEF alone.
		if(queryView.getWefComboBox().getSelectedTime() != null && queryView.getUntComboBox().getSelectedTime() == null) {
			QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
			queryPeriod.setUntTime(null);
		}
		
		
		
		
		if (currentQuery.getSelection() instanceof SpCountQuery) {
			// First, perform validation on min-max flight levels field
			queryView.getMaximumTextField().getInputVerifier().verify(
					queryView.getMaximumTextField());
			queryView.getMinimumTextField().getInputVerifier().verify(
					queryView.getMinimumTextField());
			SpCountQuery spSelection = (SpCountQuery) currentQuery.getSelection();
			if (spSelection.getMaxFl() < spSelection.getMinFl() ) {
				notifyMessage(MessageLevel.WARNING, "Warning - Invalid Flight Level value", 
						"The Maximum (MAX) value shall be greater or equal to the Minimum (MNM) Flight Level value.", "",   
						PromptOptions.OK);
				queryView.getMaximumTextField().requestFocus();
				return;
			}
		}


		if (!validateIsValue(currentQuery)) {
			return;
		}


		if (!queryView.getTlCheckBox().isSelected()
				&&!queryView.getTdCheckBox().isSelected()
				&&!queryView.getRdCheckBox().isSelected()) {
			notifyMessage(MessageLevel.WARNING, "Warning", "No traffic type selected !",   
					"You must select at least one traffic type.", PromptOptions.OK);
			queryView.getTlCheckBox().requestFocus();
			return;
		}

		setDefaultInvisibleFlightValue(currentQuery.getSelection());


		try
		{
			QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
			
			// The adjusted period replaces the user's period. If it fails, its message is split
			// into reason and resolution, and focus moves to UNT.
			QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(30, queryPeriod
					.getDate(), queryPeriod.getWefTime(),
					queryPeriod.getUntTime(), false, false,	getDestination(),
					getCountsCalculationType());


			getCurrentQuery().setQueryPeriod(adjustedPeriod);
		}
		catch (QueryPeriodException ex)
		{
			showErrorMessage(ex.getMessage());
			queryView.getUntComboBox().requestFocus();
			return;
		}

		
		// Set the showForecastFlights DBQ field to its user provided value.
		currentQuery.setIncludeForecastFlights(
				queryView.getShowForecastCheckBox().isSelected()?StatusYesNo.Y:StatusYesNo.N);
		launchForegroundTask(new TrafficCountsQueryTask(usageContext,
				currentQuery, getDestination(),getRoutingContext(),getDatasetType()));
	}
	
	/**
	 * Runs only for a Traffic Volume occupancy count, and never during a UI refresh.
	 */
	private void doLaunchTvOtmvQuery() {
		if (!isRefreshingUI()) {
			if (queryView.getWhereComboBox().getSelectedItem().equals("Traffic Volume")
					&& queryView.getCountRateComboBox().getSelectedItem().equals("Occupancy")) {

				String tvId = (String) queryView.getIsComboBox().getSelectedItem();
				// lastTvIdQueried is set before launching, so picking the same TV again sends no
				// second request, even if the first request failed.
				if (tvId != null && !tvId.isEmpty() && !tvId.equals(lastTvIdQueried)) {
					lastTvIdQueried = tvId;

					DbqTvOtmv query = new DbqTvOtmv();
					query.setDayOfTraffic(getCurrentQuery().getQueryPeriod().getDate());
					TvWithDuration tvWithDuration = new TvWithDuration();
					tvWithDuration.setTvid(tvId);
					// Only one TV is sent, with duration 0.
					tvWithDuration.setDuration(0);
					query.setTvsWithDuration(new TvWithDuration[] { tvWithDuration });
					
					launchBackgroundTask(new TvOtmvQueryTask(usageContext, query, getDestination(), getRoutingContext(), getDatasetType()));
				}
			}
		}
	}


	/**
	 * Only the first TV in the reply is read. If there is no TV or no layer list, the renderer
	 * gets an empty duration list.
	 */
	public void updateOtmvs(DbrTvOtmv result){
		List<Integer> durations = new ArrayList<Integer>();
		TvWithOTMVs[] tvArray=result.getTvsWithOTMVs();
		if(tvArray!=null && tvArray.length!=0 && tvArray[0].getListOfOtmvLayersPerDuration()!=null){
			for(OtmvLayersPerDuration o:tvArray[0].getListOfOtmvLayersPerDuration()){
				durations.add(o.getDuration());
			}

		}

		durationRenderer.setDurations(durations);
	}

	/**
	 * Shows a warning and returns false when the identifier of the current selection is blank. An
	 * unknown selection type leaves the identifier null, so it always fails, with an empty place
	 * name in the message.
	 */
	private boolean validateIsValue(DbqCountGeneral currentQuery) {
		boolean valid = true;
		String isValue = null;
		String selectedWhere = "";

		CountQuery selection = currentQuery.getSelection();

		switch (CountQuery.discriminator(selection)) {
		case _atfcm_AdCountQuery:
			isValue = ((AdCountQuery) selection).getAdId();
			selectedWhere = "Aerodrome";
			break;
		case _atfcm_AoCountQuery:
			isValue = ((AoCountQuery) selection).getAircraftOperatorIcaoId();
			selectedWhere = "Aircraft Operator";
			break;
		case _atfcm_AsCountQuery:
			isValue = ((AsCountQuery) selection).getAirspaceId();
			selectedWhere = "Airspace";
			break;
		case _atfcm_AzCountQuery:
			isValue = ((AzCountQuery) selection).getAzId();
			selectedWhere = "Aerodrome Set";
			break;
		case _atfcm_SpCountQuery:
			isValue = ((SpCountQuery) selection).getPointId();
			selectedWhere = "Point";
			break;
		case _atfcm_TvCountQuery:
			isValue = ((TvCountQuery) selection).getTvId();
			selectedWhere = "Traffic Volume";
			break;
		default:
			break;
		}

		if (StringUtil.isBlank(isValue)) {
			notifyMessage(MessageLevel.WARNING, "Warning", "Invalid " + selectedWhere + " id.",  
					"You must enter a correct identifier.", PromptOptions.OK);
			queryView.getIsComboBox().requestFocus();
			valid = false;
		}

		return valid;

	}

	@Override
	protected Dimension getPreferredSize() {
		return new Dimension(800, 620);
	}

	@Override
	protected QueryPeriod getQueryPeriod(DbqCountGeneral query) {
		return  query.getQueryPeriod();
	}

	@Override
	protected PreferenceKey<?> getDefaultPreferenceKey() {
		return AtfcmPreferences.ATFM_VOLCT_HIDE_QUERY_ON_REPLY;
	}

	@Override
	protected List<Action> getSpecificActions() {
		return new ArrayList<Action>();
	}

	/**
	 * Builds the title from the last successful query only. With none, it is just "Traffic Counts"
	 * or "TFC CNT". Abbreviated titles leave out the "AD ", "TV " and similar prefixes.
	 */
	@Override
	protected String getTitlePrefix(boolean abbreviatedTitle) {
		StringBuffer buffer = new StringBuffer("");
		if (getLastSuccessfulQuery() != null) {
			CountsCalculationType countsCalculationType = null;
			CapacityCategory capacityCategory = null;

			switch (CountQuery.discriminator(getLastSuccessfulQuery().getSelection())) {
			case _atfcm_AdCountQuery:
				buffer.append(abbreviatedTitle ? "" : "AD ");
				buffer.append(((AdCountQuery) getLastSuccessfulQuery()
						.getSelection()).getAdId());  
				capacityCategory = ((AdCountQuery) getLastSuccessfulQuery()
						.getSelection()).getCapacityCategory();
				if (capacityCategory != null
						&& capacityCategory != CapacityCategory.G) {
					// Show the capacity category only if it is not "G"
					buffer.append(" ");
					buffer.append(capacityCategory.toString()); 
				}
				break;

			case _atfcm_AoCountQuery:
				buffer.append(abbreviatedTitle ? "" : "AO ");
				buffer.append(((AoCountQuery) getLastSuccessfulQuery()
						.getSelection()).getAircraftOperatorIcaoId());  
				countsCalculationType = ((AoCountQuery) getLastSuccessfulQuery()
						.getSelection()).getCountsCalculationType();
				break;

			case _atfcm_AsCountQuery:
				buffer.append(abbreviatedTitle ? "" : "AS ");
				buffer.append(((AsCountQuery) getLastSuccessfulQuery()
						.getSelection()).getAirspaceId());
				countsCalculationType = ((AsCountQuery) getLastSuccessfulQuery()
						.getSelection()).getCountsCalculationType();
				break;

			case _atfcm_AzCountQuery:
				buffer.append(abbreviatedTitle ? "" : "AZ ");
				buffer.append(((AzCountQuery) getLastSuccessfulQuery()
						.getSelection()).getAzId()); 
				capacityCategory = ((AzCountQuery) getLastSuccessfulQuery()
						.getSelection()).getCapacityCategory();
				if (capacityCategory != null
						&& capacityCategory != CapacityCategory.G) {
					// Show the capacity category only if it is not "G"
					buffer.append(" ");
					buffer.append(capacityCategory.toString()); 
				}
				break;
			case _atfcm_SpCountQuery:
				buffer.append(abbreviatedTitle ? "" : "PT ");
				buffer.append(((SpCountQuery) getLastSuccessfulQuery()
						.getSelection()).getPointId()); 
				break;

			case _atfcm_TvCountQuery:
				buffer.append(abbreviatedTitle ? "" : "TV ");
				buffer.append(((TvCountQuery) getLastSuccessfulQuery().getSelection()).getTvId()); 
				CountsCalculationType cgsCountType = ((TvCountQuery) getLastSuccessfulQuery()
						.getSelection()).getCountsCalculationType();
				// For TV titles, O, M and H are all shown as O.
				switch (cgsCountType) {
				// E (ie Estimation) is kept as is
				case E : countsCalculationType = CountsCalculationType.E; break;
				// Convert all other count types to O
				case O :
				case M :
				case H : countsCalculationType = CountsCalculationType.O; break;
				default : break;
				}
				break;

			default:
				break;
			}

			// Any non-E type adds " O/" and the duration. For example, a TV query of type M with
			// duration 60 gives "TV <id> O/60 Traffic Counts".
			if ((countsCalculationType != null)
					&& countsCalculationType != CountsCalculationType.E) {
				buffer.append(" O/");
				buffer.append(getLastSuccessfulQuery().getDuration());
			} else {
				// Types E and null use the duration and step pair. 60/20 gives " H/20", 60/10
				// gives " H/10", 60/60 gives " H", and 20/20 gives " 20". Any other pair adds
				// nothing. SP queries and AD/AZ queries never set a type, so they always land
				// here.
				int step = getLastSuccessfulQuery()
				.getStep();
				int duration = getLastSuccessfulQuery()
				.getDuration();

				if (duration == 60 && step == 20) {
					buffer.append(" H/20");  
				} else if (duration == 60 && step == 10) {
					buffer.append(" H/10");  
				} else if (duration == 60 && step == 60) {
					buffer.append(" H");  
				} else if (duration == 20 && step == 20) {
					buffer.append(" 20");  
				}
			}
			buffer.append(" ");
			// Queries with option P get "(Prop) " before the fixed title.
			if (getLastSuccessfulQuery().getQuery()==CountOption.P) {
				buffer.append("(Prop) ");  
			}
		}
		buffer.append(abbreviatedTitle ? "TFC CNT" : "Traffic Counts");  
		return buffer.toString();
	}

	@Override
	protected ChmiDividerPane.Orientation getViewOrientation() {
		return ChmiDividerPane.Orientation.HORIZONTAL;
	}


}
