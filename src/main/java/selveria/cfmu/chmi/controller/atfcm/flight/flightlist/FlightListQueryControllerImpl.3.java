package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.TableFilter;
import selveria.cfmu.chmi.view.atfcm.TrafficTypeHelper;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListReplyPanel;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.ReadyStatus;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import javax.swing.JComboBox;

/**
 * Implementation of flight data query and reply panel logic.
 * 
 */
@SuppressWarnings("serial")
public class FlightListQueryControllerImpl
        extends
            AtfcmQueryControllerImpl<FlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral> 
        implements FlightListQueryController
{
    private FlightListReplyPanel replyView;
    private FlightListQueryPanel queryView;
    /**
     * While false, the change handlers ignore view events.
     */
    private boolean isInitCompleted;
    private TableFilter<ReadyStatus> readyStatusFilter;
    private TableFilter<String> flightTypeFilter;
    private ColorProvider colorProvider;
    
    /**
     * Shows the query fields that apply to the given query kind.
     * 
     * @param query the selected query adapter
     */
    private void setComponentVisibility(AbstractQueryAdapter query)
    {
        // There is no default branch: any other discriminator leaves field visibility as it was.
        switch (query.getDiscriminator()) {
            case _atfcm_TvFlightQuery:
            {
                queryView.getCategoryPanel().setVisible(false); 
                queryView.getInvisibleFlightCheckBox().setVisible(true);
                queryView.getFlPanel().setVisible(false);
                
                // Flow selection is offered only when not querying the archive.
                if (getDestination() != AtfcmServerDestination.ARCHIVE) 
                {
                    queryView.getFlowLabel().setVisible(true); 
                    queryView.getFlowComboBox().setVisible(true); 
                }
                
                queryView.getAoLabel().setVisible(true);
                queryView.getAoComboBox().setVisible(true);
                break;
            }
            case _atfcm_AsFlightQuery:
            case _atfcm_RgFlightQuery:
            {
                queryView.getCategoryPanel().setVisible(false); 
                queryView.getInvisibleFlightCheckBox().setVisible(false);
                queryView.getFlPanel().setVisible(false);
                queryView.getFlowLabel().setVisible(false);
                queryView.getFlowComboBox().setVisible(false);
                queryView.getAoLabel().setVisible(true);
                queryView.getAoComboBox().setVisible(true);
                break;
            }
            case _atfcm_AdFlightQuery:
            case _atfcm_AzFlightQuery:
            {
                queryView.getCategoryPanel().setVisible(true); 
                queryView.getInvisibleFlightCheckBox().setVisible(true);
                queryView.getFlPanel().setVisible(false);
                queryView.getFlowLabel().setVisible(false);
                queryView.getFlowComboBox().setVisible(false);
                queryView.getAoLabel().setVisible(true);
                queryView.getAoComboBox().setVisible(true);
                // Aerodrome and aerozone queries always use entry counting. The radio buttons are
                // set first; entryOrOccupancyChanged(false) then recomputes UNT without touching
                // the view again.
                updateEntryOrOccupancy(CountsCalculationType.E);
                entryOrOccupancyChanged(false);
                break;
            }
            case _atfcm_SpFlightQuery:
            {
                queryView.getCategoryPanel().setVisible(false);
                queryView.getInvisibleFlightCheckBox().setVisible(false);
                queryView.getFlPanel().setVisible(true);
                queryView.getFlowLabel().setVisible(false);
                queryView.getFlowComboBox().setVisible(false);
                queryView.getAoLabel().setVisible(true);
                queryView.getAoComboBox().setVisible(true);
                // Point queries also always use entry counting, with the same two-step reset as
                // aerodrome and aerozone queries.
                updateEntryOrOccupancy(CountsCalculationType.E);
                entryOrOccupancyChanged(false);
                break;
            }
            case _atfcm_AoFlightQuery:
            {
                queryView.getCategoryPanel().setVisible(false);
                queryView.getInvisibleFlightCheckBox().setVisible(false);
                queryView.getFlPanel().setVisible(false);
                queryView.getFlowLabel().setVisible(false);
                queryView.getFlowComboBox().setVisible(false);
                queryView.getAoLabel().setVisible(false);
                queryView.getAoComboBox().setVisible(false);
                break;
            }
        }
    }

    private void setTableColumns()
    {
        TrafficKind trafficKind = TrafficTypeHelper.forDescription(
                            (String) queryView.getTrafficTypeComboBox().getSelectedItem());
        
        // Each threshold preference must hold an Integer. Another type fails the cast, and a
        // missing value fails on intValue.
        int timeThreshold = ((Integer) PreferenceService.getValue(
                AtfcmPreferences.ATFM_ABSOLUTE_D_TIME_THRESHOLD)).intValue();
        
        int levelThreshold = ((Integer) PreferenceService.getValue(
                AtfcmPreferences.ATFM_ABSOLUTE_D_LEVEL_THRESHOLD)).intValue();
        
        int posThreshold = ((Integer) PreferenceService.getValue(
                AtfcmPreferences.ATFM_ABSOLUTE_D_POS_THRESHOLD)).intValue();

        TableColumnConfigurator<?>[] configurators = 
                FlightListTableModel.getConfigurators(readyStatusFilter, flightTypeFilter,
                                                      getCurrentQuery().getSelection(), getCapacityCategory(), trafficKind, colorProvider,
                                                      timeThreshold, levelThreshold, posThreshold);
        // The flights table model must be a FlightListTableModel.
        FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
        model.setConfigurators(
                            replyView.getFlightsTable(), 
                            configurators, 
                            getCurrentQuery().getTrafficKind());

        setColumnsWidths(replyView.getFlightsTable());
        
        setReplyViewPreferences();
    }

    /**
     * @param queryAdapter the newly selected query adapter
     */
    private void whereChanged(AbstractQueryAdapter queryAdapter)
    {
        // Ignored until initialisation completes, so loading the view does not replace the
        // selection.
        if (isInitCompleted) {
            setComponentVisibility(queryAdapter);
            // The selection is replaced by a fresh query from the adapter, so values typed for the
            // previous query kind are not carried over.
            getCurrentQuery().setSelection(queryAdapter.createFlightQuery());
            if (queryAdapter.getDiscriminator() == FlightQuery.Discriminator._atfcm_AoFlightQuery) {
                // An AO query hides the AO combo, so any AO filter left over from the previous
                // query kind is cleared here.
                getCurrentQuery().setAoIds(new String[0]);
            }
            setIsEditors(getCurrentQuery());
            // Columns depend on the new selection, so this must follow setSelection.
            setTableColumns();
            editionPerformed();
        }
    }

    /**
     * Update combo box.
     * 
     * @param trafficKind     current traffic kind value
     * @param selectedTrafficKind    selected traffic kind
     */
    private void updateWithComboBox(TrafficKind trafficKind, TrafficKind selectedTrafficKind)
    {
        JComboBox<String> withComboBox = queryView.getWithComboBox();
        withComboBox.removeAllItems();

        switch (trafficKind) {
            case TL:
            {
                withComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.TD));
                withComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.RD));
                withComboBox.setSelectedItem(
                    selectedTrafficKind == null ? TrafficTypeHelper.forName(TrafficKind.RD) : TrafficTypeHelper.forName(selectedTrafficKind));
                break;
            }
            case TD:
            {
                withComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.TL));
                withComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.RD));
                withComboBox.setSelectedItem(
                    selectedTrafficKind == null ? TrafficTypeHelper.forName(TrafficKind.TL) : TrafficTypeHelper.forName(selectedTrafficKind));
                break;
            }
            case RD:
            {
                withComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.TL));
                withComboBox.addItem(TrafficTypeHelper.forName(TrafficKind.TD));
                withComboBox.setSelectedItem(
                    selectedTrafficKind == null ? TrafficTypeHelper.forName(TrafficKind.TD) : TrafficTypeHelper.forName(selectedTrafficKind));
                break;
            }
            default:
            {
                // Only TL, TD and RD are supported. The with combo lists the other two kinds, and
                // with no prior choice it defaults to TL→RD, TD→TL, RD→TD.
                throw new RuntimeException("Unsupported Traffic Kind!");
            }
        }
    }
    
    private void trafficTypeChanged()
    {
        if (!isInitCompleted) {
            return;
        }

        TrafficKind trafficKind = TrafficTypeHelper.forDescription(
                            (String) queryView.getTrafficTypeComboBox().getSelectedItem());
        // The traffic kind is stored before setTableColumns, which passes the query's traffic kind
        // on to the table model.
        getCurrentQuery().setTrafficKind(trafficKind);
        // update table columns
        setTableColumns();
        // update with combo box
        isInitCompleted = false;
        // The flag is cleared while the with combo is emptied and refilled, so the item and
        // selection events this raises are ignored by the change handlers. It is set back before
        // editionPerformed so that call runs normally.
        updateWithComboBox(trafficKind, null);
        // update query view
        updateQueryProjection();
        // editor modified
        isInitCompleted = true;
        editionPerformed();
    }

    /**
     * Update WEF start-time.
     * 
     * @param wef start-time
     */
    private void wefChanged(String wef)
    {
        if (!isInitCompleted) {
            return;
        }

        TimeHHMM wefTime = queryView.getWefComboBox().getSelectedTime();
        if (wefTime != null) {
            getCurrentQuery().getQueryPeriod().setWefTime(wefTime);
            if (queryView.getOccupancyRadioButton().isSelected()) {
                // update UNT time
                int duration = ((Integer) queryView.getDurationComboBox().getSelectedItem()).intValue();
                // Only in occupancy mode is UNT derived from WEF; duration is in minutes and is
                // converted to milliseconds. For example, WEF 10:00 with a 20-minute duration adds
                // 1,200,000 ms, giving UNT 10:20.
                TimeHHMM adjustedUnt = DateHelper.createTimeHHMM(wefTime.getTime() + duration * 1000 * 60);
                getCurrentQuery().getQueryPeriod().setUntTime(adjustedUnt);
            }
            // editor modified
            editionPerformed();
        }
    }

    /**
     * Update UNT end-time.
     * 
     * @param unt end-time
     */
    private void untChanged(String unt)
    {
        if (!isInitCompleted) {
            return;
        }

        TimeHHMM untTime = queryView.getUntComboBox().getSelectedTime();
        if (untTime != null) {
            getCurrentQuery().getQueryPeriod().setUntTime(untTime);
            // editor modified
            editionPerformed();
        }
    }

    /**
     * Retrieve capacity category.
     * 
     * @return capacity category value
     */
    private CapacityCategory getCapacityCategory()
    {
        if (queryView.getGlobalRadioButton().isSelected()) {
            return CapacityCategory.G;
        }
        else if (queryView.getDepartureRadioButton().isSelected()) {
            return CapacityCategory.D;
        }
        else if (queryView.getArrivalRadioButton().isSelected()) {
            return CapacityCategory.A;
        }
        // One of the three category radio buttons must always be selected, otherwise this throws.
        throw new RuntimeException("Unable to get current capacity category!");
    }

    /**
     * Retrieve counts calculation type.
     * 
     * @return counts calculation type value
     */
    private CountsCalculationType getCountsCalculationType()
    {
        // entry / occupancy
        return queryView.getEntryRadioButton().isSelected() ? CountsCalculationType.E : CountsCalculationType.O;
    }

    /**
     * Retrieve maximum FL value.
     * 
     * @return the maximum FL value in hundreds of feet 
     */
    private int getMaximumFl()
    {
        // maximum flight level
        String fl = queryView.getMaximumTextField().getText().trim();
        // Empty input gives the default 990. Unparsable input also falls back to 990. The value is
        // not range-checked, so a negative or inverted level passes through.
        if (fl.equals("")) {
            return 990;
        }
        int maxFl = 990;
        try {
            maxFl = Integer.parseInt(fl);
        }
        catch (NumberFormatException nfe) {
            // ignores
        }
        return maxFl;
    }

    /**
     * Retrieve minimum FL value.
     * 
     * @return the minimum FL value in hundreds of feet 
     */
    private int getMinimumFl()
    {
        // minimum flight level
        String fl = queryView.getMinimumTextField().getText().trim();
        // Empty or unparsable input gives 0. No range check is done against the maximum level.
        if (fl.equals("")) {
            return 0;
        }
        int minFl = 0;
        try {
            minFl = Integer.parseInt(fl);
        }
        catch (NumberFormatException nfe) {
            // ignores
        }
        return minFl;
    }

    /**
     * @param isText the text of the identifier field
     */
    private void isChanged(String isText)
    {
        if (!isInitCompleted) {
            return;
        }
        // Blank text is stored as null, so the query holds no identifier rather than whitespace.
        if (isText.trim().length() == 0) {
            isText = null;
        }
        FlightQuery selection = getCurrentQuery().getSelection();
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
            {
                TvFlightQuery tvQuery = (TvFlightQuery) selection;
                tvQuery.setTvId(isText);
                // update entry / occupancy
                tvQuery.setCountsCalculationType(getCountsCalculationType());
                // update invisible flights
                tvQuery.setIncludeInvisibleFlights(queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y
                        : StatusYesNo.N);
                // The flow combo is read only when not querying the archive, matching when it is
                // shown.
                if (getDestination() != AtfcmServerDestination.ARCHIVE) 
                {
                    // update flow identifier
                    String flowId = (String) queryView.getFlowComboBox().getSelectedItem();
                    // A blank flow leaves any flow id already on the query unchanged; flowChanged
                    // is the path that sets it to null.
                    if (flowId != null && flowId.trim().length() > 0) {
                        tvQuery.setFlowId(flowId);
                    }
                }
                break;
            }
            case _atfcm_AsFlightQuery:
            {
                AsFlightQuery asQuery = (AsFlightQuery) selection;
                asQuery.setAirspaceId(isText);
                // update entry / occupancy
                asQuery.setCountsCalculationType(getCountsCalculationType());
                break;
            }
            case _atfcm_AdFlightQuery:
            {
                AdFlightQuery adQuery = (AdFlightQuery) selection;
                adQuery.setAdId(isText);
                // update capacity category
                adQuery.setCapacityCategory(getCapacityCategory());
                // update invisible flights
                adQuery.setIncludeInvisibleFlights(queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y
                        : StatusYesNo.N);
                break;
            }
            case _atfcm_AzFlightQuery:
            {
                AzFlightQuery azQuery = (AzFlightQuery) selection;
                azQuery.setAzId(isText);
                // update capacity category
                azQuery.setCapacityCategory(getCapacityCategory());
                // update invisible flights
                azQuery.setIncludeInvisibleFlights(queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y
                        : StatusYesNo.N);
                break;
            }
            case _atfcm_SpFlightQuery:
            {
                SpFlightQuery spQuery = (SpFlightQuery) selection;
                spQuery.setPointId(isText);
                // update maximum flight level
                spQuery.setMaxFl(getMaximumFl());
                // update minimum flight level
                spQuery.setMinFl(getMinimumFl());
                break;
            }
            case _atfcm_AoFlightQuery:
            {
                AoFlightQuery aoQuery = (AoFlightQuery) selection;
                // For AO queries the identifier field holds a comma-separated AO list, not a
                // single id.
                aoQuery.setAoIds(convertAOListToArray(isText)); // set value - aoIds
                // update entry / occupancy
                aoQuery.setCountsCalculationType(getCountsCalculationType());
                break;
            }
            case _atfcm_RgFlightQuery:
            {
                RgFlightQuery rgQuery = (RgFlightQuery) selection;
                rgQuery.setRegulationId(isText);
                break;
            }
        }
        // editor modified
        editionPerformed();
    }

    /** 
     * {@inheritDoc}
     */
    @Override
    protected boolean queryFieldHasFocus()
    {
        // Focus is checked on the editor component inside the identifier combo, since the combo
        // box itself does not receive focus when editable.
        return queryView.getIsComboBox().getEditor().getEditorComponent().hasFocus();
    }
    
    private static String[] convertAOListToArray(String aoList)
    {
        String[] result;
        // Null or empty input gives an empty array, never null.
        if ((aoList == null) || (aoList.length() == 0)) {
            result = new String[0];
        } else {
            // Runs of commas act as one separator and trailing commas are dropped. For example,
            // "A,,B," gives ["A", "B"], but ",A" gives ["", "A"]. Spaces are kept, so "A, B" gives
            // ["A", " B"].
            result = aoList.split(",+");
        }
        return result;
    }
    
    private void flowChanged(String flowId)
    {
        if (!isInitCompleted) {
            return;
        }
        // Blank text is stored as null, so the query holds no flow id.
        if (flowId.trim().length() == 0) {
            flowId = null;
        }
        if (FlightQuery.discriminator(getCurrentQuery().getSelection()) == FlightQuery.Discriminator._atfcm_TvFlightQuery) {
            ((TvFlightQuery) getCurrentQuery().getSelection()).setFlowId(flowId);
        }
        // editor modified
        editionPerformed();
    }

    private void aoChanged(String aoIds)
    {
        if (!isInitCompleted) {
            return;
        }
        // This sets the AO filter on the current query itself, not on the selection.
        getCurrentQuery().setAoIds(convertAOListToArray(aoIds));
        // editor modified
        editionPerformed();
    }

    private void fmpChanged(String fmpId)
    {
        if (!isInitCompleted) {
            return;
        }
        // Blank text is stored as null, so the query holds no penalising set id.
        if (fmpId.trim().length() == 0) {
            fmpId = null;
        }
        getCurrentQuery().setPenalisingTvSetId(fmpId);
        // editor modified
        editionPerformed();
    }

    private void updateEntryOrOccupancy(CountsCalculationType countsCalculationType)
    {
        boolean isEntry = (countsCalculationType == CountsCalculationType.E);
        if (isEntry) {
            queryView.getWefLabel().setText("WEF");
            queryView.getWefLabel().setDisplayedMnemonic('f');
            queryView.getEntryRadioButton().setSelected(true);
        } else {
            // In occupancy mode the WEF field is a single point in time, so it is relabelled and
            // given its own mnemonic.
            queryView.getWefLabel().setText("    At");
            queryView.getWefLabel().setDisplayedMnemonic('A');
            queryView.getOccupancyRadioButton().setSelected(true);
        }
        queryView.getUntLabel().setVisible(isEntry);
        queryView.getUntComboBox().setVisible(isEntry);
        queryView.getDurationLabel().setVisible(!isEntry);
        queryView.getDurationComboBox().setVisible(!isEntry);
    }

    /**
     * @param updateEntryOrOccupancy whether the entry / occupancy fields of the view are updated too
     */
    private void entryOrOccupancyChanged(boolean updateEntryOrOccupancy)
    {
        if (!isInitCompleted) {
            return;
        }
        CountsCalculationType countsCalculationType = getCountsCalculationType();
        // update entry / occupancy
        FlightQuery selection = getCurrentQuery().getSelection();
        // Aerodrome, aerozone, point and regulation queries carry no counts type and are left
        // unchanged, but UNT below is still recomputed for them.
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
            {
                ((TvFlightQuery) selection).setCountsCalculationType(countsCalculationType);
                break;
            }
            case _atfcm_AsFlightQuery:
            {
                ((AsFlightQuery) selection).setCountsCalculationType(countsCalculationType);
                break;
            }
            case _atfcm_AoFlightQuery:
            {
                ((AoFlightQuery) selection).setCountsCalculationType(countsCalculationType);
                break;
            }
        }
        // False when the caller has already set the radio buttons and labels itself.
        if (updateEntryOrOccupancy) {
            updateEntryOrOccupancy(countsCalculationType);
        }
        switch (countsCalculationType) {
            case E:
            {
                try {
                    // entry - UNT taken from the default query period for WEF
                    QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(
                        0, 
                        getCurrentQuery().getQueryPeriod().getDate(),
                        getCurrentQuery().getQueryPeriod().getWefTime(), 
                        null, 
                        false,
                        false, 
                        getDestination());
                    getCurrentQuery().getQueryPeriod().setUntTime(queryPeriod.getUntTime());
                    // The UNT combo is shown only in entry mode, so only this branch updates it;
                    // in occupancy mode the duration combo is shown instead.
                    queryView.getUntComboBox().setSelectedItem(queryPeriod.getUntTime());
                } catch (QueryPeriodException e) {
                    // If no default period can be derived, UNT is left unset rather than keeping
                    // the previous value.
                    getCurrentQuery().getQueryPeriod().setUntTime(null);
                }
                break;
            }
            case O:
            {
                // occupancy - UNT = WEF + duration
                int duration = ((Integer) queryView.getDurationComboBox().getSelectedItem()).intValue();
                TimeHHMM wef = getCurrentQuery().getQueryPeriod().getWefTime();
                TimeHHMM adjustedUnt = DateHelper.createTimeHHMM(wef.getTime() + duration * 1000 * 60);
                getCurrentQuery().getQueryPeriod().setUntTime(adjustedUnt);
                break;
            }
        }
        // editor modified
        editionPerformed();
    }

    private void categoryChanged()
    {
        if (!isInitCompleted) {
            return;
        }

        FlightQuery selection = getCurrentQuery().getSelection();
        // Only aerodrome and aerozone queries have a capacity category; other kinds are left
        // unchanged.
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_AdFlightQuery:
            {
                ((AdFlightQuery) selection).setCapacityCategory(getCapacityCategory());
                break;
            }
            case _atfcm_AzFlightQuery:
            {
                ((AzFlightQuery) selection).setCapacityCategory(getCapacityCategory());
                break;
            }
            default:
        }
        // update editor
        editionPerformed();
    }

    /**
     * Only traffic volume, aerodrome and aerozone queries carry the invisible-flights flag; other
     * kinds are ignored.
     */
    private static void invisibleFlightsChanged(FlightQuery selection, StatusYesNo showInvisible)
    {
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
            {
                ((TvFlightQuery) selection).setIncludeInvisibleFlights(showInvisible);
                break;
            }
            case _atfcm_AdFlightQuery:
            {
                ((AdFlightQuery) selection).setIncludeInvisibleFlights(showInvisible);
                break;
            }
            case _atfcm_AzFlightQuery:
            {
                ((AzFlightQuery) selection).setIncludeInvisibleFlights(showInvisible);
                break;
            }
            default:
        }
    }

    private void invisibleFlightsChanged()
    {
        FlightQuery selection = getCurrentQuery().getSelection();
        StatusYesNo showInvisible = queryView.getInvisibleFlightCheckBox().isSelected() ? StatusYesNo.Y : StatusYesNo.N;
        invisibleFlightsChanged(selection, showInvisible);
    }
}
