package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.traffic.CountQueryHelper;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.CountsCalculationTypeMapper;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.OccupancyPreferenceService;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsQueryPanel;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AoCountQuery;
import selveria.cfmu.cua.domain.atfcm.AsCountQuery;
import selveria.cfmu.cua.domain.atfcm.AzCountQuery;
import selveria.cfmu.cua.domain.atfcm.CountDemandAll;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.SpCountQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;

/**
 * Controls the traffic counts query panel.
 */
public class TrafficCountsQueryControllerImpl
    extends AtfcmQueryControllerImpl<TrafficCountsQueryControllerStub, DbrCountGeneral, DbqCountGeneral>
    implements TrafficCountsQueryController
{
  private static       AtfcmAccessManager accessManager;

  private              boolean            isInitCompleted  = false;

  private TrafficCountsQueryPanel queryView;
  private KeyListener             enterListener;
  private DocumentAdapter         documentAdapter;
  private DurationComboBoxRenderer  durationRenderer;
  private FocusListener           isFocusListener;

  /**
   * Responsible for bolding the durations in the duration combo box that are
   * default values for time-periods.
   */
  private class DurationComboBoxRenderer
      extends DefaultListCellRenderer
  {
    private static final long serialVersionUID = 1L;

    /** List of default durations **/
    private List<Integer> durations;

    public void setDurations(final List<Integer> durations)
    {
      this.durations = durations;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      int fontStyle = Font.PLAIN;

      // Durations are compared as Integer objects, so the list must hold Integer values for any
      // item to be shown bold.
      if( null != durations && durations.contains(value) )
      {
        fontStyle = Font.BOLD;
      }

      setFont(getFont().deriveFont(fontStyle));
      // The cast means every item in the combo must be an Integer; any other type throws
      // ClassCastException.
      setText(((Integer)value).toString());
      // When not selected, a null colour makes the cell use its inherited colour instead of a
      // fixed one.
      setBackground((isSelected) ? list.getSelectionBackground() : null);
      setForeground((isSelected) ? list.getSelectionForeground() : null);
      return this;
    }

  }

  private void isChanged(String text)
  {
    // Edits made while the panel is still being built are ignored, so a half-built query is never
    // written to.
    if( !isInitCompleted )
      return;

    // Blank or whitespace-only text is stored as null, not as an empty id. The null is also what
    // the occupancy default-duration lookup below receives.
    if( text.trim().length() == 0 )
      text = null;

    CountQuery selection = getCurrentQuery().getSelection();

    // Only the branch matching the selection's concrete type runs. Each copies the id plus that
    // type's extra fields from the current widgets, so those fields are refreshed even when only
    // the id changed.
    if( selection instanceof AdCountQuery )
    {
      AdCountQuery adSelection = (AdCountQuery)selection;
      adSelection.setAdId(text);
      adSelection.setCapacityCategory(getCapacityCategory());
      adSelection.setIncludeInvisibleFlights(queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);
    }
    else if( selection instanceof AoCountQuery )
    {
      AoCountQuery aoSelection = (AoCountQuery)selection;
      aoSelection.setAircraftOperatorIcaoId(text);
      aoSelection.setCountsCalculationType(getCountsCalculationType());
    }
    else if( selection instanceof AsCountQuery )
    {
      AsCountQuery asSelection = (AsCountQuery)selection;
      asSelection.setAirspaceId(text);
      asSelection.setCountsCalculationType(getCountsCalculationType());
    }
    else if( selection instanceof AzCountQuery )
    {
      AzCountQuery azSelection = (AzCountQuery)selection;
      azSelection.setAzId(text);
      azSelection.setCapacityCategory(getCapacityCategory());
      azSelection.setIncludeInvisibleFlights(queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);
    }
    else if( selection instanceof SpCountQuery )
    {
      SpCountQuery spSelection = (SpCountQuery)selection;
      spSelection.setPointId(text);
      spSelection.setMaxFl(getMaximumFl());
      spSelection.setMinFl(getMinimumFl());
    }
    else if( selection instanceof TvCountQuery )
    {
      TvCountQuery tvSelection = (TvCountQuery)selection;
      tvSelection.setTvId(text);
      // Traffic volume queries hold the extended calculation type, so the plain type is mapped
      // before storing it.
      tvSelection.setCountsCalculationType(CountsCalculationTypeMapper.toExtendedCalculationType(getCountsCalculationType()));
      tvSelection.setIncludeInvisibleFlights(queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);
    }

    // check if the default duration has to be updated.

    if( CountQueryHelper.getCountsCalculationType(selection) == CountsCalculationType.O )
    {
      // Each id may have its own default occupancy duration. It is looked up again on every text
      // change and replaces both the query duration and the combo selection, discarding any
      // duration picked earlier.
      Integer defaultDuration = OccupancyPreferenceService.getInstance().findDefaultDuration(CountQueryHelper.getType(selection), text);

      getCurrentQuery().setDuration(defaultDuration);
      queryView.getDurationComboBox().setSelectedItem(defaultDuration);
    }

    editionPerformed();
  }

  private void countDemandChanged()
  {
    if( !isInitCompleted )
      return;

    // if TL, TD and RD are all selected then set flag to "all"

    boolean isTL = queryView.getTlCheckBox().isSelected();
    boolean isTD = queryView.getTdCheckBox().isSelected();
    boolean isRD = queryView.getRdCheckBox().isSelected();

    // Only all three boxes together are sent as the all variant. Any subset, including none, is
    // sent as an explicit Y/N flag for each demand kind.
    if( isTL && isTD && isRD )
    {
      getCurrentQuery().setDemandSelection(new CountDemandAll());
    }
    else
    {
      CountDemandSelection demandSelection = new CountDemandSelection();

      demandSelection.setTrafficLoad(queryView.getTlCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);
      demandSelection.setTrafficDemand(queryView.getTdCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);
      demandSelection.setRegulatedTrafficDemand(queryView.getRdCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);

      getCurrentQuery().setDemandSelection(demandSelection);
    }

    editionPerformed();
  }

  private void countRateComboBoxChanged()
  {
    if( !isInitCompleted )
      return;

    int duration;
    int step;

    CountQuery selection = getCurrentQuery().getSelection();

    // Get the initial CountsCalculationType setting
    CountsCalculationType previousCalculationType;

    if( getCurrentQuery().getSelection() instanceof TvCountQuery )
    {
      // The traffic volume's extended type is mapped back to the plain type so the two can be
      // compared below.
      previousCalculationType = CountsCalculationTypeMapper.fromExtendedCalculationType(((TvCountQuery)selection).getCountsCalculationType());
    }
    else if( getCurrentQuery().getSelection() instanceof AoCountQuery )
    {
      previousCalculationType = ((AoCountQuery)selection).getCountsCalculationType();
    }
    else if( getCurrentQuery().getSelection() instanceof AsCountQuery )
    {
      previousCalculationType = ((AsCountQuery)selection).getCountsCalculationType();
    }
    else
    {
      previousCalculationType = CountsCalculationType.E;
    }

    // Get the required calculation type and configure the query accordingly
    String countRate = (String) queryView.getCountRateComboBox().getSelectedItem();
    // The label picks duration and step in minutes: Occupancy takes the default for this location
    // type and id, with the step from preferences or 1 if unset; Entry Hour/20 Min gives 60/20,
    // Entry Hour/10 Min 60/10, Entry Hour 60/60. Anything else, including Entry 20 Min, falls to
    // 20/20.
    if( countRate.equalsIgnoreCase("Occupancy") )
    {
      duration              = OccupancyPreferenceService.getInstance().findDefaultDuration(CountQueryHelper.getType(selection), CountQueryHelper.getId
          (selection));
      String prefStep = (String)PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFW_OCCUPANCY_STEP);
      step                  = (null==prefStep) ? 1 : Integer.parseInt(prefStep);
    }
    else if( countRate.equalsIgnoreCase("Entry Hour/20 Min") )
    {
      duration = 60;
      step     = 20;
    }
    else if( countRate.equalsIgnoreCase("Entry Hour/10 Min") )
    {
      duration = 60;
      step     = 10;
    }
    else if( countRate.equalsIgnoreCase("Entry Hour") )
    {
      duration = 60;
      step     = 60;
    }
    else
    {
      duration = 20;
      step     = 20;
    }
    getCurrentQuery().setDuration(duration);
    getCurrentQuery().setStep(step);

    // adjust the visibility of
    // 1) duration combo box
    // 2) duration label
    boolean isOccupancySelected = countRate.equals("Occupancy");
    queryView.getDurationComboBox().setVisible(isOccupancySelected);
    queryView.getDurationLabel().setVisible(isOccupancySelected);

    // Update the calculation type of the selection
    CountQueryHelper.setCountCalculationType(getCurrentQuery().getSelection(), isOccupancySelected ? CountsCalculationType.O : CountsCalculationType.E);
    CountsCalculationType currentCalculationType = isOccupancySelected ? CountsCalculationType.O : CountsCalculationType.E;

    // The period is re-defaulted only when the count switches between entry and occupancy. A plain
    // change of rate within the same type keeps whatever period the user entered.
    if( previousCalculationType != currentCalculationType )
    {
      // have the period of the query re-defaulted
      try
      {
        QueryPeriod queryPeriod        = getCurrentQuery().getQueryPeriod();
        QueryPeriod adjustedQueryPeriod = QueryPeriodUtil.getAdjustedElapseQueryPeriod(30, queryPeriod.getDate(), queryPeriod.getWefTime(),
                                                                                       queryPeriod.getUntTime(), getDestination(), currentCalculationType);
        getCurrentQuery().setQueryPeriod(adjustedQueryPeriod);
        refreshQueryViewContent(getCurrentQuery());
      }
      catch( QueryPeriodException ex )
      {
        // On failure the query keeps its old period and the view is not refreshed. The rate,
        // duration and calculation type set above are still applied.
        LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
      }
    }
    editionPerformed();
  }

  @Override
  protected JComponent createQueryPanel()
  {
    queryView = new TrafficCountsQueryPanel(dateSpinnerModel);

    enterListener = new KeyAdapter()
    {
      @Override
      public void keyPressed(KeyEvent e)
      {
        // If enter is pressed without Ctrl launch query
        if( e.getKeyCode() == KeyEvent.VK_ENTER && ((e.getModifiers() & InputEvent.CTRL_MASK) == 0) )
        {
          // Ctrl+Enter is left to other handlers; only a plain Enter (Shift or Alt still allowed)
          // launches the query.
          launchQuery(getCurrentQuery());
        }
      }
    };

    queryView.getDateSelector().addListener(new DateSpinnerListener()
    {
      @Override
      public void dateChanged(Date date)
      {
        if( !isRefreshingUI() )
        {
          getCurrentQuery().getQueryPeriod().setDate(date);
          editionPerformed();
        }
      }
    });

    ((JTextField) queryView.getWefComboBox().getEditor().getEditorComponent()).getDocument()
        .addDocumentListener(new DocumentAdapter()
        {
          @Override
          protected void textChanged(String newText)
          {
            if( !isRefreshingUI() )
            {
              wefChanged(newText);
            }
          }
        });

    queryView.getWefComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);

    queryView.getWefComboBox().setEditable(true);


    ((JTextField) queryView.getUntComboBox().getEditor().getEditorComponent()).getDocument()
        .addDocumentListener(new DocumentAdapter()
        {
          @Override
          protected void textChanged(String newText)
          {
            if( !isRefreshingUI() )
            {
              untChanged(newText);
            }
          }
        });

    queryView.getUntComboBox().getEditor().getEditorComponent().addKeyListener(enterListener);

    queryView.getUntComboBox().setEditable(true);

    // the "showForecast" check box is preselected for the PREDICT destination
    // and disabled for the ARCHIVE destination
    boolean showForecast = (getDestination() == AtfcmServerDestination.PREDICT);
    // The forecast box starts ticked only for PREDICT and can be changed everywhere except
    // ARCHIVE.
    queryView.getShowForecastCheckBox().setSelected(showForecast);
    queryView.getShowForecastCheckBox().setEnabled(getDestination() != AtfcmServerDestination.ARCHIVE);

    // Where combo box content depends on the access rights
    JComboBox<String> whereComboBox = queryView.getWhereComboBox();
    whereComboBox.setEditable(false);

    if( accessManager.hasAccessTo_TrfCntTv(getDestination()) )
    {
      whereComboBox.addItem("Traffic Volume");
    }

    if( accessManager.hasAccessTo_TrfCntAs(getDestination()) )
    {
      whereComboBox.addItem("Airspace");
    }

    // Aerodrome, aerodrome set and point counts also need entry-count access, besides access to
    // the location type itself. Traffic volume, airspace and aircraft operator do not.
    if( accessManager.hasAccessTo_TrfCntAd(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination()) )
    {
      whereComboBox.addItem("Aerodrome");
    }

    if( accessManager.hasAccessTo_TrfCntAz(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination()) )
    {
      whereComboBox.addItem("Aerodrome Set");
    }

    if( accessManager.hasAccessTo_TrfCntPt(getDestination()) && accessManager.hasAccessTo_TrfCntEntry(getDestination()) )
    {
      whereComboBox.addItem("Point");
    }

    if( accessManager.hasAccessTo_TrfCntAo(getDestination()) )
    {
      whereComboBox.addItem("Aircraft Operator");
    }

    whereComboBox.addItemListener(new ItemListener()
    {
      @Override
      public void itemStateChanged(ItemEvent e)
      {
        // The listener reacts only to the newly selected item, not to the matching DESELECTED
        // event. It also stays inactive until init has completed, so filling the combo above does
        // not trigger it.
        if( e.getStateChange() == ItemEvent.SELECTED && isInitCompleted )
        {
          whereChanged();
        }
      }
    });

    JComboBox<String> countRateComboBox = queryView.getCountRateComboBox();
    countRateComboBox.setEditable(false);

    // Users without entry-count access get only Occupancy, so the selected rate can never be an
    // entry rate for them.
    if( accessManager.hasAccessTo_TrfCntEntry(getDestination()) )
    {
      countRateComboBox.addItem("Entry Hour/20 Min");
      countRateComboBox.addItem("Entry Hour/10 Min");
      countRateComboBox.addItem("Entry Hour");
      countRateComboBox.addItem("Entry 20 Min");
    }
    else
    {
      countRateComboBox.addItem("Occupancy");
    }

    // With OTMV access, a count rate change also launches the OTMV query
    if( accessManager.hasAccessTo_ViewOtmvs(getDestination()) )
    {
      // This listener is created only with OTMV access, and it launches the same OTMV query as the
      // action listener below.
      isFocusListener = new FocusListener()
      {
        @Override
        public void focusLost(FocusEvent event)
        {
          doLaunchTvOtmvQuery();
        }

        @Override
        public void focusGained(FocusEvent event)
        {
        }
      };

      countRateComboBox.addActionListener(new AbstractAction()
      {
        private static final long serialVersionUID = 1L;

        @Override
        public void actionPerformed(final ActionEvent ae)
        {
          doLaunchTvOtmvQuery();
        }
      });
    }

    // Programmatic refreshes of the combo must not re-run the rate logic, because that would
    // rewrite the duration, step and period while the view is being filled.
    countRateComboBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent arg0)
      {
        if( !isRefreshingUI() )
        {
          countRateComboBoxChanged();
        }
      }
    });

    JComboBox<Integer> durationComboBox = queryView.getDurationComboBox();
    durationComboBox.setVisible(false);
    durationRenderer = new DurationComboBoxRenderer();
    durationComboBox.setRenderer(durationRenderer);

    // Occupancy durations on offer run from 1 to 20. The renderer bolds the ones that are
    // defaults.
    for( int d = 1; d <= 20; d++ )
    {
      durationComboBox.addItem(new Integer(d));
    }

    durationComboBox.setSelectedItem(OccupancyPreferenceService.getInstance().getDefaultDuration());
    durationComboBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent ae)
      {
        durationChanged();
      }
    });

    ActionListener categoryActionListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        categoryChanged();
      }
    };

    queryView.getGlobalRadioButton().setSelected(true);

    queryView.getGlobalRadioButton().addActionListener(categoryActionListener);
    queryView.getDepartureRadioButton().addActionListener(categoryActionListener);
    queryView.getArrivalRadioButton().addActionListener(categoryActionListener);

    queryView.getInvisibleFlightCheckBox().addItemListener(e -> invisibleFlightsChanged());
    queryView.getShowForecastCheckBox().addActionListener(e -> forecastFlightsChanged());


    documentAdapter = new DocumentAdapter()
    {
      @Override
      protected void textChanged(String newText)
      {
        if( !isRefreshingUI() )
        {
          isChanged(newText);
        }
      }
    };

    JTextField tfMax = queryView.getMaximumTextField();
    // Flight levels start at 000 and 990 and are given as three-digit strings.
    tfMax.setText("990");
    tfMax.addKeyListener(enterListener);
    tfMax.setInputVerifier(new FlVerifyInput(1));

    JTextField tfMin = queryView.getMinimumTextField();
    tfMin.setText("000");
    tfMin.addKeyListener(enterListener);
    tfMin.setInputVerifier(new FlVerifyInput(0));

    ActionListener countDemandActionListener = new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        countDemandChanged();
      }
    };

    queryView.getTlCheckBox().setSelected(true);

    queryView.getTlCheckBox().addActionListener(countDemandActionListener);
    queryView.getTdCheckBox().setSelected(true);
    queryView.getTdCheckBox().addActionListener(countDemandActionListener);

    // The RD check box is only visible for operational destinations i.e. NOT for archive destination
    if( getDestination() == AtfcmServerDestination.ARCHIVE )
    {
      // For ARCHIVE the RD box is unticked and gets no listener, so the demand selection never
      // includes regulated demand there.
      queryView.getRdCheckBox().setSelected(false);
      queryView.getRdCheckBox().setVisible(false);
    }
    else
    {
      queryView.getRdCheckBox().setSelected(true);
      queryView.getRdCheckBox().addActionListener(countDemandActionListener);
    }

    // The query panel should be stretched horizontally and should keep its
    // preferred height when put under a BoxLayout
    queryView.setPreferredSize(new Dimension(10, queryView.getPreferredSize().height));

    return queryView;
  }

  private void whereChanged()
  {
    String where = (String)queryView.getWhereComboBox().getSelectedItem();
    // Visibility and the query's selection type are set before the editors, so the editors are
    // filled from a selection of the new type.
    setComponentVisibility(where);
    setQuerySelection(where);
    setIsEditors(getCurrentQuery());
    editionPerformed();
  }
}
