/*
 * Swing table model that lays out traffic counts as one column per time interval, headed by that
 * interval's start time as HH:mm, after a leading label column. Rows begin with either hourly
 * capacity or the two OTMV rows, then slots, rerouting and a blank traffic-type row. Then, for
 * each selected kind (load, demand, regulated demand), come one total row and seven subtype rows.
 * The constructor reads the selection flags and then builds column names, row names and cell
 * values; rowNames, values and modelToTrafficTypeIndex are filled in the same order, so index i in
 * each describes the same row.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.ExtendedDateFormat;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCounts;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficTypeElement;
import selveria.cfmu.cua.domain.atfcm.CountDemand;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.Otmv;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficType;

import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TrafficCountsTableModel extends AbstractTableModel {

  private static final long serialVersionUID = 1L;

  /**
   * Constant order is relied on by getTrafficType, which compares ordinals: anything from
   * REGULATED_DEMAND on maps to RD, from DEMAND on to TD, and everything earlier (including the
   * capacity, OTMV, slots, rerouting and traffic-type rows) to TL. Inserting a constant in the
   * wrong block changes that mapping.
   */
  public enum TrafficTypes {
    // Order relevant (see getTrafficType(int))
    // TYPE + 7 items: ATC activated, TACT Activated with
    // no FSA expected, RPL, PFD, IFPL, TACT Activated with
    // FSA expected, Suspended
    HOURLY_CAPACITY,
    PEAK_OTMV,
    SUSTAINED_OTMV,
    SLOTS,
    REROUTING,
    TRAFFIC_TYPE,
    LOAD,
    LOAD_ATC_ACTIVATED,
    LOAD_TACT_ACTIVATED_NO_FSA,
    LOAD_RPL,
    LOAD_PFD,
    LOAD_IFPL,
    LOAD_TACT_ACTIVATED_FSA,
    LOAD_SUSPENDED,
    DEMAND,
    DEMAND_ATC_ACTIVATED,
    DEMAND_TACT_ACTIVATED_NO_FSA,
    DEMAND_RPL,
    DEMAND_PFD,
    DEMAND_IFPL,
    DEMAND_TACT_ACTIVATED_FSA,
    DEMAND_SUSPENDED,
    REGULATED_DEMAND,
    REGULATED_DEMAND_ATC_ACTIVATED,
    REGULATED_DEMAND_TACT_ACTIVATED_NO_FSA,
    REGULATED_DEMAND_RPL,
    REGULATED_DEMAND_PFD,
    REGULATED_DEMAND_IFPL,
    REGULATED_DEMAND_TACT_ACTIVATED_FSA,
    REGULATED_DEMAND_SUSPENDED,
  }

  /**
   * Row labels used in entry mode, where a single capacity row heads the table.
   */
  private static final String[] ENTRY_COUNT_TYPE_NAMES = { "Hourly Capacity" };
  /**
   * Row labels used in occupancy mode, replacing the single capacity label with two rows.
   */
  private static final String[] OCCUPANCY_COUNT_TYPE_NAMES = { "Peak OTMV", "Sustained OTMV" };
  /**
   * The third label heads a row whose cells are all empty strings.
   */
  private static final String[] OTHER_TYPE_NAMES = { "Slots", "Rerouting", "*Traffic Type*" };
  private static final String[] TYPE_NAMES = { "Load", "Demand", "Regulated Demand" };

  /**
   * Must list the subtypes in the same order initValues appends the per-subtype rows and the enum
   * declares them; otherwise labels and values drift apart.
   */
  private static final String[] SUBTYPE_NAMES = { "ATC activated", "TACT Activated with no FSA expected", "RPL", "PFD", "IFPL",
      "TACT Activated with FSA expected", "Suspended", };

  /**
   * Shared by all instances and used only to format the column headers.
   */
  protected static final Format timeFormat = new ExtendedDateFormat(new DateTimeFormat("HH:mm"));

  private boolean isTrafficLoadSelected;
  private boolean isTrafficDemandSelected;
  private boolean isRegulatedTrafficDemandSelected;
  private boolean isOccupancyMode;
  private TrafficCounts trafficCounts;

  /**
   * Indexed by interval like trafficTypes; only read in occupancy mode, where each must hold at
   * least as many entries as there are intervals.
   */
  private Integer[] peakOtmvValues, sustainedOtmvValues;
  private List<String> columnNames = new ArrayList<String>();
  private List<String> rowNames = new ArrayList<String>();
  private List<Object[]> values = new ArrayList<Object[]>();
  /**
   * One enum constant per table row, at the same index as rowNames and values, so a view row can
   * be translated back to the kind of count it shows.
   */
  private List<TrafficTypes> modelToTrafficTypeIndex = new ArrayList<TrafficTypes>();

  /**
   * Both OTMV arrays are computed from the counts and OTMV definitions before any table structure
   * is built, because initValues reads them.
   */
  public TrafficCountsTableModel(TrafficCounts trafficCounts, Otmv[] otmvs) {
    this.trafficCounts = trafficCounts;
    this.peakOtmvValues = OtmvHelper.getPeakOtmvElementValues(trafficCounts, otmvs);
    this.sustainedOtmvValues = OtmvHelper.getSustainedOtmvElementValues(trafficCounts, otmvs);
    // Order of the initialization has to be respected
    initFlags();
    // initFlags has to run before initRowNames and initValues, which both branch on the flags;
    // initColumnNames depends only on trafficCounts.
    initColumnNames();
    initRowNames();
    initValues();
  }

  private void initFlags() {
    // The "all" discriminator turns on every group without reading any per-kind flag.
    if (CountDemand.discriminator(trafficCounts.getCountDemand()) == CountDemand.Discriminator._atfcm_CountDemandAll) {
      isTrafficLoadSelected = true;
      isTrafficDemandSelected = true;
      isRegulatedTrafficDemandSelected = true;
    } else {
      // Any other count demand is cast to CountDemandSelection, so a different concrete type here
      // would fail with ClassCastException.
      CountDemandSelection selection = (CountDemandSelection) trafficCounts.getCountDemand();
      // Only an explicit Y enables a group; N or null leaves it off.
      isTrafficLoadSelected = selection.getTrafficLoad() == StatusYesNo.Y;
      isTrafficDemandSelected = selection.getTrafficDemand() == StatusYesNo.Y;
      isRegulatedTrafficDemandSelected = selection.getRegulatedTrafficDemand() == StatusYesNo.Y;
    }

    // Occupancy mode (calculation type O) swaps the single hourly-capacity row for the peak and
    // sustained OTMV rows.
    isOccupancyMode = trafficCounts.getCountsCalculationType() == CountsCalculationType.O;
  }

  private void initColumnNames() {
    // Cleared first so a repeated call rebuilds rather than appends.
    columnNames.clear();
    // Blank header for the label column; data column c therefore shows interval c - 1.
    columnNames.add("");
    for (int i = 0; i < trafficCounts.getTrafficTypes().size(); i++) {
      columnNames.add(timeFormat.format(GeneralCountsHelper.getStartTime(trafficCounts, i)));
    }
  }

  private void initRowNames() {
    rowNames.clear();

    // Row counts follow from the flags: entry mode with all three groups gives 1 + 3 + 3 * 8 = 28
    // rows, occupancy mode with only load gives 2 + 3 + 8 = 13.
    rowNames.addAll(Arrays.asList((isOccupancyMode ? OCCUPANCY_COUNT_TYPE_NAMES : ENTRY_COUNT_TYPE_NAMES)));
    rowNames.addAll(Arrays.asList(OTHER_TYPE_NAMES));

    if (isTrafficLoadSelected) {
      rowNames.add(TYPE_NAMES[0]);
      rowNames.addAll(Arrays.asList(SUBTYPE_NAMES));
    }
    if (isTrafficDemandSelected) {
      rowNames.add(TYPE_NAMES[1]);
      rowNames.addAll(Arrays.asList(SUBTYPE_NAMES));
    }
    if (isRegulatedTrafficDemandSelected) {
      rowNames.add(TYPE_NAMES[2]);
      rowNames.addAll(Arrays.asList(SUBTYPE_NAMES));
    }
  }

  /**
   * Appends one kind and one cell array per row, in exactly the order initRowNames appends labels;
   * any new row must be added in both places, and in the enum, in matching position.
   */
  private void initValues() {
    values.clear();
    modelToTrafficTypeIndex.clear();
    Object[] row;
    List<TrafficTypeElement> trafficTypes = trafficCounts.getTrafficTypes();
    int trafficTypesSize = trafficTypes.size();

    if (isOccupancyMode) {
      modelToTrafficTypeIndex.add(TrafficTypes.PEAK_OTMV);
      // The array is added to values before it is filled, which is fine because the list holds the
      // same array reference.
      Object[] otmvRow = new Object[trafficTypesSize];
      values.add(otmvRow);
      for (int i = 0; i < trafficTypesSize; i++) {
        // Values are copied as Integer objects, so a null entry from the helper shows as a null
        // cell.
        otmvRow[i] = peakOtmvValues[i];
      }

      modelToTrafficTypeIndex.add(TrafficTypes.SUSTAINED_OTMV);
      otmvRow = new Object[trafficTypesSize];
      values.add(otmvRow);
      for (int i = 0; i < trafficTypesSize; i++) {
        otmvRow[i] = sustainedOtmvValues[i];
      }
    } else {
      modelToTrafficTypeIndex.add(TrafficTypes.HOURLY_CAPACITY);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        // In entry mode the single capacity row takes each interval's smallest hourly capacity.
        row[i] = trafficTypes.get(i).getSmallestHourlyCapacity();
      }
    }

    modelToTrafficTypeIndex.add(TrafficTypes.SLOTS);
    row = new Object[trafficTypesSize];
    values.add(row);
    for (int i = 0; i < trafficTypesSize; i++) {
      // Only Y is kept; N and null both become a null cell, so the row marks just the intervals in
      // at least one regulation.
      row[i] = (trafficTypes.get(i).getAtLeastInOneRegulation() == StatusYesNo.Y ? StatusYesNo.Y : null);
    }

    modelToTrafficTypeIndex.add(TrafficTypes.REROUTING);
    row = new Object[trafficTypesSize];
    values.add(row);
    for (int i = 0; i < trafficTypesSize; i++) {
      // Same Y-or-null rule, for intervals touched by at least one applied rerouting.
      row[i] = (trafficTypes.get(i).getAtLeastInOneAppliedRerouting() == StatusYesNo.Y ? StatusYesNo.Y : null);
    }

    modelToTrafficTypeIndex.add(TrafficTypes.TRAFFIC_TYPE);
    row = new Object[trafficTypesSize];
    values.add(row);
    for (int i = 0; i < trafficTypesSize; i++) {
      // Filled with empty strings rather than nulls, giving the traffic-type row text cells.
      row[i] = "";
    }

    if (isTrafficLoadSelected) {
      modelToTrafficTypeIndex.add(TrafficTypes.LOAD);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        TrafficTypeElement element = trafficTypes.get(i);
        // The total is the sum of the seven subtype values for that interval, e.g. 3 + 0 + 1 + 0 +
        // 2 + 0 + 0 = 6, in the same subtype order as the rows below it.
        row[i] = element.getTrafficLoadAtcActivatedFlightRate() + element.getTrafficLoadTactActivatedWithoutFsaFlightRate()
            + element.getTrafficLoadRpl() + element.getTrafficLoadPfd() + element.getTrafficLoadIfpl()
            + element.getTrafficLoadTactActivatedWithFsaFlightRate() + element.getTrafficLoadSuspendedFlightRate();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.LOAD_ATC_ACTIVATED);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficLoadAtcActivatedFlightRate();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.LOAD_TACT_ACTIVATED_NO_FSA);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficLoadTactActivatedWithoutFsaFlightRate();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.LOAD_RPL);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficLoadRpl();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.LOAD_PFD);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficLoadPfd();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.LOAD_IFPL);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficLoadIfpl();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.LOAD_TACT_ACTIVATED_FSA);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficLoadTactActivatedWithFsaFlightRate();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.LOAD_SUSPENDED);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficLoadSuspendedFlightRate();
      }
    }

    if (isTrafficDemandSelected) {
      modelToTrafficTypeIndex.add(TrafficTypes.DEMAND);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        TrafficTypeElement element = trafficTypes.get(i);
        // Demand total, summed the same way from the seven demand subtype values.
        row[i] = element.getTrafficDemandAtcActivatedFlightRate() + element.getTrafficDemandTactActivatedWithoutFsaFlightRate()
            + element.getTrafficDemandRpl() + element.getTrafficDemandPfd() + element.getTrafficDemandIfpl()
            + element.getTrafficDemandTactActivatedWithFsaFlightRate() + element.getTrafficDemandSuspendedFlightRate();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.DEMAND_ATC_ACTIVATED);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficDemandAtcActivatedFlightRate();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.DEMAND_TACT_ACTIVATED_NO_FSA);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficDemandTactActivatedWithoutFsaFlightRate();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.DEMAND_RPL);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficDemandRpl();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.DEMAND_PFD);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficDemandPfd();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.DEMAND_IFPL);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficDemandIfpl();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.DEMAND_TACT_ACTIVATED_FSA);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficDemandTactActivatedWithFsaFlightRate();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.DEMAND_SUSPENDED);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getTrafficDemandSuspendedFlightRate();
      }
    }

    if (isRegulatedTrafficDemandSelected) {
      modelToTrafficTypeIndex.add(TrafficTypes.REGULATED_DEMAND);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        TrafficTypeElement element = trafficTypes.get(i);
        // Regulated-demand total, summed the same way from the seven regulated-demand subtype
        // values.
        row[i] = element.getRegulatedTrafficDemandAtcActivatedFlightRate()
            + element.getRegulatedTrafficDemandTactActivatedWithoutFsaFlightRate() + element.getRegulatedTrafficDemandRpl()
            + element.getRegulatedTrafficDemandPfd() + element.getRegulatedTrafficDemandIfpl()
            + element.getRegulatedTrafficDemandTactActivatedWithFsaFlightRate()
            + element.getRegulatedTrafficDemandSuspendedFlightRate();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.REGULATED_DEMAND_ATC_ACTIVATED);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getRegulatedTrafficDemandAtcActivatedFlightRate();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.REGULATED_DEMAND_TACT_ACTIVATED_NO_FSA);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getRegulatedTrafficDemandTactActivatedWithoutFsaFlightRate();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.REGULATED_DEMAND_RPL);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getRegulatedTrafficDemandRpl();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.REGULATED_DEMAND_PFD);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getRegulatedTrafficDemandPfd();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.REGULATED_DEMAND_IFPL);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getRegulatedTrafficDemandIfpl();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.REGULATED_DEMAND_TACT_ACTIVATED_FSA);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getRegulatedTrafficDemandTactActivatedWithFsaFlightRate();
      }

      modelToTrafficTypeIndex.add(TrafficTypes.REGULATED_DEMAND_SUSPENDED);
      row = new Object[trafficTypesSize];
      values.add(row);
      for (int i = 0; i < trafficTypesSize; i++) {
        row[i] = trafficTypes.get(i).getRegulatedTrafficDemandSuspendedFlightRate();
      }
    }
  }

  public boolean isTrafficLoadSelected() {
    return isTrafficLoadSelected;
  }

  public boolean isTrafficDemandSelected() {
    return isTrafficDemandSelected;
  }

  public boolean isRegulatedTrafficDemandSelected() {
    return isRegulatedTrafficDemandSelected;
  }

  /**
   * True only for the three group-total rows, letting callers treat totals differently from
   * subtype rows.
   */
  public boolean isTotalTrafficType(TrafficTypes trafficType) {
    return trafficType == TrafficTypes.LOAD || trafficType == TrafficTypes.DEMAND || trafficType == TrafficTypes.REGULATED_DEMAND;
  }

  /**
   * Excludes the six constants declared before LOAD, so only the group totals and their subtype
   * rows are selectable.
   */
  public boolean isTrafficTypeSelectable(TrafficTypes trafficType) {
    return trafficType != TrafficTypes.HOURLY_CAPACITY && trafficType != TrafficTypes.PEAK_OTMV
        && trafficType != TrafficTypes.SUSTAINED_OTMV && trafficType != TrafficTypes.SLOTS
        && trafficType != TrafficTypes.REROUTING && trafficType != TrafficTypes.TRAFFIC_TYPE;
  }

  /**
   * Matches values.size() because both lists are built from the same flags: entry mode gives four
   * leading rows in each, occupancy mode five, and each selected group adds eight.
   */
  public int getRowCount() {
    return rowNames.size();
  }

  /**
   * Column 0 returns the row label; other columns are shifted down by one into the interval array,
   * e.g. getValueAt(0, 1) in entry mode is the first interval's smallest hourly capacity.
   */
  public Object getValueAt(int row, int column) {
    return (column == 0 ? rowNames.get(row) : values.get(row)[column - 1]);
  }

  /**
   * Number of intervals plus one for the label column.
   */
  public int getColumnCount() {
    return columnNames.size();
  }

  public String getColumnName(int col) {
    return columnNames.get(col);
  }

  /**
   * Takes a model row index, translates it to its enum constant and buckets it by ordinal.
   * Example: entry mode with only demand selected, row 4 is DEMAND (ordinal 14), which is at least
   * DEMAND's 14 and below REGULATED_DEMAND's 22, so it maps to TD.
   */
  public TrafficType getTrafficType(int index) {
    int adjustedIndex = getTrafficTypeDetailed(index).ordinal();

    TrafficType type;
    if (adjustedIndex >= TrafficTypes.REGULATED_DEMAND.ordinal()) {
      type = TrafficType.RD;
    } else if (adjustedIndex >= TrafficTypes.DEMAND.ordinal()) {
      type = TrafficType.TD;
    } else {
      type = TrafficType.TL;
    }
    return type;
  }

  /**
   * Throws IndexOutOfBoundsException for an index outside the rows, as List.get does.
   */
  public TrafficTypes getTrafficTypeDetailed(int index) {
    return modelToTrafficTypeIndex.get(index);
  }
}
