/*
 * Supplies a read-only Swing table model that shows one row per StdRtAdapter, holding the
 * alternate routes evaluated for a flight. The constructor builds seventeen column configurators,
 * each with a header, a tooltip, a value class, a comparator, a renderer and a filter, and passes
 * them to the sortable base model. getValueAt maps each column index to a value taken from the row
 * adapter, and getPrintFormats supplies one Format per column. All three must keep the same column
 * order. Number fields are turned into decimal strings, and the evaluation fields are blanked for
 * request statuses A and I.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes;

import selveria.cfmu.chmi.format.CdrCategoryFormat;
import selveria.cfmu.chmi.format.EnumDescriptionFormat;
import selveria.cfmu.chmi.format.StdRouteIdFormat;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.CdrCategoryComparator;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.util.StdRouteIdComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.TableFilter;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.StdRtAdapter;
import selveria.cfmu.cua.domain.atfcm.CdrCategory;
import selveria.cfmu.cua.domain.atfcm.ReroutingRequestStatus;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;

import java.awt.Component;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Comparator;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Rows are StdRtAdapter objects, and cell values are pulled through getValueAt using the column
 * index fixed by the configurator array.
 */
public class FlightAlternateRoutesTableModel extends
    ChmiSortableTableModel<StdRtAdapter> {

  private static final long serialVersionUID = 1L;

  /**
   * Constructor:
   * 
   * @param table
   */
  public FlightAlternateRoutesTableModel(JTable table,
      TableFilter<ReroutingRouteType> routeTypeFilter,
      TableFilter<ReroutingRequestStatus> ifpsCompliantOnlyFilter) {
    // The configurators are built by a static helper because nothing in the instance can be used
    // before the super constructor runs; the two filters are wired into the Error and Type
    // columns.
    super(getConfigurators(routeTypeFilter, ifpsCompliantOnlyFilter), table);
  }

  /**
   * The position of each configurator in the array is the column index that getValueAt switches
   * on, so inserting or reordering a column means changing getValueAt and getPrintFormats to
   * match.
   */
  private static TableColumnConfigurator<?>[] getConfigurators(
      TableFilter<ReroutingRouteType> routeTypeFilter,
      TableFilter<ReroutingRequestStatus> ifpsCompliantOnlyFilter) {
    // Number columns are declared as String because getValueAt returns their values as text;
    // StringIntegerComparator sorts them by number, and RightAlignedColorRenderer aligns them like
    // numbers. Only the Error and Type filters receive an outside TableFilter; every other filter
    // gets null.
    return new TableColumnConfigurator<?>[] {
        new TableColumnConfigurator<String>(
            "S",
            "Status of Reroute Evaluation process",
            String.class,
            new StringComparator(),
            new ColorRenderer(),
            null,
            new ExpressionTableColumnFilter<String>("S",
                                                    null,
                                                    null)),
        new TableColumnConfigurator<StdRouteId>(
            "Route ID",
            "Route ID",
            StdRouteId.class,
            new StdRouteIdComparator(),
            new ColorRenderer(new StdRouteIdFormat()),
            null,
            new ExpressionTableColumnFilter<StdRouteId>(
                                                        "Route ID",
                                                        null,
                                                        new StdRouteIdFormat())),
        new TableColumnConfigurator<CdrCategory>(
            "CDR",
            "Worst CDR",
            CdrCategory.class,
            new CdrCategoryComparator(),
            new ColorRenderer(new CdrCategoryFormat()),
            null,
            new ExpressionTableColumnFilter<CdrCategory>(
                                                         "CDR",
                                                         null,
                                                         new CdrCategoryFormat())),
        new TableColumnConfigurator<ReroutingRequestStatus>(
            "Error",
            "Error Code",
            ReroutingRequestStatus.class,
            new EnumComparator(),
            new ColorRenderer(EnumDescriptionFormat.getInstance()),
            null,
            new ExpressionTableColumnFilter<ReroutingRequestStatus>(
                                                              "ERROR",
                                                              ifpsCompliantOnlyFilter,
                                                              null)),
        new TableColumnConfigurator<String>(
            "TOT",
            "New Take Off Time",
            String.class,
            new StringComparator(),
            new ColorRenderer(),
            null,
            new ExpressionTableColumnFilter<String>(
                                                    "TOT",
                                                    null,
                                                    null)),
        new TableColumnConfigurator<String>(
            "S+Delay",
            "New calculated Shift+Delay",
            String.class,
            new StringIntegerComparator(),
            new RightAlignedColorRenderer(),
            null,
            new ExpressionTableColumnFilter<String>(
                                                    "S+Delay",
                                                    null,
                                                    null)),
        new TableColumnConfigurator<String>(
            "Diff",
            "Difference in minutes compared to current Shift+Delay",
            String.class,
            new StringIntegerComparator(),
            new RightAlignedColorRenderer(),
            null,
            new ExpressionTableColumnFilter<String>("Diff",
                                                    null,
                                                    null)),
        new TableColumnConfigurator<String>("EET",
                                            "Estimated Elapsed Time",
                                            String.class,
                                            new StringIntegerComparator(),
                                            new RightAlignedColorRenderer(),
                                            null,
                                            new ExpressionTableColumnFilter<String>(
                                                                                    "EET",
                                                                                    null,
                                                                                    null)),
        new TableColumnConfigurator<String>(
            "Diff",
            "Difference in minutes compared to current length",
            String.class,
            new StringIntegerComparator(),
            new RightAlignedColorRenderer(),
            null,
            new ExpressionTableColumnFilter<String>("Diff",
                                                    null,
                                                    null)),
        new TableColumnConfigurator<String>(
            "NM",
            "Length of the new route in Nautical Miles",
            String.class,
            new StringIntegerComparator(),
            new RightAlignedColorRenderer(),
            null,
            new ExpressionTableColumnFilter<String>("NM",
                                                    null,
                                                    null)),
        new TableColumnConfigurator<String>(
            "Diff",
            "Difference in Nautical Miles compared to current length",
            String.class,
            new StringIntegerComparator(),
            new RightAlignedColorRenderer(),
            null,
            new ExpressionTableColumnFilter<String>("Diff",
                                                    null,
                                                    null)),
        new TableColumnConfigurator<String>(
            "FCI",
            "Fuel Consumption Indicator (KG)",
            String.class,
            new StringIntegerComparator(),
            new RightAlignedColorRenderer(),
            null,
            new ExpressionTableColumnFilter<String>("FCI",
                                                    null,
                                                    null)),
        new TableColumnConfigurator<String>(
            "Diff",
            "Difference compared to current fuel consumption indicator",
            String.class,
            new StringIntegerComparator(),
            new RightAlignedColorRenderer(),
            null,
            new ExpressionTableColumnFilter<String>("Diff",
                                                    null,
                                                    null)),
        new TableColumnConfigurator<String>(
            "RCI",
            "Route Charge Indicator (EUR)",
            String.class,
            new StringIntegerComparator(),
            new RightAlignedColorRenderer(),
            null,
            new ExpressionTableColumnFilter<String>("RCI",
                                                    null,
                                                    null)),
        new TableColumnConfigurator<String>(
            "Diff",
            "Difference compared to current route charge indicator",
            String.class,
            new StringIntegerComparator(),
            new RightAlignedColorRenderer(),
            null,
            new ExpressionTableColumnFilter<String>("Diff",
                                                    null,
                                                    null)),
        new TableColumnConfigurator<String>(
            "REGUL+",
            "Identifier of the Most Penalising Regulation",
            String.class,
            new StringComparator(),
            new ColorRenderer(),
            null,
            new ExpressionTableColumnFilter<String>("REGUL+",
                                                    null,
                                                    null)),
        new TableColumnConfigurator<ReroutingRouteType>(
            "Type",
            "Type", ReroutingRouteType.class,
            new RouteTypeComparator(),
            new ColorRenderer(new RouteTypeFormat()), null,
            new ExpressionTableColumnFilter<ReroutingRouteType>("Type",
                                                                routeTypeFilter,
                                                                new RouteTypeFormat()))};
  }

  /**
   * One Format per column, in the same order as the configurators, so a printed cell at index n
   * uses entry n; the Route ID, CDR and Type columns have their own formats, and every other
   * column, Error included, goes through StringFormat.
   */
  public static Format[] getPrintFormats() {
    return new Format[] {
        new StringFormat(),
        new StdRouteIdFormat(),
        new CdrCategoryFormat(),
        new StringFormat(),
        new StringFormat(),
        new StringFormat(),
        new StringFormat(),
        new StringFormat(),
        new StringFormat(),
        new StringFormat(),
        new StringFormat(),
        new StringFormat(),
        new StringFormat(),
        new StringFormat(),
        new StringFormat(),
        new StringFormat(),
        new RouteTypeFormat()};
  }

  /**
   * {@inheritDoc}
   * 
   * @see selveria.cfmu.chmi.view.ChmiSortableTableModel#getValueAt
   *      (java.lang.Object, int, java.lang.Class)
   */
  @SuppressWarnings("unchecked")
  @Override
  protected <F> F getValueAt(StdRtAdapter rowObject, int column,
      Class<F> columnClass) {
    // The unchecked casts depend on each returned value matching the class declared for that
    // column in getConfigurators; a mismatch shows up only later, as a ClassCastException in
    // whatever code reads the cell.
    switch (column) {
    case 0:
      // A null status becomes an empty string, so the String comparator and filter for this column
      // always get a non-null value.
      return rowObject.getStatus() != null ? (F) rowObject.getStatus()
          : (F) "";
    case 1:
      return (F) rowObject.getStdRouteId();
    case 2:
      // The CDR category is shown only for route types other than GR and UR; a GR or UR route gets
      // null in this column. This case reads getStdRouteId() without a null check, so every row
      // must carry a route id.
      final ReroutingRouteType type = rowObject.getStdRouteId().getRouteType();
      return type != ReroutingRouteType.GR && type != ReroutingRouteType.UR
          ? (F) rowObject.getCdrCategory()
          : null;
    case 3:
      // The raw status enum is returned here, because canDisplay and the Error column filter both
      // work on the enum itself.
      return (F) rowObject.getReroutingRequestStatus();
    case 4:
      // When canDisplay is false, this and every later evaluation column up to REGUL+ show an
      // empty string, whatever values the adapter holds.
      return canDisplay(rowObject)
          ? rowObject.getTot() != null ? (F) rowObject.getTot() : (F) ""
          : (F) "";
    case 5:
      // The delay is turned into plain decimal text, for example 15 becomes "15", so that
      // StringIntegerComparator can sort it numerically; a missing delay shows as "".
      return canDisplay(rowObject)
          ? rowObject.getDelay() == null
              ? (F) ""
              : (F) Integer.toString(rowObject.getDelay().intValue())
          : (F) "";
    case 6:
      // The diff columns can be negative, for example -7 becomes "-7", which Integer.parseInt in
      // the comparator still reads as a number.
      return canDisplay(rowObject)
          ? rowObject.getDiffDelay() == null
              ? (F) ""
              : (F) Integer.toString(rowObject.getDiffDelay().intValue())
          : (F) "";
    case 7:
      // Same pattern as the delay column: a present value becomes its decimal string, and a null
      // value becomes "".
      return canDisplay(rowObject)
          ? rowObject.getEet() == null ? (F) "" : (F) Integer.toString(rowObject.getEet().intValue())
          : (F) "";
    case 8:
      return canDisplay(rowObject)
          ? rowObject.getDiffEet() == null
              ? (F) ""
              : (F) Integer.toString(rowObject.getDiffEet().intValue())
          : (F) "";
    case 9:
      // The null check is written the other way round from the diff columns, but the result is the
      // same: a present length becomes a number string, and null becomes "".
      return canDisplay(rowObject)
          ? rowObject.getRouteLength() != null
              ? (F) Integer.toString(rowObject.getRouteLength().intValue())
              : (F) ""
          : (F) "";
    case 10:
      return canDisplay(rowObject)
          ? rowObject.getDiffRouteLength() == null
              ? (F) ""
              : (F) Integer.toString(rowObject.getDiffRouteLength().intValue())
          : (F) "";
    case 11:
      // intValue() drops any fractional part if the getter returns a non-integer Number, so the
      // cell shows whole units only.
      return canDisplay(rowObject)
          ? rowObject.getFuelConsumption() != null
              ? (F) Integer.toString(rowObject.getFuelConsumption().intValue())
              : (F) ""
          : (F) "";
    case 12:
      return canDisplay(rowObject)
          ? rowObject.getDiffFuelConsumption() == null
              ? (F) ""
              : (F) Integer.toString(rowObject.getDiffFuelConsumption().intValue())
          : (F) "";
    case 13:
      // Route charges follow the same visible, non-null rule as the other number columns.
      return canDisplay(rowObject)
          ? rowObject.getRouteCharges() != null
              ? (F) Integer.toString(rowObject.getRouteCharges().intValue())
              : (F) ""
          : (F) "";
    case 14:
      return canDisplay(rowObject)
          ? rowObject.getDiffRouteCharges() == null
              ? (F) ""
              : (F) Integer.toString(rowObject.getDiffRouteCharges().intValue())
          : (F) "";
    case 15:
      // The regulation id is returned as it is, and a null id becomes "" so the String comparator
      // and filter never see null.
      return canDisplay(rowObject)
          ? rowObject.getRegulationId() != null
              ? (F) rowObject.getRegulationId()
              : (F) ""
          : (F) "";
    case 16:
      // The Type column returns the enum itself, which RouteTypeComparator orders and
      // RouteTypeFormat turns into text.
      return (F) rowObject.getStdRouteId().getRouteType();
    default:
      // Any index outside 0 to 16 fails here, with the bad index given as the exception message.
      throw new IndexOutOfBoundsException(Integer.toString(column));
    }
  }

  /**
   * Evaluation values are hidden for the request statuses A and I.
   */
  private static boolean canDisplay(StdRtAdapter rowObject) {
    final ReroutingRequestStatus status = rowObject.getReroutingRequestStatus();
    return status != ReroutingRequestStatus.A && status != ReroutingRequestStatus.I;
  }

  /**
   * {@inheritDoc}
   * 
   * @see selveria.cfmu.chmi.view.ChmiSortableTableModel#setValueAt(java.lang.Object,
   *      java.lang.Object, int)
   */
  @Override
  protected <F> void setValueAt(StdRtAdapter rowObject, F aValue, int column) {}

  /**
   * Special string comparator to compare integer mapped to string as numbers
   */
  private static class StringIntegerComparator implements Comparator<String> {

    // Evaluates if both strings are Integer or not. If yes, compare them as
    // integer, if not, compare them as strings
    @Override
    public int compare(String s1, String s2) {
      // Both strings must parse for a numeric comparison; if either one fails, both are compared
      // as strings. For example, "" and "10" fall back to String.compareTo, which puts the empty
      // cell first.
      boolean isInteger = false;
      int i1 = 0;
      int i2 = 0;

      try {
        i1 = Integer.parseInt(s1);
        // If s1 parses but s2 does not, the exception is thrown here, and i1 is ignored because
        // isInteger is still false.
        i2 = Integer.parseInt(s2);
        isInteger = true;
      } catch (final NumberFormatException nfe) {
        isInteger = false;
      }
      if (isInteger) {
        // For example, "9" against "10" gives 9 - 10 = -1, so 9 sorts first, whereas comparing
        // them as strings would put "10" first.
        return i1 - i2;
      } else {
        // The plain String comparison is lexicographic, so mixed text cells sort by character
        // code.
        return s1.compareTo(s2);
      }
    }
  }

  /**
   * Orders the route types with GR first and UR second. SR compares greater than every other type,
   * and any type not listed returns -1 as the first argument.
   */
  private static class RouteTypeComparator implements
      Comparator<ReroutingRouteType> {

    @Override
    public int compare(ReroutingRouteType r1, ReroutingRouteType r2) {
      if (r1 == ReroutingRouteType.GR) {
        // GR equals only GR; against any other type it comes first.
        return r2 == ReroutingRouteType.GR ? 0 : -1;
      } else if (r1 == ReroutingRouteType.UR) {
        if (r2 == ReroutingRouteType.GR) {
          // UR comes after GR, equals only UR, and comes before every other type.
          return 1;
        } else return r2 == ReroutingRouteType.UR ? 0 : -1;
      } else if (r1 == ReroutingRouteType.SR) {
        // SR equals only SR and comes after every other type.
        return r2 == ReroutingRouteType.SR ? 0 : 1;
      }
      // Reached only when r1 is none of GR, UR or SR; it then sorts first, whatever r2 is.
      return -1;
    }
  }

  /**
   * Turns a route type into its toString text for the Type column, its filter and printing.
   */
  private static class RouteTypeFormat extends Format {

    private static final long serialVersionUID = 1L;

    /**
     * {@inheritDoc}
     * 
     * @see java.text.Format#format(java.lang.Object,
     *      java.lang.StringBuffer, java.text.FieldPosition)
     */
    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo,
        FieldPosition pos) {
      // A null cell value appends nothing, so the buffer is returned unchanged, which prints as an
      // empty cell.
      if (obj != null) {
        // The cast assumes every non-null value is a ReroutingRouteType; any other object throws
        // ClassCastException.
        toAppendTo.append(((ReroutingRouteType) obj).toString());
      }
      return toAppendTo;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.text.Format#parseObject(java.lang.String,
     *      java.text.ParsePosition)
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
      // Parsing always returns null and leaves pos unchanged, so this format offers no way to turn
      // text back into a route type.
      return null;
    }
  }

  /**
   * Renderer for the number-string columns: it keeps ColorRenderer's colouring and adds right
   * alignment.
   */
  private static class RightAlignedColorRenderer extends ColorRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * Constructor:
     */
    public RightAlignedColorRenderer() {
      // A null is passed to the ColorRenderer constructor, unlike the Route ID, CDR, Error and
      // Type renderers, which are each given a Format.
      super(null);
    }

    /**
     * {@inheritDoc}
     * 
     * @see selveria.cfmu.chmi.view.atfcm.ColorRenderer
     *      #getTableCellRendererComponent
     *      (javax.swing.JTable, java.lang.Object, boolean, boolean,
     *      int, int)
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      // The alignment is set again on every call, before delegating, so each cell this renderer
      // paints is right-aligned.
      setHorizontalAlignment(SwingConstants.RIGHT);
      return super.getTableCellRendererComponent(table,
                                                 value,
                                                 isSelected,
                                                 hasFocus,
                                                 row,
                                                 column);
    }
  }
}
