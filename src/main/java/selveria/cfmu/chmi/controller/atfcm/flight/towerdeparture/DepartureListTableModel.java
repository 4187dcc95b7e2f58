/*
 * Provides the Swing table model for a list of departing flights, with two column layouts chosen
 * by the isAd flag: thirteen columns when it is true, and fourteen when it is false, with an extra
 * ADEP column right after ARCID. The static getConfigurators builds each column's header,
 * description, comparator, colour-wrapped renderer and filter. getPrintFormats returns one
 * java.text.Format per column for printing, and getValueAt maps each column index to a getter on
 * the row's DepartureListModelAdapter. For a given flag all three must list the columns in the
 * same order, and the isAd field must match the configurators currently installed; the constructor
 * and resetConfigurators keep the two in step.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.controller.atfcm.util.DateTimeAndModelComparator;
import selveria.cfmu.chmi.controller.atfcm.util.DepartureToleranceComparator;
import selveria.cfmu.chmi.controller.atfcm.util.EorCtotComparator;
import selveria.cfmu.chmi.controller.atfcm.util.TimeUtil;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.DefaultEnumFormatWithNull;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.DateTimeAndModel;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.util.FormattedTextComparator;
import selveria.cfmu.chmi.util.IntegerComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.TableFilter;
import selveria.cfmu.chmi.view.atfcm.Atot;
import selveria.cfmu.chmi.view.atfcm.AtotFormat;
import selveria.cfmu.chmi.view.atfcm.AtotRenderer;
import selveria.cfmu.chmi.view.atfcm.ColorCellRenderer;
import selveria.cfmu.chmi.view.atfcm.EorCtot;
import selveria.cfmu.chmi.view.atfcm.EorCtotFormat;
import selveria.cfmu.chmi.view.atfcm.FormatRenderer;
import selveria.cfmu.chmi.view.atfcm.RowColorProvider;
import selveria.cfmu.chmi.view.atfcm.TimeAndModelFormat;
import selveria.cfmu.chmi.view.atfcm.ToleranceFormat;
import selveria.cfmu.chmi.view.atfcm.ToleranceRenderer;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.DepartureListModelAdapter;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FlightType;

import java.text.Format;

import javax.swing.JTable;

/**
 * Rows are DepartureListModelAdapter objects. getValueAt and setValueAt override the superclass
 * hooks, which receive a row object and a column index rather than a row index, so every cell
 * value is pulled straight from the adapter each time it is read.
 */
public class DepartureListTableModel extends ChmiHidableAndSortableTableModel<DepartureListModelAdapter> {

    /**
     * Fixed serialization version for the model; changing it makes previously serialized instances
     * incompatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Selects which index mapping getValueAt uses: true for the 13-column layout and false for the
     * 14-column layout that has ADEP at index 2. It must equal the flag last passed to
     * getConfigurators for the installed columns. If they disagree, every index from 2 upward
     * reads the neighbouring column's getter, and index 13 throws in the 13-column mapping.
     */
    private boolean isAd;

    /**
     * Builds the model with the column set for the given flag. actualFilter is attached only to
     * the flight-type column T, and colorProvider is shared by every cell renderer through
     * ColorCellRenderer.
     */
    public DepartureListTableModel(JTable table,
                                   TableFilter<FlightType> actualFilter,
                                   boolean isAd,
                                   RowColorProvider<DepartureListModelAdapter> colorProvider) {
        // getConfigurators is static, so the column array can be built here before the superclass
        // constructor runs; the isAd field is only assigned after that constructor returns.
        super(getConfigurators(actualFilter, isAd, colorProvider), table);
        // Records the flag that getValueAt uses to interpret column indexes, matching the layout
        // just handed to the superclass.
        this.isAd = isAd;
    }

    /**
     * Replaces the whole column layout at runtime from new arguments, including a possibly
     * different flag, flight-type filter and colour provider. Every configurator, renderer and
     * filter is rebuilt rather than adjusted in place.
     */
    public void resetConfigurators(TableFilter<FlightType> actualFilter,
                                   boolean isAd,
                                   RowColorProvider<DepartureListModelAdapter> colorProvider) {
        // The flag is updated before the new configurators are installed. If installing them
        // causes cells to be read, those reads already use the index mapping that fits the new
        // columns; swapping the order would let the old mapping read the new layout.
        this.isAd = isAd;
        // getConfigurators creates new configurator objects on each call, so nothing from the
        // previous layout, including the old colorProvider and actualFilter, is kept.
        setConfigurators(getConfigurators(actualFilter, isAd, colorProvider));
    }

    /**
     * Returns a fresh array of column configurators for the chosen layout. Each entry gives the
     * header, a longer description, the value class, a comparator for sorting, a renderer wrapped
     * in ColorCellRenderer with the shared colorProvider, a null sixth argument, and an
     * ExpressionTableColumnFilter named after the header. Only the T column's filter receives
     * actualFilter; every other filter gets null in that position. The array order defines the
     * column indexes that getValueAt and getPrintFormats rely on.
     */
    public static TableColumnConfigurator<?>[] getConfigurators(TableFilter<FlightType> actualFilter,
                                                                boolean isAd,
                                                                RowColorProvider<DepartureListModelAdapter> colorProvider) {

        // The two branches share every column except three differences. The false branch inserts
        // ADEP at index 2, describes TOT as taken over a set of aerodromes instead of one, and
        // renders A/TTOT with a plain FormatRenderer instead of AtotRenderer.
        if (isAd) {
            // Layout for isAd true, 13 columns indexed 0 to 12: TOT, ARCID, EOBT, E/CTOT, TAXI,
            // SID, STAT, A/TTOT, DEVIAT, TW, ADES, ATYP, T. TOT, EOBT, E/CTOT and A/TTOT give the
            // same kind of Format to both their renderer and their filter. TW renders with
            // ToleranceRenderer but filters with ToleranceFormat. A/TTOT is sorted by a
            // FormattedTextComparator built on AtotFormat instead of a type-specific comparator.
            // The plain columns use FormatRenderer with no format and a filter with no format.
            return new TableColumnConfigurator<?>[] {
                                                     new TableColumnConfigurator<DateTimeAndModel>("TOT",
                                                                                                   "Departure Aerodrome Take Off Time",
                                                                                                   DateTimeAndModel.class,
                                                                                                   new DateTimeAndModelComparator(),
                                                                                                   new ColorCellRenderer(colorProvider,
                                                                                                                         new FormatRenderer(new TimeAndModelFormat())),
                                                                                                   null,
                                                                                                   new ExpressionTableColumnFilter<DateTimeAndModel>(
                                                                                                                                                     "TOT",
                                                                                                                                                     null,
                                                                                                                                                     new TimeAndModelFormat())),
                                                     new TableColumnConfigurator<String>("ARCID",
                                                                                         "Aircraft Identification",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorCellRenderer(colorProvider,
                                                                                                               new FormatRenderer()),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "ARCID",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<DateTime>("EOBT",
                                                                                           "Last received Estimated Off Block Time",
                                                                                           DateTime.class,
                                                                                           new DateTimeComparator(),
                                                                                           new ColorCellRenderer(colorProvider,
                                                                                                                 new FormatRenderer(new DateTimeFormat(
                                                                                                                                                       "HH:mm"))),
                                                                                           null,
                                                                                           new ExpressionTableColumnFilter<DateTime>(
                                                                                                                                     "EOBT",
                                                                                                                                     null,
                                                                                                                                     new DateTimeFormat(
                                                                                                                                                        "HH:mm"))),
                                                     new TableColumnConfigurator<EorCtot>("E/CTOT",
                                                                                          "Estimated or Calculated Take Off Time",
                                                                                          EorCtot.class,
                                                                                          new EorCtotComparator(),
                                                                                          new ColorCellRenderer(colorProvider,
                                                                                                                new FormatRenderer(new EorCtotFormat())),
                                                                                          null,
                                                                                          new ExpressionTableColumnFilter<EorCtot>(
                                                                                                                                   "E/CTOT",
                                                                                                                                   null,
                                                                                                                                   new EorCtotFormat())),
                                                     new TableColumnConfigurator<Integer>("TAXI",
                                                                                          "Actual Taxi Time",
                                                                                          Integer.class,
                                                                                          new IntegerComparator(),
                                                                                          new ColorCellRenderer(colorProvider,
                                                                                                                new FormatRenderer()),
                                                                                          null,
                                                                                          new ExpressionTableColumnFilter<Integer>(
                                                                                                                                   "TAXI",
                                                                                                                                   null,
                                                                                                                                   null)),
                                                     new TableColumnConfigurator<String>("SID",
                                                                                         "Fixed connecting point of the Departure Procedure",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorCellRenderer(colorProvider,
                                                                                                               new FormatRenderer()),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "SID",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<String>("STAT",
                                                                                         "Status of the flight",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorCellRenderer(colorProvider,
                                                                                                               new FormatRenderer()),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "STAT",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<Atot>("A/TTOT",
                                                                                       "Take Off Time info from Aerodrome of Departure",
                                                                                       Atot.class,
                                                                                       new FormattedTextComparator(
                                                                                                                   new AtotFormat()),
                                                                                       new ColorCellRenderer(colorProvider,
                                                                                                             new AtotRenderer(new AtotFormat())),
                                                                                       null,
                                                                                       new ExpressionTableColumnFilter<Atot>(
                                                                                                                             "A/TTOT",
                                                                                                                             null,
                                                                                                                             new AtotFormat())),
                                                     new TableColumnConfigurator<String>("DEVIAT",
                                                                                         "Difference between Actual Take Off Time and planned Calculcated Take Off Time",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorCellRenderer(colorProvider,
                                                                                                               new FormatRenderer()),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "DEVIAT",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<DepartureTolerance>("TW",
                                                                                                     "<html><body>Slot Tolerance Window for Regulated Flights or <br>Departure Tolerance Window for Non-Regulated Flights</body></html>",
                                                                                                     DepartureTolerance.class,
                                                                                                     new DepartureToleranceComparator(),
                                                                                                     new ColorCellRenderer(colorProvider,
                                                                                                                           new ToleranceRenderer()),
                                                                                                     null,
                                                                                                     new ExpressionTableColumnFilter<DepartureTolerance>(
                                                                                                                                                         "TW",
                                                                                                                                                         null,
                                                                                                                                                         new ToleranceFormat())),
                                                     new TableColumnConfigurator<String>("ADES",
                                                                                         "Aerodrome of Destination",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorCellRenderer(colorProvider,
                                                                                                               new FormatRenderer()),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "ADES",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<String>("ATYP",
                                                                                         "ICAO Identifier of the Aircraft Type",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorCellRenderer(colorProvider,
                                                                                                               new FormatRenderer()),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "ATYP",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<FlightType>("T",
                                                                                             "Type of Flight Data",
                                                                                             FlightType.class,
                                                                                             new EnumComparator(),
                                                                                             new ColorCellRenderer(colorProvider,
                                                                                                                   new FormatRenderer()),
                                                                                             null,
                                                                                             new ExpressionTableColumnFilter<FlightType>(
                                                                                                                                         "T",
                                                                                                                                         actualFilter,
                                                                                                                                         null)) };
        } else {
            // Layout for isAd false, 14 columns indexed 0 to 13: TOT, ARCID, ADEP, EOBT, E/CTOT,
            // TAXI, SID, STAT, A/TTOT, DEVIAT, TW, ADES, ATYP, T. Every column from EOBT onward
            // sits one index higher than in the other layout, which is why getValueAt has a
            // separate switch for this case. Adding, removing or moving a column here needs the
            // same change in the false branches of getPrintFormats and getValueAt, or printing and
            // cell values will drift out of line with the headers.
            return new TableColumnConfigurator<?>[] {
                                                     new TableColumnConfigurator<DateTimeAndModel>("TOT",
                                                                                                   "Departure Set of Aerodromes Take Off Time",
                                                                                                   DateTimeAndModel.class,
                                                                                                   new DateTimeAndModelComparator(),
                                                                                                   new ColorCellRenderer(colorProvider,
                                                                                                                         new FormatRenderer(new TimeAndModelFormat())),
                                                                                                   null,
                                                                                                   new ExpressionTableColumnFilter<DateTimeAndModel>(
                                                                                                                                                     "TOT",
                                                                                                                                                     null,
                                                                                                                                                     new TimeAndModelFormat())),
                                                     new TableColumnConfigurator<String>("ARCID",
                                                                                         "Aircraft Identification",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorCellRenderer(colorProvider,
                                                                                                               new FormatRenderer()),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "ARCID",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<String>("ADEP",
                                                                                         "Aerodrome of Departure",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorCellRenderer(colorProvider,
                                                                                                               new FormatRenderer()),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "ADEP",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<DateTime>("EOBT",
                                                                                           "Last received Estimated Off Block Time",
                                                                                           DateTime.class,
                                                                                           new DateTimeComparator(),
                                                                                           new ColorCellRenderer(colorProvider,
                                                                                                                 new FormatRenderer(new DateTimeFormat(
                                                                                                                                                       "HH:mm"))),
                                                                                           null,
                                                                                           new ExpressionTableColumnFilter<DateTime>(
                                                                                                                                     "EOBT",
                                                                                                                                     null,
                                                                                                                                     new DateTimeFormat(
                                                                                                                                                        "HH:mm"))),
                                                     new TableColumnConfigurator<EorCtot>("E/CTOT",
                                                                                          "Estimated or Calculated Take Off Time",
                                                                                          EorCtot.class,
                                                                                          new EorCtotComparator(),
                                                                                          new ColorCellRenderer(colorProvider,
                                                                                                                new FormatRenderer(new EorCtotFormat())),
                                                                                          null,
                                                                                          new ExpressionTableColumnFilter<EorCtot>(
                                                                                                                                   "E/CTOT",
                                                                                                                                   null,
                                                                                                                                   new EorCtotFormat())),
                                                     new TableColumnConfigurator<Integer>("TAXI",
                                                                                          "Actual Taxi Time",
                                                                                          Integer.class,
                                                                                          new IntegerComparator(),
                                                                                          new ColorCellRenderer(colorProvider,
                                                                                                                new FormatRenderer()),
                                                                                          null,
                                                                                          new ExpressionTableColumnFilter<Integer>(
                                                                                                                                   "TAXI",
                                                                                                                                   null,
                                                                                                                                   null)),
                                                     new TableColumnConfigurator<String>("SID",
                                                                                         "Fixed connecting point of the Departure Procedure",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorCellRenderer(colorProvider,
                                                                                                               new FormatRenderer()),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "SID",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<String>("STAT",
                                                                                         "Status of the flight",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorCellRenderer(colorProvider,
                                                                                                               new FormatRenderer()),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "STAT",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<Atot>("A/TTOT",
                                                                                       "Take Off Time info from Aerodrome of Departure",
                                                                                       Atot.class,
                                                                                       new FormattedTextComparator(
                                                                                                                   new AtotFormat()),
                                                                                       new ColorCellRenderer(colorProvider,
                                                                                                             new FormatRenderer(new AtotFormat())),
                                                                                       null,
                                                                                       new ExpressionTableColumnFilter<Atot>(
                                                                                                                             "A/TTOT",
                                                                                                                             null,
                                                                                                                             new AtotFormat())),
                                                     new TableColumnConfigurator<String>("DEVIAT",
                                                                                         "Difference between Actual Take Off Time and planned Calculcated Take Off Time",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorCellRenderer(colorProvider,
                                                                                                               new FormatRenderer()),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "DEVIAT",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<DepartureTolerance>("TW",
                                                                                                     "<html><body>Slot Tolerance Window for Regulated Flights or <br>Departure Tolerance Window for Non-Regulated Flights</body></html>",
                                                                                                     DepartureTolerance.class,
                                                                                                     new DepartureToleranceComparator(),
                                                                                                     new ColorCellRenderer(colorProvider,
                                                                                                                           new ToleranceRenderer()),
                                                                                                     null,
                                                                                                     new ExpressionTableColumnFilter<DepartureTolerance>(
                                                                                                                                                         "TW",
                                                                                                                                                         null,
                                                                                                                                                         new ToleranceFormat())),
                                                     new TableColumnConfigurator<String>("ADES",
                                                                                         "Aerodrome of Destination",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorCellRenderer(colorProvider,
                                                                                                               new FormatRenderer()),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "ADES",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<String>("ATYP",
                                                                                         "ICAO Identifier of the Aircraft Type",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorCellRenderer(colorProvider,
                                                                                                               new FormatRenderer()),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "ATYP",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<FlightType>("T",
                                                                                             "Type of Flight Data",
                                                                                             FlightType.class,
                                                                                             new EnumComparator(),
                                                                                             new ColorCellRenderer(colorProvider,
                                                                                                                   new FormatRenderer()),
                                                                                             null,
                                                                                             new ExpressionTableColumnFilter<FlightType>(
                                                                                                                                         "T",
                                                                                                                                         actualFilter,
                                                                                                                                         null)) };
        }
    }

    /**
     * Returns one Format per column for printing, aligned by position with getConfigurators for
     * the same flag: 13 entries when isAd is true and 14 when it is false. Columns without a
     * dedicated display format, including the Integer TAXI column, get a StringFormat. The
     * flight-type column T uses the object returned by DefaultEnumFormatWithNull.getInstance
     * rather than a new one.
     */
    public static Format[] getPrintFormats(boolean isAd) {
        // Apart from the enum format obtained from getInstance, each call creates new Format
        // objects for every column.
        if (isAd) {
            // Order: TOT, ARCID, EOBT, E/CTOT, TAXI, SID, STAT, A/TTOT, DEVIAT, TW, ADES, ATYP, T.
            // EOBT prints with the HH:mm pattern, the same one its on-screen renderer uses, so a
            // printed EOBT shows hours and minutes without a day.
            return new Format[] { new TimeAndModelFormat(), new StringFormat(), new DateTimeFormat("HH:mm"),
                                 new EorCtotFormat(), new StringFormat(), new StringFormat(),
                                 new StringFormat(), new AtotFormat(), new StringFormat(), new ToleranceFormat(),
                                 new StringFormat(), new StringFormat(), DefaultEnumFormatWithNull.getInstance()
            };
        } else {
            // Same sequence as the other branch with an extra StringFormat at index 2 for ADEP,
            // giving 14 entries. Every later format moves one place to the right so it still lines
            // up with the 14-column configurators; for example ToleranceFormat is at index 10 here
            // and at index 9 when isAd is true.
            return new Format[] { new TimeAndModelFormat(), new StringFormat(), new StringFormat(),
                                 new DateTimeFormat("HH:mm"), new EorCtotFormat(), new StringFormat(),
                                 new StringFormat(), new StringFormat(), new AtotFormat(), new StringFormat(),
                                 new ToleranceFormat(), new StringFormat(), new StringFormat(),
                                 DefaultEnumFormatWithNull.getInstance()
            };
        }
    }

    /**
     * {@inheritDoc}<br>
     * only read columns are provided
     */
    @Override
    @SuppressWarnings("unchecked")
    protected <F> F getValueAt(DepartureListModelAdapter rowObject, int column, @SuppressWarnings("unused") Class<F> columnClass) {
        // Dispatches on the layout flag, so the same column index reaches a different getter in
        // each layout: index 2 is EOBT (getLobt) when isAd is true but ADEP (getAdepId) when
        // false. Each result is cast to F without a check, so a getter whose type differs from the
        // configurator's declared class is not caught here. The ClassCastException surfaces only
        // where the caller uses the value.
        if (isAd) {
            // Thirteen-column mapping; the case order follows the true branch of getConfigurators.
            switch (column) {
                case 0:
                    // TOT column: the adapter's time at the reference location, a DateTimeAndModel
                    // that TimeAndModelFormat displays and DateTimeAndModelComparator sorts.
                    return (F)rowObject.getOnTheReferenceLocation();
                case 1:
                    // ARCID, EOBT, TAXI, ADES, ATYP and T read straight from the flight data
                    // behind the adapter. TOT, E/CTOT, SID, A/TTOT, DEVIAT and TW come from the
                    // adapter's own getters, and STAT is computed by getDisplayStat.
                    return (F)rowObject.getData().getAircraftId();
                case 2:
                    // EOBT column, filled from getLobt; the value has to be a DateTime to suit the
                    // configurator's DateTime class, DateTimeComparator and the HH:mm
                    // DateTimeFormat.
                    return (F)rowObject.getData().getLobt();
                case 3:
                    // E/CTOT column: an EorCtot taken from the adapter, shown by EorCtotFormat and
                    // sorted by EorCtotComparator.
                    return (F)rowObject.getEorctot();
                case 4:
                    // TAXI column: the stored taxi time is divided by 100 with integer truncation
                    // and boxed as an Integer, so 1500 gives 15 and 1599 also gives 15.
                    // getDisplayStat applies the same division and then scales the quotient by 60
                    // * 1000 as minutes.
                    return (F)new Integer(rowObject.getData().getCurrentlyUsedTaxiTime() / 100);
                case 5:
                    // SID column, a String from the adapter, sorted with StringComparator.
                    return (F)rowObject.getSid();
                case 6:
                    // STAT column, computed by getDisplayStat on every read rather than stored. It
                    // can switch to FRZ between two reads of the same row once the freeze
                    // threshold passes, without any change to the row data.
                    return (F)getDisplayStat(rowObject);
                case 7:
                    // A/TTOT column: an Atot from the adapter. In this layout it is drawn by
                    // AtotRenderer, and sorting goes through the AtotFormat text comparator.
                    return (F)rowObject.getAtot();
                case 8:
                    // DEVIAT column, declared as String and sorted with StringComparator; the
                    // adapter supplies it already as text.
                    return (F)rowObject.getDeviat();
                case 9:
                    // TW column: a DepartureTolerance, drawn by ToleranceRenderer and sorted with
                    // DepartureToleranceComparator.
                    return (F)rowObject.getToleranceWindow();
                case 10:
                    // ADES column, the destination identifier from the flight data.
                    return (F)rowObject.getData().getAdesId();
                case 11:
                    // ATYP column, the aircraft type identifier from the flight data.
                    return (F)rowObject.getData().getAircraftTypeId();

                case 12:
                    // T column, the last index (12) in this layout and the only column whose
                    // filter was built with actualFilter. Any index above 12 falls out of the
                    // switch to the exception at the end.
                    return (F)rowObject.getData().getFlightType();

            }
        } else {
            // Fourteen-column mapping: identical to the branch above except that ADEP is at index
            // 2 and every later getter is one index higher.
            switch (column) {
                case 0:
                    // TOT stays at index 0 in both layouts.
                    return (F)rowObject.getOnTheReferenceLocation();
                case 1:
                    // ARCID stays at index 1 in both layouts.
                    return (F)rowObject.getData().getAircraftId();
                case 2:
                    // ADEP column, present only in this layout, read from the flight data's
                    // departure identifier.
                    return (F)rowObject.getData().getAdepId();
                case 3:
                    // EOBT at index 3 here instead of 2.
                    return (F)rowObject.getData().getLobt();
                case 4:
                    // E/CTOT at index 4 here instead of 3.
                    return (F)rowObject.getEorctot();
                case 5:
                    // TAXI at index 5 here, with the same truncating division by 100 as in the
                    // other layout.
                    return (F)new Integer(rowObject.getData().getCurrentlyUsedTaxiTime() / 100);
                case 6:
                    // SID at index 6 here.
                    return (F)rowObject.getSid();
                case 7:
                    // STAT at index 7 here, derived by getDisplayStat exactly as in the other
                    // layout.
                    return (F)getDisplayStat(rowObject);
                case 8:
                    // A/TTOT at index 8; in this layout its configurator renders it with a plain
                    // FormatRenderer.
                    return (F)rowObject.getAtot();
                case 9:
                    // DEVIAT at index 9.
                    return (F)rowObject.getDeviat();
                case 10:
                    // TW at index 10.
                    return (F)rowObject.getToleranceWindow();
                case 11:
                    // ADES at index 11.
                    return (F)rowObject.getData().getAdesId();
                case 12:
                    // ATYP at index 12.
                    return (F)rowObject.getData().getAircraftTypeId();

                case 13:
                    // T column at index 13, the last index in this layout.
                    return (F)rowObject.getData().getFlightType();

            }
        }

        // Reached for any index that the active switch does not match, such as a negative index,
        // 13 in the 13-column layout or 14 in the 14-column one. The message is just the index as
        // text, for example "13".
        throw new IndexOutOfBoundsException(Integer.toString(column));
    }

    /**
     * Status shown in the STAT column; "FRZ" once the take off time minus taxi and revision time has passed.
     */
    private static String getDisplayStat(DepartureListModelAdapter rowObject) {
        // The flight type decides which branch below applies; types A, E and T always end with an
        // empty status.
        FlightType flightType = rowObject.getData().getFlightType();

        // The starting value is the adapter's own status text. It is returned unchanged for
        // flights without a CTOT, for TSH and REA, and whenever the freeze threshold has not yet
        // passed.
        String stat = rowObject.getStat();
        // revision time converted from minutes to milliseconds
        int trs = rowObject.getRevisionTimes() * 60 * 1000;

        // for Arrival, Estimate and OAT flights display empty status.
        if (flightType == FlightType.A || flightType == FlightType.E || flightType == FlightType.T) {
            // An empty string rather than null is stored, so the STAT cell always gets a String
            // for these types; control then goes on to the final return.
            stat = "";

        } else {
            // A null CTOT ends the calculation before the freeze check, which needs a CTOT to
            // compute its threshold; such flights keep the adapter's status.
            if (rowObject.getData().getCtot() == null) { // flight is not regulated
                // Returned as is, which may be any value getStat supplies, including null.
                return stat;
            }
            // TSH and REA are kept as they are and never replaced by FRZ. stat is dereferenced
            // here, so getStat must return a non-null value for flights that have a CTOT and a
            // type other than A, E or T.
            if (stat.equals("TSH") || stat.equals("REA")) {
                // Early return skips the freeze computation entirely for these two statuses.
                return stat;
            }

            // The CTOT is passed together with the flight's IOBT to
            // TimeUtil.associateIobdWithTime. The resulting DateTime is the reference instant for
            // the freeze test, and its getTime value is compared against offsets built in
            // milliseconds.
            DateTime ctotWithCorrectDay = TimeUtil.associateIobdWithTime(rowObject.getData().getCtot(), rowObject
                    .getData().getIobt());
            // Taxi time in milliseconds: the stored value divided by 100 with integer truncation,
            // then multiplied by 60 * 1000. For example, 1500 gives 15 and then 900000 ms, the
            // same scaling applied to the revision time.
            long taxiTime = (rowObject.getData().getCurrentlyUsedTaxiTime() / 100) * 60 * 1000;

            // Freeze test using strict greater-than against the current time from
            // DateHelper.createDateTime. With a CTOT of 10:00, a taxi time of 15 minutes and a
            // revision time of 5 minutes, the threshold is 09:40. The status becomes FRZ at any
            // moment after 09:40 and stays unchanged at exactly 09:40 or earlier.
            if ((DateHelper.createDateTime().getTime() > (ctotWithCorrectDay.getTime() - taxiTime - trs))
                && flightType != FlightType.T) { // Ignore OAT
                // FRZ replaces whatever status the adapter supplied; only TSH and REA, which
                // returned earlier, are exempt.
                stat = "FRZ";
            }
        }
        // Returns the empty string for A, E and T, FRZ once the threshold has passed, and
        // otherwise the adapter's status unchanged.
        return stat;
    }

    /**
     * {@inheritDoc}<br>
     * only read columns are provided
     */
    @Override
    protected <F> void setValueAt(@SuppressWarnings("unused") DepartureListModelAdapter rowObject, F aValue,
                                  @SuppressWarnings("unused") int column) {
        // do nothing
    }

}
