/*
 * Edits, validates and applies OTMV thresholds for traffic count queries. showOtmvDialog fills an
 * OtmvDialog from the values stored in OccupancyPreferenceService for the query's type, id and
 * duration. Its Save handler runs autoComplete, then isValid, and only then createOtmvValues and
 * the save, so the parsing in createOtmvValues sees checked text. The second group of methods
 * turns stored Otmv intervals into per-position threshold arrays, converts them to null flags and
 * doubles, and scans the count values `[position][j][k]` for peak, sustained and counted
 * exceedances. The dialog's buttons share the dialog, the table model and the query key through
 * the anonymous listeners.
 */
package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import static selveria.cfmu.chmi.util.StringUtil.isBlank;
import static selveria.cfmu.chmi.util.StringUtil.isNotBlank;

import selveria.cfmu.chmi.controller.Controller;
import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.controller.atfcm.traffic.CountQueryHelper;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.OtmvValues;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TemporaryOtmvValues;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCounts;
import selveria.cfmu.chmi.preference.OccupancyPreferenceService;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.OtmvDialog;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.Otmv;
import selveria.cfmu.cua.domain.atfcm.Sustained;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

public class OtmvHelper {

  public static final int HIGH_OCCUPANCY_INACTIVE = 1;
  public static final int HIGH_OCCUPANCY_FIRST_DETECTION = 2;
  public static final int HIGH_OCCUPANCY_ALWAYS = 3;

  /**
   * Builds an OtmvValues from the dialog's current contents; blank text fields leave the matching
   * value unset. Non-numeric text makes Integer.parseInt throw NumberFormatException, which is why
   * Save calls isValid before this.
   */
  public static OtmvValues createOtmvValues(OtmvDialog otmvDialog) {
    OtmvValues otmvValues = new OtmvValues();
    if (isNotBlank(otmvDialog.getPeakOtmvTextField().getText())) {
      otmvValues.setPeakOtmv(Integer.parseInt(otmvDialog.getPeakOtmvTextField().getText()));
    }
    if (isNotBlank(otmvDialog.getSustainedOtmvTextField().getText())) {
      otmvValues.setSustainedOtmv(Integer.parseInt(otmvDialog.getSustainedOtmvTextField().getText()));
    }
    if (isNotBlank(otmvDialog.getHighOtmvOccurrenceTextField().getText())) {
      otmvValues.setHighOtmvOccurrence(Integer.parseInt(otmvDialog.getHighOtmvOccurrenceTextField().getText()));
    }
    if (isNotBlank(otmvDialog.getHighOtmvElapseTextField().getText())) {
      otmvValues.setHighOtmvElapse(Integer.parseInt(otmvDialog.getHighOtmvElapseTextField().getText()));
    }
    // Every table row becomes one entry, in the row order the table shows. Columns 0 to 5 are cast
    // to Date, TimeHHMM, TimeHHMM, Integer, Integer and String, so the table model must return
    // those types.
    List<TemporaryOtmvValues> temporaryOtmvValuesList = new LinkedList<TemporaryOtmvValues>();
    for (int i = 0; i < otmvDialog.getTemporalOverwritesTable().getRowCount(); i++) {
      TemporaryOtmvValues temporaryOtmvValues = new TemporaryOtmvValues();
      temporaryOtmvValues.setDate((Date) otmvDialog.getTemporalOverwritesTable().getValueAt(i, 0));
      temporaryOtmvValues.setWef((TimeHHMM) otmvDialog.getTemporalOverwritesTable().getValueAt(i, 1));
      temporaryOtmvValues.setUnt((TimeHHMM) otmvDialog.getTemporalOverwritesTable().getValueAt(i, 2));
      temporaryOtmvValues.setPeakOtmv((Integer) otmvDialog.getTemporalOverwritesTable().getValueAt(i, 3));
      temporaryOtmvValues.setSustainedOtmv((Integer) otmvDialog.getTemporalOverwritesTable().getValueAt(i, 4));
      temporaryOtmvValues.setRemark((String) otmvDialog.getTemporalOverwritesTable().getValueAt(i, 5));
      temporaryOtmvValuesList.add(temporaryOtmvValues);
    }
    otmvValues.setTemporaryOtmvValuesList(temporaryOtmvValuesList);
    return otmvValues;
  }

  /**
   * Looks up the stored values under the same type, id and duration key that showOtmvDialog uses
   * to load and save.
   */
  public static OtmvValues getOtmvValues(DbqCountGeneral query) {
    return OccupancyPreferenceService.getInstance().findOtmvValues(CountQueryHelper.getType(query.getSelection()),
        CountQueryHelper.getId(query.getSelection()), query.getDuration());
  }

  /**
   * Fills whichever of Occurrence and Elapse is blank with the other's text, e.g. Elapse "4" with
   * Occurrence blank sets Occurrence to "4". After the first branch runs, both fields are filled,
   * so the second branch does nothing.
   */
  public static void autoComplete(OtmvDialog otmvDialog) {
    if (isBlank(otmvDialog.getHighOtmvOccurrenceTextField().getText()) && isNotBlank(otmvDialog.getHighOtmvElapseTextField().getText())) {
      otmvDialog.getHighOtmvOccurrenceTextField().setText(otmvDialog.getHighOtmvElapseTextField().getText());
    }
    if (isNotBlank(otmvDialog.getHighOtmvOccurrenceTextField().getText()) && isBlank(otmvDialog.getHighOtmvElapseTextField().getText())) {
      otmvDialog.getHighOtmvElapseTextField().setText(otmvDialog.getHighOtmvOccurrenceTextField().getText());
    }
  }

  /**
   * Checks the dialog field by field and stops at the first failure. On failure it shows a warning
   * through the controller, moves focus to the offending field or table cell, and returns false.
   */
  public static boolean isValid(OtmvDialog otmvPanel, Controller controller) {
    // Equal values fail too, e.g. Peak 10 with Sustained 10 is rejected, and a blank in either
    // field skips the check.
    if (isNotBlank(otmvPanel.getPeakOtmvTextField().getText()) && isNotBlank(otmvPanel.getSustainedOtmvTextField().getText())
        && Integer.parseInt(otmvPanel.getPeakOtmvTextField().getText()) <= Integer.parseInt(otmvPanel.getSustainedOtmvTextField().getText())) {
      controller.notifyMessage(MessageLevel.WARNING, "Warning", "The Peak OTMV must be strictly greater than the Sustained OTMV     ", "",
          PromptOptions.OK);
      otmvPanel.getPeakOtmvTextField().requestFocus();
      return false;
    }
    if (isNotBlank(otmvPanel.getHighOtmvOccurrenceTextField().getText())
        && Integer.parseInt(otmvPanel.getHighOtmvOccurrenceTextField().getText()) <= 0) {
      controller.notifyMessage(MessageLevel.WARNING, "Warning", "The High OTMV Occurrence must be strictly greater than 0     ", "", PromptOptions.OK);
      otmvPanel.getHighOtmvOccurrenceTextField().requestFocus();
      return false;
    }
    if (isNotBlank(otmvPanel.getHighOtmvElapseTextField().getText())
        && Integer.parseInt(otmvPanel.getHighOtmvElapseTextField().getText()) <= 0) {
      controller.notifyMessage(MessageLevel.WARNING, "Warning", "The High OTMV Elapse must be strictly greater than 0     ", "", PromptOptions.OK);
      otmvPanel.getHighOtmvElapseTextField().requestFocus();
      return false;
    }
    // Occurrence may not exceed Elapse. Occurrence 3 with Elapse 5 passes; Occurrence 6 with
    // Elapse 5 fails.
    if (isNotBlank(otmvPanel.getHighOtmvOccurrenceTextField().getText()) && isNotBlank(otmvPanel.getHighOtmvElapseTextField().getText())
        && Integer.parseInt(otmvPanel.getHighOtmvOccurrenceTextField().getText()) > Integer.parseInt(otmvPanel.getHighOtmvElapseTextField().getText())) {
      controller.notifyMessage(MessageLevel.WARNING, "Warning", "The High OTMV Elapse must be greater than or equal to the High OTMV Occurrence     ", "",
          PromptOptions.OK);
      otmvPanel.getHighOtmvOccurrenceTextField().requestFocus();
      return false;
    }
    JTable temporalOverwritesTable = otmvPanel.getTemporalOverwritesTable();
    DateTime currentTime = DateHelper.createDateTime();
    // The list starts empty, and periods are appended in the order rows are read, one per row that
    // gets past the time checks.
    List<Period> periods = new ArrayList<Period>(new TreeSet<Period>());
    for (int i = 0; i < temporalOverwritesTable.getRowCount(); i++) {
      Date date = (Date) temporalOverwritesTable.getValueAt(i, 0);
      if (date == null) {
        controller.notifyMessage(MessageLevel.WARNING, "Warning", "The date must be defined for each Temporal OTMV Overwrite     ", "", PromptOptions.OK);
        moveCursorToTableCell(temporalOverwritesTable, i, 0);
        return false;
      }
      TimeHHMM wef = (TimeHHMM) temporalOverwritesTable.getValueAt(i, 1);
      if (wef == null) {
        controller.notifyMessage(MessageLevel.WARNING, "Warning", "The WEF must be defined for each Temporal OTMV Overwrite     ", "", PromptOptions.OK);
        moveCursorToTableCell(temporalOverwritesTable, i, 1);
        return false;
      }
      TimeHHMM unt = (TimeHHMM) temporalOverwritesTable.getValueAt(i, 2);
      if (unt == null) {
        controller.notifyMessage(MessageLevel.WARNING, "Warning", "The UNT must be defined for each Temporal OTMV Overwrite     ", "", PromptOptions.OK);
        moveCursorToTableCell(temporalOverwritesTable, i, 2);
        return false;
      }
      // A row whose date is earlier than the date DateHelper builds from the current time is
      // rejected.
      if (date.getTime() < DateHelper.createDate(currentTime).getTime()) {
        controller.notifyMessage(MessageLevel.WARNING, "Warning", "The date of applicability for each Temporal OTMV Overwrite should not be in the past     ", "", PromptOptions.OK);
        moveCursorToTableCell(temporalOverwritesTable, i, 0);
        return false;
      }
      // Equal WEF and UNT fail unless both are 00:00, and WEF later than UNT fails unless UNT is
      // 00:00. So 20:00 to 00:00 and 00:00 to 00:00 are accepted and run to the next midnight.
      if ((wef.getTime() == unt.getTime() && wef.getTime() > 0)
          || (wef.getTime() > unt.getTime() && unt.getTime() > 0)) {
        controller.notifyMessage(MessageLevel.WARNING, "Warning", "The WEF value should be lower than the UNT value     ", "", PromptOptions.OK);
        moveCursorToTableCell(temporalOverwritesTable, i, 2);
        return false;
      }
      // Start and end are absolute values, the date plus the time of day, so rows on different
      // dates can be compared.
      long startTime = date.getTime() + wef.getTime();
      long endTime = getOverMidnightTime(date, wef, unt);
      periods.add(new Period(startTime, endTime));
      Integer peakOtmv = (Integer) temporalOverwritesTable.getValueAt(i, 3);
      if (peakOtmv != null && peakOtmv.intValue() < 0) {
        controller.notifyMessage(MessageLevel.WARNING, "Warning", "The Peak OTMV must be greater than or equal to 0 for each Temporal OTMV Overwrite     ", "",
            PromptOptions.OK);
        moveCursorToTableCell(temporalOverwritesTable, i, 3);
        return false;
      }
      Integer sustainedOtmv = (Integer) temporalOverwritesTable.getValueAt(i, 4);
      if (sustainedOtmv != null && sustainedOtmv.intValue() < 0) {
        controller.notifyMessage(MessageLevel.WARNING, "Warning", "The Sustained OTMV must be greater than or equal to 0 for each Temporal OTMV Overwrite     ",
            "", PromptOptions.OK);
        moveCursorToTableCell(temporalOverwritesTable, i, 4);
        return false;
      }
      // Blank OTMVs in a row are allowed, but when both are given, Peak must be strictly above
      // Sustained, e.g. 12 and 12 fails.
      if (peakOtmv != null && sustainedOtmv != null && sustainedOtmv.intValue() >= peakOtmv.intValue()) {
        controller.notifyMessage(MessageLevel.WARNING, "Warning", "The Peak OTMV must be strictly greater than the Sustained OTMV for each Temporal OTMV Overwrite     ",
            "", PromptOptions.OK);
        moveCursorToTableCell(temporalOverwritesTable, i, 3);
        return false;
      }
    }
    // Compares each period with the period of the next row. An end later than the next start is an
    // overlap; an end equal to it is allowed, e.g. 08:00 to 10:00 then 10:00 to 12:00 passes. The
    // cursor goes to row i, since the period index equals the row index here.
    for (int i = 0; i < periods.size() - 1; i++) {
      if (periods.get(i).endTime > periods.get(i+1).startTime) {
        controller.notifyMessage(MessageLevel.WARNING, "Warning", "The Temporal OTMV Overwrites should not overlap with each other     ", "", PromptOptions.OK);
        moveCursorToTableCell(temporalOverwritesTable, i, 0);
        return false;
      }
    }
    return true;
  }

  /**
   * When WEF is before UNT, the end falls on the same date. Otherwise one day (24*60*60*1000
   * milliseconds) is added, e.g. WEF 20:00 and UNT 00:00 end at midnight after the given date.
   */
  private static long getOverMidnightTime(Date date, TimeHHMM wef, TimeHHMM unt) {
    return wef.getTime() < unt.getTime() ? date.getTime() + unt.getTime() : date.getTime() + 24 * 60 * 60 * 1000 + unt.getTime();
  }

  /**
   * Selects the single cell, scrolls it into view and focuses the table so the user lands on the
   * value to correct.
   */
  private static void moveCursorToTableCell(JTable table, int row, int column) {
    table.setRowSelectionInterval(row, row);
    table.setColumnSelectionInterval(column, column);
    scrollToVisible(table, row, column);
    table.requestFocus();
  }

  /**
   * Scrolls using the rectangle of the row's first cell. A null rectangle leaves the selection and
   * scroll position as they were.
   */
  private static void scrollToVisible(JTable table, int row, int column) {
    Rectangle rect = table.getCellRect(row, 0, true);
    if (rect == null) {
      return;
    }
    table.getSelectionModel().setSelectionInterval(row, row);
    table.scrollRectToVisible(rect);
  }

  /**
   * Gives one slot per entry of trafficCounts.getTrafficTypes(), holding the peak value of the
   * Otmv covering that slot. Slots no Otmv covers stay null, and where Otmvs overlap the later one
   * in the array wins.
   */
  public static Integer[] getPeakOtmvElementValues(TrafficCounts trafficCounts, Otmv[] otmvs) {
    Integer[] otmvElementValues = new Integer[trafficCounts.getTrafficTypes().size()];
    if (otmvs != null) {
      for (Otmv otmv : otmvs) {
        if (!otmv.isPeakNull()) {
          overwriteOtmvValues(trafficCounts, otmvElementValues, otmv.getWef(), otmv.getUnt(), otmv.getPeak());
        }
      }
    }
    return otmvElementValues;
  }

  /**
   * Same layout as the peak version, but it takes the value from each Otmv's Sustained and skips
   * Otmvs whose Sustained is null.
   */
  public static Integer[] getSustainedOtmvElementValues(TrafficCounts trafficCounts, Otmv[] otmvs) {
    Integer[] otmvElementValues = new Integer[trafficCounts.getTrafficTypes().size()];
    if (otmvs != null) {
      for (Otmv otmv : otmvs) {
        Sustained sustained = otmv.getSustained();
        if (sustained != null) {
          overwriteOtmvValues(trafficCounts, otmvElementValues, otmv.getWef(), otmv.getUnt(), sustained.getSustained());
        }
      }
    }
    return otmvElementValues;
  }

  /**
   * Marks each slot that has no threshold, so the scanning methods below can skip it.
   */
  public static boolean[] convertOtmvElementValuesToNullValues(Integer[] otmvElementValues) {
    boolean[] nullOtmvElementValues = new boolean[otmvElementValues.length];
    for (int i=0; i<otmvElementValues.length; i++) {
      nullOtmvElementValues[i] = otmvElementValues[i] == null;
    }
    return nullOtmvElementValues;
  }

  /**
   * Null slots become 0. Callers pair this array with the null flags, which decide whether a slot
   * is checked at all.
   */
  public static double[] convertOtmvElementValuesToDoubleValues(Integer[] otmvElementValues) {
    double[] doubleOtmvElementValues = new double[otmvElementValues.length];
    for (int i=0; i<otmvElementValues.length; i++) {
      doubleOtmvElementValues[i] = otmvElementValues[i] == null ? 0 : otmvElementValues[i].intValue();
    }
    return doubleOtmvElementValues;
  }

  /**
   * Maps the wef and unt times to fractional slot positions, truncates them, and clamps them to
   * the array. Then it fills from the start slot up to, but not including, the end slot, e.g.
   * positions 2.5 and 5.7 fill slots 2, 3 and 4. The fill is skipped when the interval starts at
   * or after the last slot or ends before slot 0.
   */
  private static void overwriteOtmvValues(TrafficCounts trafficCounts, Integer[] otmvValues, DateTime wef, DateTime unt, Integer value) {
    double startPosition = GeneralCountsHelper.getTimePosition(trafficCounts, wef);
    double endPosition = GeneralCountsHelper.getTimePosition(trafficCounts, unt);
    if (startPosition < otmvValues.length && endPosition >= 0.0) {
      int fromIndex = Math.max(0, (int) startPosition);
      int toIndex = Math.min(otmvValues.length, (int) endPosition);
      Arrays.fill(otmvValues, fromIndex, toIndex, value);
    }
  }

  /**
   * Returns true as soon as any j at any position from startIndex onward sums, over k, to strictly
   * more than that position's peak threshold. For example, a threshold of 20 with values 8, 7 and
   * 6 gives 21 and returns true. Positions without a threshold are ignored.
   */
  public static boolean isHighPeakOccupancy(boolean[] peakOtmvNull, double[] peakOtmv, double[][][] trafficCountValues, int startIndex) {
    for (int i=startIndex; i<trafficCountValues.length; i++) {
      if (!peakOtmvNull[i]) {
        for (int j=0; j<trafficCountValues[i].length; j++) {
          double sum = 0;
          for (int k=0; k<trafficCountValues[i][j].length; k++) {
            sum += trafficCountValues[i][j][k];
          }
          if (sum > peakOtmv[i]) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * For each j separately, slides a window of the last highElapse positions and counts how many
   * exceed the sustained threshold. It returns true once that count reaches highOccurrence. The j
   * range comes from trafficCountValues[0], so the array needs at least one row.
   */
  public static boolean isHighSustainedOccupancy(boolean[] sustainedOtmvNull, double[] sustainedOtmv, int highOccurrence, int highElapse, double[][][] trafficCountValues, int startIndex) {
    for (int j=0; j<trafficCountValues[0].length; j++) {
      // The window starts full of false entries, so the count at each step equals the true entries
      // among the last highElapse positions. With occurrence 2 and elapse 3, the flags true,
      // false, true reach 2 at the third position.
      List<Boolean> timeFrame = new LinkedList<Boolean>(Collections.nCopies(highElapse, false));
      int occurrence = 0;
      for (int i=startIndex; i<trafficCountValues.length; i++) {
        // A position without a threshold counts as not exceeded but still pushes the oldest flag
        // out. The count can only drop here, so no check is needed.
        if (sustainedOtmvNull[i]) {
          timeFrame.add(false);
          occurrence -= timeFrame.remove(0) ? 1 : 0;
        } else {
          double sum = 0;
          for (int k=0; k<trafficCountValues[i][j].length; k++) {
            sum += trafficCountValues[i][j][k];
          }
          boolean isOverSustainedOtmv = (sum > sustainedOtmv[i]);
          timeFrame.add(isOverSustainedOtmv);
          occurrence += isOverSustainedOtmv ? 1 : 0;
          // The oldest flag is dropped after each append, which keeps the window at exactly
          // highElapse entries.
          occurrence -= timeFrame.remove(0) ? 1 : 0;
          if (occurrence >= highOccurrence) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Counts positions from startIndex onward where at least one j exceeds the threshold. The break
   * after the first hit means each position adds at most 1, e.g. two exceeding j values at one
   * position still give one detection.
   */
  public static int getCountOverOtmv(boolean[] otmvNull, double[] otmvValues, double[][][] trafficCountValues, int startIndex) {
    int detections = 0;
    for (int i=startIndex; i<trafficCountValues.length; i++) {
      if (!otmvNull[i]) {
        for (int j=0; j<trafficCountValues[i].length; j++) {
          double sum = 0;
          for (int k=0; k<trafficCountValues[i][j].length; k++) {
            sum += trafficCountValues[i][j][k];
          }
          if (sum > otmvValues[i]) {
            ++detections;
            break;
          }
        }
      }
    }
    return detections;
  }

  /**
   * A new overwrite row gets the current date from DateHelper.createDate(); WEF, UNT, OTMVs and
   * remark are left unset for the user to fill in.
   */
  private static TemporaryOtmvValues createTemporaryOtmvValues() {
    TemporaryOtmvValues temporaryOtmvValues = new TemporaryOtmvValues();
    temporaryOtmvValues.setDate(DateHelper.createDate());
    return temporaryOtmvValues;
  }

  /**
   * Builds the dialog for the query's type, id and duration, loads stored values into it, wires
   * its buttons and shows it. The same three key values are captured by every listener, so load,
   * delete and save all address the same stored entry.
   */
  public static void showOtmvDialog(final TrafficCountsQueryControllerImpl controller, Frame owner, DbqCountGeneral query) {
    final OtmvDialog otmvDialog = new OtmvDialog(owner);
    final String type = CountQueryHelper.getType(query.getSelection());
    final String id = CountQueryHelper.getId(query.getSelection());
    final Integer duration = query.getDuration();
    otmvDialog.getWhereFieldLabel().setText(type);
    otmvDialog.getIsFieldLabel().setText(id);
    otmvDialog.getDurationFieldLabel().setText(Integer.toString(duration.intValue()));
    final TemporaryOtmvValuesTableModel temporaryOtmvValuesTableModel = new TemporaryOtmvValuesTableModel(otmvDialog.getTemporalOverwritesTable());
    otmvDialog.getTemporalOverwritesTable().setModel(temporaryOtmvValuesTableModel);
    otmvDialog.getTemporalOverwritesTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    temporaryOtmvValuesTableModel.setPreserveSelection(true);
    // Rows are sorted ascending by date, then by WEF.
    temporaryOtmvValuesTableModel.setSorting(0, ChmiSortableTableModel.SortingOrder.INC);
    temporaryOtmvValuesTableModel.setSorting(1, ChmiSortableTableModel.SortingOrder.INC);
    TableColumnModel temporalOverwritesTableColumnModel = otmvDialog.getTemporalOverwritesTable().getColumnModel();
    temporalOverwritesTableColumnModel.getColumn(0).setPreferredWidth(10); // Date
    temporalOverwritesTableColumnModel.getColumn(1).setPreferredWidth(10); // WEF
    temporalOverwritesTableColumnModel.getColumn(2).setPreferredWidth(10); // UNT
    temporalOverwritesTableColumnModel.getColumn(3).setPreferredWidth(30); // Peak OTMV
    temporalOverwritesTableColumnModel.getColumn(4).setPreferredWidth(50); // Sustained OTMV
    temporalOverwritesTableColumnModel.getColumn(5).setPreferredWidth(100); // Remark
    OtmvValues otmvValues = OccupancyPreferenceService.getInstance().findOtmvValues(type, id, duration);
    // Old temporal entries are deleted in the store before the loaded values are shown.
    OccupancyPreferenceService.getInstance().deleteOldTemporalOtmvValues(type, id, duration, otmvValues);
    if (otmvValues != null && otmvValues.getPeakOtmv() != null) {
      otmvDialog.getPeakOtmvTextField().setText(otmvValues.getPeakOtmv().toString());
    }
    if (otmvValues != null && otmvValues.getSustainedOtmv() != null) {
      otmvDialog.getSustainedOtmvTextField().setText(otmvValues.getSustainedOtmv().toString());
    }
    if (otmvValues != null && otmvValues.getHighOtmvOccurrence() != null) {
      otmvDialog.getHighOtmvOccurrenceTextField().setText(otmvValues.getHighOtmvOccurrence().toString());
    }
    if (otmvValues != null && otmvValues.getHighOtmvElapse() != null) {
      otmvDialog.getHighOtmvElapseTextField().setText(otmvValues.getHighOtmvElapse().toString());
    }
    // With no stored values, the fields and the overwrite table stay empty.
    if (otmvValues != null) {
      temporaryOtmvValuesTableModel.setContent(otmvValues.getTemporaryOtmvValuesList());
    }
    // Appends a new row and puts the cursor on the WEF column of the last row.
    otmvDialog.getAddButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        temporaryOtmvValuesTableModel.addRow(createTemporaryOtmvValues());
        moveCursorToTableCell(otmvDialog.getTemporalOverwritesTable(), temporaryOtmvValuesTableModel.getRowCount() - 1, 1);
      }
    });
    // Only the first selected row is removed; with nothing selected, the click does nothing.
    otmvDialog.getRemoveButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (temporaryOtmvValuesTableModel.getSelection().size() > 0) {
          temporaryOtmvValuesTableModel.removeRow((TemporaryOtmvValues) temporaryOtmvValuesTableModel.getSelection().get(0));
        }
      }
    });
    // Removes the stored values for this key and closes without running any validation.
    otmvDialog.getDeleteButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        OccupancyPreferenceService.getInstance().deleteOtmvValues(type, id, duration);
        otmvDialog.setVisible(false);
        otmvDialog.dispose();
      }
    });
    otmvDialog.getSaveButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Stopping an active cell editor commits the value being typed into the model, so
        // validation and createOtmvValues read it.
        if (null != otmvDialog.getTemporalOverwritesTable().getCellEditor()) {
          otmvDialog.getTemporalOverwritesTable().getCellEditor().stopCellEditing();
        }
        OtmvHelper.autoComplete(otmvDialog);
        // If validation fails, nothing is saved and the dialog stays open with focus on the faulty
        // field.
        if (OtmvHelper.isValid(otmvDialog, controller)) {
          OccupancyPreferenceService.getInstance().saveOtmvValues(type, id, duration, OtmvHelper.createOtmvValues(otmvDialog));
          otmvDialog.setVisible(false);
          otmvDialog.dispose();
        }
      }
    });
    otmvDialog.getCancelButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        otmvDialog.setVisible(false);
        otmvDialog.dispose();
      }
    });
    // The dialog is sized to its contents and centred on the desktop frame before it is shown.
    otmvDialog.pack();
    otmvDialog.setLocationRelativeTo(DesktopManager.getInstance().getDesktopFrame());
    otmvDialog.setVisible(true);
  }

  /**
   * Absolute time span of one overwrite row, in the units returned by Date.getTime and
   * TimeHHMM.getTime; compareTo orders periods by start time alone.
   */
  private static class Period implements Comparable<Period> {
    private long startTime;
    private long endTime;

    public Period(long startTime, long endTime) {
      this.startTime = startTime;
      this.endTime = endTime;
    }

    public int compareTo(Period period) {
      return this.startTime < period.startTime ? -1 : this.startTime == period.startTime ? 0 : 1;
    }
  }
}
