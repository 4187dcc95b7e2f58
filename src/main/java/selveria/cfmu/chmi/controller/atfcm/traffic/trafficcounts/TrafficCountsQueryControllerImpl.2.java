package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.traffic.CountQueryHelper;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.OccupancyPreferenceService;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsQueryPanel;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AoCountQuery;
import selveria.cfmu.cua.domain.atfcm.AsCountQuery;
import selveria.cfmu.cua.domain.atfcm.AzCountQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountDemandAll;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.SpCountQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTextField;

// Extend the atfcm query controller
public class TrafficCountsQueryControllerImpl extends AtfcmQueryControllerImpl<TrafficCountsQueryControllerStub, DbrCountGeneral, DbqCountGeneral>
        implements TrafficCountsQueryController {
    private static AtfcmAccessManager accessManager;

    private boolean isInitCompleted;
    private TrafficCountsQueryPanel queryView;
    private KeyListener enterListener;

    private DocumentAdapter documentAdapter;
    private FocusListener isFocusListener;

    /**
     * Creates the default query.
     *
     * @return the query that contains the default parameters for a Traffic Counts query
     */
    @Override
    protected DbqCountGeneral createDefaultQuery() {

        // Archive queries always use CountOption.N. Other destinations use P only when the
        // normal-proposal setting is on.
        DbqCountGeneral query = new DbqCountGeneral();
        // set normal proposal
        if (getDestination() == AtfcmServerDestination.ARCHIVE)
            query.setQuery(CountOption.N);
        else
            query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);

        // set include forecast flights only in predict mode
        boolean showForecast = getDestination() == AtfcmServerDestination.PREDICT;
        // Forecast flights are included only in PREDICT. Every other destination starts with them
        // excluded.
        query.setIncludeForecastFlights(showForecast ? StatusYesNo.Y : StatusYesNo.N);

        // set selection for query where depending on users access
        final String lastReferenceLocation = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_REFERENCE_LOCATION_TYPE);
        // The last used reference location is restored only if the user still has access to that
        // type. Aerodrome, Aerodrome Set and Point are offered only to users with entry-count
        // access.
        if (StringUtil.isNotBlank(lastReferenceLocation)) {
            // has access to entry count field
            if (accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
                // With entry access, a stored location the user can no longer reach leaves the
                // selection as DbqCountGeneral created it.
                if ("Traffic Volume".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntTv(getDestination())) {
                    query.setSelection(new TvCountQuery());
                } else if ("Airspace".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntAs(getDestination())) {
                    query.setSelection(new AsCountQuery());
                } else if ("Aerodrome".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntAd(getDestination())) {
                    query.setSelection(new AdCountQuery());
                } else if ("Aerodrome Set".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntAz(getDestination())) {
                    query.setSelection(new AzCountQuery());
                } else if ("Point".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntPt(getDestination())) {
                    query.setSelection(new SpCountQuery());
                } else if ("Aircraft Operator".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntAo(getDestination())) {
                    query.setSelection(new AoCountQuery());
                }
                // has no access to entry count field
            } else {
                // Without entry access, any stored location other than an accessible Traffic
                // Volume, Airspace or Aircraft Operator falls through to Traffic Volume.
                if ("Traffic Volume".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntTv(getDestination())) {
                    query.setSelection(new TvCountQuery());
                } else if ("Airspace".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntAs(getDestination())) {
                    query.setSelection(new AsCountQuery());
                } else if ("Aircraft Operator".equals(lastReferenceLocation) && accessManager.hasAccessTo_TrfCntAo(getDestination())) {
                    query.setSelection(new AoCountQuery());
                } else {
                    query.setSelection(new TvCountQuery()); // default is traffic volume
                }
            }
        } else {
            // has access to entry count field
            if (accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
                // With no stored location, the first accessible type is picked in the order Tv,
                // As, Ad, Az, Pt, Ao. If none is accessible, the screen cannot open and this
                // throws.
                if (accessManager.hasAccessTo_TrfCntTv(getDestination())) {
                    query.setSelection(new TvCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntAs(getDestination())) {
                    query.setSelection(new AsCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntAd(getDestination())) {
                    query.setSelection(new AdCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntAz(getDestination())) {
                    query.setSelection(new AzCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntPt(getDestination())) {
                    query.setSelection(new SpCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntAo(getDestination())) {
                    query.setSelection(new AoCountQuery());
                } else {
                    throw new RuntimeException("No access allowed to Flow Counts query screen!");
                }
                // has no access to entry count field
            } else {
                // Without entry access only Tv, As and Ao are candidates, in that order. If none
                // is accessible, this throws as well.
                if (accessManager.hasAccessTo_TrfCntTv(getDestination())) {
                    query.setSelection(new TvCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntAs(getDestination())) {
                    query.setSelection(new AsCountQuery());
                } else if (accessManager.hasAccessTo_TrfCntAo(getDestination())) {
                    query.setSelection(new AoCountQuery());
                } else {
                    throw new RuntimeException("No access allowed to Flow Counts query screen!");
                }
            }
        }

        // set the demand selection traffic load, demand and regulated demand
        final String lastDemand = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_TRAFFIC_TYPE);
        if (StringUtil.isNotBlank(lastDemand)) {
            // The traffic-type preference is matched by substring. For example, "TL,TD" gives load
            // Y, demand Y and regulated N.
            final boolean isTL = lastDemand.indexOf("TL") > -1;
            final boolean isTD = lastDemand.indexOf("TD") > -1;
            // Regulated demand is never taken from the preference in ARCHIVE, so there the stored
            // value cannot produce CountDemandAll.
            final boolean isRD = lastDemand.indexOf("RD") > -1 && getDestination() != AtfcmServerDestination.ARCHIVE;
            if (isTL && isTD && isRD) {
                query.setDemandSelection(new CountDemandAll());
            } else {
                CountDemandSelection demandSelection = new CountDemandSelection();
                demandSelection.setTrafficLoad(isTL ? StatusYesNo.Y : StatusYesNo.N);
                demandSelection.setTrafficDemand(isTD ? StatusYesNo.Y : StatusYesNo.N);
                demandSelection.setRegulatedTrafficDemand(isRD ? StatusYesNo.Y : StatusYesNo.N);
                query.setDemandSelection(demandSelection);
            }
        } else {
            query.setDemandSelection(new CountDemandAll());
        }

        // Entry counting is the default. Only the occupancy branches below switch it to O, and the
        // query period further down depends on this value.
        CountsCalculationType countsCalculationType = CountsCalculationType.E;

        // set the duration and step
        final String lastCountRate = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_COUNT_RATE);

        if (accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
            if (StringUtil.isNotBlank(lastCountRate)) {
                // Count rates map to duration/step in minutes, for example "Entry Hour/10 Min"
                // gives 60/10. The match ignores case, and any other text falls back to 60/20.
                if (lastCountRate.equalsIgnoreCase("Entry Hour/20 Min")) {
                    query.setDuration(60);
                    query.setStep(20);
                } else if (lastCountRate.equalsIgnoreCase("Entry Hour/10 Min")) {
                    query.setDuration(60);
                    query.setStep(10);
                } else if (lastCountRate.equalsIgnoreCase("Entry Hour")) {
                    query.setDuration(60);
                    query.setStep(60);
                } else if (lastCountRate.equalsIgnoreCase("Entry 20 Min")) {
                    query.setDuration(20);
                    query.setStep(20);
                } else if (lastCountRate.equalsIgnoreCase("Occupancy")) {
                    final String prefStep = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_STEP);
                    // A blank default duration or step becomes 1. Non-numeric text makes
                    // Integer.parseInt throw NumberFormatException.
                    final String defaultDuration = OccupancyPreferenceService.getInstance().getDefaultDuration().toString();
                    query.setDuration(StringUtil.isNotBlank(defaultDuration) ? Integer.parseInt(defaultDuration) : 1);
                    query.setStep(StringUtil.isNotBlank(prefStep) ? Integer.parseInt(prefStep) : 1);
                    countsCalculationType = CountsCalculationType.O;
                } else {
                    query.setDuration(60);
                    query.setStep(20);
                }
            } else {
                query.setDuration(60); // default duration
                query.setStep(20); // default step
            }
        } else {
            // Users without entry access can only count occupancy, whatever rate was stored.
            final String prefStep = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_STEP);
            final String defaultDuration = OccupancyPreferenceService.getInstance().getDefaultDuration().toString();
            query.setDuration(StringUtil.isNotBlank(defaultDuration) ? Integer.parseInt(defaultDuration) : 1);
            query.setStep(StringUtil.isNotBlank(prefStep) ? Integer.parseInt(prefStep) : 1);
            countsCalculationType = CountsCalculationType.O;
        }

        // set the countsCalculationType to the query
        CountQueryHelper.setCountCalculationType(query.getSelection(), countsCalculationType);

        // set the capacity category to the query
        CountQueryHelper.setCapacityCategory(query.getSelection(), CapacityCategory.G);

        // set the query period
        final Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
        // If QueryPeriodException is thrown, it is only logged and the query is returned without a
        // query period.
        try {
            QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(30, currentOrLastSelectedDate, null, null,
                    false, false, getDestination(), countsCalculationType);
            query.setQueryPeriod(queryPeriod);
        } catch (QueryPeriodException ex) {
            LoggerAccess.getLogger().log("QueryPeriodException " + ex.getMessage());
        }

        // set the rest properties
        query.setSingleTotal(StatusYesNo.N);
        query.setRegulatedRatesWanted(StatusYesNo.Y);
        query.setFlowType(FlowType.N);
        // set invisible flights
        invisibleFlightsChanged(query.getSelection(), StatusYesNo.N);

        return query;
    }


    /**
     * Edits that arrive before initialisation completes are ignored. A null time leaves the period
     * unchanged and is not reported as an edit.
     */
    private void wefChanged(String text) {
        if (isInitCompleted) {
            final TimeHHMM wef = queryView.getWefComboBox().getSelectedTime();
            if (wef != null) {
                getCurrentQuery().getQueryPeriod().setWefTime(wef);
                editionPerformed();
            }
        }
    }

    private void untChanged(String text) {
        if (isInitCompleted) {
            final TimeHHMM unt = queryView.getUntComboBox().getSelectedTime();
            if (unt != null) {
                getCurrentQuery().getQueryPeriod().setUntTime(unt);
                editionPerformed();
            }
        }
    }


    /**
     * "Occupancy" is always kept as the last item of the count-rate combo. Checking only the last
     * item prevents adding it twice.
     */
    private void setEntryOccupancy(boolean isAvailable) {
        JComboBox<String> cmbCountRate = queryView.getCountRateComboBox();
        if (isAvailable) {
            if (!cmbCountRate.getItemAt(cmbCountRate.getItemCount() - 1).equals("Occupancy")) {
                cmbCountRate.addItem("Occupancy");
            }
        } else {
            // Removing the selected "Occupancy" would leave no valid rate selected, so the
            // selection is reset to the first item.
            boolean resetCombo = cmbCountRate.getSelectedItem().equals("Occupancy");
            cmbCountRate.removeItem("Occupancy");
            if (resetCombo) {
                cmbCountRate.setSelectedIndex(0);
            }
        }
    }

    /**
     * Set to the Panel the enterCount/occupancy field , flight level and category panel
     *
     * @param property the selection id ("Airspace", "Aerodrome", etc )
     */
    private void setComponentVisibility(String property) {
        // The property strings must match those used by setQuerySelection and the stored
        // reference-location preference. An unmatched string changes no panel.
        if (property.equals("Traffic Volume") || property.equals("Aircraft Operator") || property.equals("Airspace")) {
            // Without entry access the combo is left as it is, because occupancy is then the only
            // counting mode.
            if (accessManager.hasAccessTo_TrfCntEntry(getDestination())) {
                setEntryOccupancy(true);
            }
            queryView.removeFlAndCategoryPanels();
        } else if (property.equals("Aerodrome") || property.equals("Aerodrome Set")) {
            setEntryOccupancy(false);
            queryView.showCategoryPanelAndRemoveFlPanel();
        } else if (property.equals("Point")) {
            setEntryOccupancy(false);
            queryView.showFlPanelAndRemoveCategoryPanel();
        }

        // set invisible check box
        if (property.equals("Traffic Volume") || property.equals("Aerodrome") || property.equals("Aerodrome Set")) {
            // The invisible-flights check box is shown exactly for the selections that
            // invisibleFlightsChanged can store the flag on.
            queryView.showInvisibleFlights();
        } else {
            queryView.hideInvisibleFlights();
        }
    }

    /**
     * Rebuilds the identifier combo for the current selection type. The model, editor, allowed
     * characters and stored ID all change with the type.
     */
    private void setIsEditors(DbqCountGeneral currentQuery) {
        JComboBox<String> isComboBox = queryView.getIsComboBox();
        // remove the listeners from the editor
        ((JTextField) isComboBox.getEditor().getEditorComponent()).getDocument().removeDocumentListener(documentAdapter);
        isComboBox.getEditor().getEditorComponent().removeKeyListener(enterListener);
        // set the correct definition domain
        final AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        // set the combo box model
        CountQuery selection = currentQuery.getSelection();
        // Each selection type has its own stored ID list and its own editor. If the selection
        // matches none of them, the current model and editor stay in place.
        if (selection instanceof AdCountQuery) {
            isComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));
            isComboBox.setEditor(new QueryComboBoxEditor(4, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
            isComboBox.setSelectedItem(((AdCountQuery) currentQuery.getSelection()).getAdId());
        } else if (selection instanceof AoCountQuery) {
            isComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AIRCRAFT_OPERATOR_ID)));
            isComboBox.setEditor(new QueryComboBoxEditor(3, 2, atfmDefDomain.getDefinitionDomain("ALPHABETIC")));
            isComboBox.setSelectedItem(((AoCountQuery) currentQuery.getSelection()).getAircraftOperatorIcaoId());
        } else if (selection instanceof AsCountQuery) {
            isComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AIRSPACE_ID)));
            isComboBox.setEditor(new QueryComboBoxEditor(12, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
            isComboBox.setSelectedItem(((AsCountQuery) currentQuery.getSelection()).getAirspaceId());
        } else if (selection instanceof AzCountQuery) {
            isComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_SET_ID)));
            isComboBox.setEditor(new QueryComboBoxEditor(8, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
            isComboBox.setSelectedItem(((AzCountQuery) currentQuery.getSelection()).getAzId());
        } else if (selection instanceof SpCountQuery) {
            isComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_POINT_ID)));
            isComboBox.setEditor(new QueryComboBoxEditor(5, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
            isComboBox.setSelectedItem(((SpCountQuery) currentQuery.getSelection()).getPointId());
        } else if (selection instanceof TvCountQuery) {
            isComboBox.setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID)));
            isComboBox.setEditor(new QueryComboBoxEditor(8, 2, atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC")));
            isComboBox.setSelectedItem(((TvCountQuery) currentQuery.getSelection()).getTvId());
        }
        // The editor is replaced, so the listeners must be attached to the new editor component.
        // The cast requires that component to be a JTextField.
        JTextField editor = (JTextField) isComboBox.getEditor().getEditorComponent();
        // reset listeners...
        editor.getDocument().addDocumentListener(documentAdapter);
        // ..and key listener
        editor.addKeyListener(enterListener);
        // ...and focus lost listener to validate shown data
        editor.addFocusListener(isFocusListener);
        // set the editable panel
        isComboBox.setEditable(true);
        ((JTextField) queryView.getIsComboBox().getEditor().getEditorComponent()).setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
    }

    /**
     * Each call installs a fresh selection object, which drops any ID, category or flags set on
     * the previous one. An unknown name keeps the current selection.
     */
    private void setQuerySelection(String where) {
        if (where.equals("Traffic Volume")) {
            getCurrentQuery().setSelection(new TvCountQuery());
        } else if (where.equals("Airspace")) {
            getCurrentQuery().setSelection(new AsCountQuery());
        } else if (where.equals("Aerodrome")) {
            getCurrentQuery().setSelection(new AdCountQuery());
        } else if (where.equals("Aerodrome Set")) {
            getCurrentQuery().setSelection(new AzCountQuery());
        } else if (where.equals("Point")) {
            getCurrentQuery().setSelection(new SpCountQuery());
        } else if (where.equals("Aircraft Operator")) {
            getCurrentQuery().setSelection(new AoCountQuery());
        }
    }

    /**
     * Only Ad, Az and Tv selections carry the flag. For any other type the call has no effect.
     */
    private static void invisibleFlightsChanged(CountQuery selection, StatusYesNo showInvisible) {
        // `Show Invisible Flights` visible only when `Traffic Volume` or `Aerodrome` or `Aerodrome Set` is selected
        if (selection instanceof AdCountQuery) {
            ((AdCountQuery) selection).setIncludeInvisibleFlights(showInvisible);
        } else if (selection instanceof AzCountQuery) {
            ((AzCountQuery) selection).setIncludeInvisibleFlights(showInvisible);
        } else if (selection instanceof TvCountQuery) {
            ((TvCountQuery) selection).setIncludeInvisibleFlights(showInvisible);
        }
    }

    private void invisibleFlightsChanged() {
        final CountQuery selection = getCurrentQuery().getSelection();
        final StatusYesNo showInvisible = queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N;
        invisibleFlightsChanged(selection, showInvisible);
    }

    /**
     * The order of the two guards does not matter. Both stop programmatic changes from being
     * recorded as user edits.
     */
    private void forecastFlightsChanged() {
        // when refreshing, this means it is caused by the controller itself, so ignore
        if (isRefreshingUI())
            return;
        // when initialising, ignore this signal
        if (!isInitCompleted)
            return;

        // set the value to the query
        getCurrentQuery().setIncludeForecastFlights(queryView.getShowForecastCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N);
        editionPerformed();
    }

    private void durationChanged() {
        if (!isInitCompleted)
            return;

        // With no duration selected, the previous duration is kept but the edit is still reported.
        // Non-numeric text makes Integer.parseInt throw.
        if (queryView.getDurationComboBox().getSelectedItem() != null) {
            int duration = Integer.parseInt(queryView.getDurationComboBox().getSelectedItem().toString());
            getCurrentQuery().setDuration(duration);
        }
        editionPerformed();
    }

    /**
     * The radio buttons are checked in the order G, D, A. If none is selected, this throws.
     */
    private CapacityCategory getCapacityCategory() {
        if (queryView.getGlobalRadioButton().isSelected())
            return CapacityCategory.G;
        if (queryView.getDepartureRadioButton().isSelected())
            return CapacityCategory.D;
        if (queryView.getArrivalRadioButton().isSelected())
            return CapacityCategory.A;

        throw new RuntimeException("Unable to get current capacity category!");
    }

    private void categoryChanged() {
        if (!isInitCompleted)
            return;

        CountQueryHelper.setCapacityCategory(getCurrentQuery().getSelection(), getCapacityCategory());
        editionPerformed();
    }

    private CountsCalculationType getCountsCalculationType() {
        // Anything other than "Occupancy", including every entry rate, counts as entry.
        return queryView.getCountRateComboBox().getSelectedItem().toString().equals("Occupancy") ? CountsCalculationType.O : CountsCalculationType.E;
    }

    /**
     * A blank or non-numeric upper level falls back to 990. For example, "abc" gives 990.
     */
    private int getMaximumFl() {
        String fl = queryView.getMaximumTextField().getText().trim();
        if (fl.equals("")) {
            return 990;
        }
        try {
            return Integer.parseInt(fl);
        } catch (NumberFormatException nfe) {
            return 990;
        }
    }

    /**
     * A blank or non-numeric lower level falls back to 0. Together with the upper fallback, the
     * default band is 0 to 990.
     */
    private int getMinimumFl() {
        String fl = queryView.getMinimumTextField().getText().trim();
        if (fl.equals("")) {
            return 0;
        }
        try {
            return Integer.parseInt(fl);
        } catch (NumberFormatException nfe) {
            return 0;
        }
    }
}
