/*
 * Provides the Swing table model for a list of suspended flights, with two column layouts chosen
 * by the isAd flag: five columns when true (ARCID, ADES, EOBT, E/CTOT, U) and six when false, with
 * ADEP inserted at index 1. getConfigurators builds headers, comparators, ColorRenderer renderers
 * and filters, and getPrintFormats supplies a matching Format per column. getValueAt maps each
 * index to a getter on the row's SuspendedListModelAdapter. For a given flag the three must keep
 * the same column order, and the isAd field, set by the constructor and resetConfigurators, must
 * match the installed configurators. A private nested Format turns SuspensionStatus values into
 * text for rendering, sorting, filtering and printing.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.controller.atfcm.util.EorCtotComparator;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.FormattedTextComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.chmi.view.atfcm.EorCtot;
import selveria.cfmu.chmi.view.atfcm.EorCtotFormat;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.SuspendedListModelAdapter;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTable;

/**
 * Rows are SuspendedListModelAdapter objects. Unlike the departure model, cells use ColorRenderer
 * without any colour provider passed in, and every column filter gets null as its second argument,
 * so no flight-type filter is attached.
 */
public class SuspendedListTableModel extends ChmiHidableAndSortableTableModel<SuspendedListModelAdapter> {

    /**
     * Format for suspension status
     */
    private static class SuspensionStatusFormat extends Format {
        /**
         * java.text.Format is Serializable, so the nested format carries its own fixed
         * serialization version.
         */
        private static final long serialVersionUID = 1L;

        /**
         * @see java.text.Format#format(java.lang.Object, java.lang.StringBuffer, java.text.FieldPosition)
         */
        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            // Appends the status's toString text. A null value appends nothing and gives an empty
            // cell or printout, and any object that is not a SuspensionStatus throws
            // ClassCastException. pos is left untouched, so no field alignment is reported.
            if (obj != null) toAppendTo.append(((SuspensionStatus) obj).toString());
            // Returns the same buffer it was given, as the Format contract expects, so the
            // inherited format(Object) can turn it into a String.
            return toAppendTo;
        }

        /**
         * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
         */
        @Override
        public Object parseObject(String source, ParsePosition pos) {
            // Parsing is not supported. Returning null without advancing pos signals failure under
            // the java.text.Format contract, so the one-argument parseObject inherited from Format
            // throws ParseException. Text for the U column is therefore never turned back into a
            // SuspensionStatus by this class.
            return null;
        }
    }

    /**
     * Fixed serialization version of the table model itself, separate from the nested format's.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Layout flag read by getValueAt: true means five columns with no ADEP, false means six. It
     * must agree with the configurators last installed. Otherwise indexes 1 to 4 read the
     * neighbouring column's getter, and index 5 throws in the five-column mapping.
     */
    private boolean isAd;

    /**
     * Takes only the table and the layout flag; this model has no colour provider or flight-type
     * filter parameter.
     */
    public SuspendedListTableModel(JTable table,
                                   boolean isAd) {
        // The columns are built by the static getConfigurators before the isAd field is assigned
        // just after the superclass constructor returns.
        super(getConfigurators(isAd), table);
        // Records the flag so that getValueAt uses the index mapping that matches the columns just
        // installed.
        this.isAd = isAd;
    }

    /**
     * Rebuilds every column for a new layout flag; nothing from the previous configurators is
     * reused.
     */
    public void resetConfigurators(boolean isAd) {
        // The field changes before the new columns are installed, so any cell read made once
        // setConfigurators has them in place already uses the matching index mapping.
        this.isAd = isAd;
        setConfigurators(getConfigurators(isAd));
    }

    /**
     * Returns new configurators on each call. Each one gives the header, a description, the value
     * class, a comparator, a ColorRenderer, a null sixth argument, and a filter named after its
     * header with null as its second argument. The ColorRenderer is given a Format for EOBT,
     * E/CTOT and U and none for the string columns.
     */
    public static TableColumnConfigurator<?>[] getConfigurators(boolean isAd) {

        // Both layouts end with EOBT, E/CTOT and U; the false layout additionally has ADEP between
        // ARCID and ADES.
        if (isAd) {
            // Five columns, indexes 0 to 4: ARCID, ADES, EOBT, E/CTOT, U. EOBT is rendered with
            // HH:mm, but its filter is given a dd-HH:mm format, so the two patterns differ by the
            // day field. U is sorted by a FormattedTextComparator over SuspensionStatusFormat, the
            // same format its renderer and filter use.
            return new TableColumnConfigurator<?>[] {
                                                     new TableColumnConfigurator<String>("ARCID",
                                                                                         "Aircraft Identification",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorRenderer(),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "ARCID",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<String>("ADES",
                                                                                         "Aerodrome of Destination",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorRenderer(),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "ADES",
                                                                                                                                 null,
                                                                                                                                 null)),

                                                     new TableColumnConfigurator<DateTime>("EOBT",
                                                                                           "Last received Estimated Off Block Time",
                                                                                           DateTime.class,
                                                                                           new DateTimeComparator(),
                                                                                           new ColorRenderer(new DateTimeFormat(
                                                                                                                                "HH:mm")),
                                                                                           null,
                                                                                           new ExpressionTableColumnFilter<DateTime>(
                                                                                                                                     "EOBT",
                                                                                                                                     null,
                                                                                                                                     new DateTimeFormat(
                                                                                                                                                        "dd-HH:mm"))),
                                                     new TableColumnConfigurator<EorCtot>("E/CTOT",
                                                                                          "Estimated or Calculated Take Off Time",
                                                                                          EorCtot.class,
                                                                                          new EorCtotComparator(),
                                                                                          new ColorRenderer(new EorCtotFormat()),
                                                                                          null,
                                                                                          new ExpressionTableColumnFilter<EorCtot>(
                                                                                                                                   "E/CTOT",
                                                                                                                                   null,
                                                                                                                                   new EorCtotFormat())),
                                                     new TableColumnConfigurator<SuspensionStatus>("U",
                                                                                                   "Suspension Reason Code",
                                                                                                   SuspensionStatus.class,
                                                                                                   new FormattedTextComparator(
                                                                                                                               new SuspensionStatusFormat()),
                                                                                                   new ColorRenderer(
                                                                                                                     new SuspensionStatusFormat()
                                                                                                                     ),
                                                                                                   null,
                                                                                                   new ExpressionTableColumnFilter<SuspensionStatus>(
                                                                                                                                                     "U",
                                                                                                                                                     null,
                                                                                                                                                     new SuspensionStatusFormat())) };
        } else {
            // Six columns, indexes 0 to 5: ARCID, ADEP, ADES, EOBT, E/CTOT, U. Everything from
            // ADES onward is one index higher than in the five-column layout, matching the false
            // branches of getPrintFormats and getValueAt.
            return new TableColumnConfigurator<?>[] {
                                                     new TableColumnConfigurator<String>("ARCID",
                                                                                         "Aircraft Identification",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorRenderer(),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "ARCID",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<String>("ADEP",
                                                                                         "Aerodrome of Departure",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorRenderer(),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "ADEP",
                                                                                                                                 null,
                                                                                                                                 null)),
                                                     new TableColumnConfigurator<String>("ADES",
                                                                                         "Aerodrome of Destination",
                                                                                         String.class,
                                                                                         new StringComparator(),
                                                                                         new ColorRenderer(),
                                                                                         null,
                                                                                         new ExpressionTableColumnFilter<String>(
                                                                                                                                 "ADES",
                                                                                                                                 null,
                                                                                                                                 null)),

                                                     new TableColumnConfigurator<DateTime>("EOBT",
                                                                                           "Last received Estimated Off Block Time",
                                                                                           DateTime.class,
                                                                                           new DateTimeComparator(),
                                                                                           new ColorRenderer(new DateTimeFormat(
                                                                                                                                "HH:mm")),
                                                                                           null,
                                                                                           new ExpressionTableColumnFilter<DateTime>(
                                                                                                                                     "EOBT",
                                                                                                                                     null,
                                                                                                                                     new DateTimeFormat(
                                                                                                                                                        "dd-HH:mm"))),
                                                     new TableColumnConfigurator<EorCtot>("E/CTOT",
                                                                                          "Estimated or Calculated Take Off Time",
                                                                                          EorCtot.class,
                                                                                          new EorCtotComparator(),
                                                                                          new ColorRenderer(new EorCtotFormat()),
                                                                                          null,
                                                                                          new ExpressionTableColumnFilter<EorCtot>(
                                                                                                                                   "E/CTOT",
                                                                                                                                   null,
                                                                                                                                   new EorCtotFormat())),
                                                     new TableColumnConfigurator<SuspensionStatus>("U",
                                                                                                   "Suspension Reason Code",
                                                                                                   SuspensionStatus.class,
                                                                                                   new FormattedTextComparator(
                                                                                                                               new SuspensionStatusFormat()),
                                                                                                   new ColorRenderer(
                                                                                                                     new SuspensionStatusFormat()
                                                                                                                     ),
                                                                                                   null,
                                                                                                   new ExpressionTableColumnFilter<SuspensionStatus>(
                                                                                                                                                     "U",
                                                                                                                                                     null,
                                                                                                                                                     new SuspensionStatusFormat())) };
        }
    }

    /**
     * Print formats by position: five for isAd true and six for false. EOBT prints with HH:mm like
     * its cell, and U uses the nested SuspensionStatusFormat, so a null status prints as nothing.
     */
    public static Format[] getPrintFormats(boolean isAd) {
        // Order ARCID, ADES, EOBT, E/CTOT, U; the other branch inserts a StringFormat for ADEP at
        // index 1. Each call builds new Format objects.
        if (isAd) return new Format[] { new StringFormat(), new StringFormat(), new DateTimeFormat("HH:mm"),
                                       new EorCtotFormat(), new SuspensionStatusFormat() };
        else return new Format[] { new StringFormat(), new StringFormat(), new StringFormat(),
                                  new DateTimeFormat("HH:mm"), new EorCtotFormat(), new SuspensionStatusFormat() };
    }

    /**
     * {@inheritDoc}<br>
     * only read columns are provided
     */
    @Override
    @SuppressWarnings("unchecked")
    protected <F> F getValueAt(SuspendedListModelAdapter rowObject, int column, @SuppressWarnings("unused") Class<F> columnClass) {

        // Maps a column index to a getter for the active layout: index 1 is ADES when isAd is true
        // but ADEP when false. The casts to F are unchecked, so a type that differs from the
        // configurator's class is only detected where the value is used.
        if (isAd) {
            switch (column) {
                case 0:
                    // ARCID is at index 0 in both layouts.
                    return (F) rowObject.getData().getAircraftId();
                case 1:
                    // ADES sits at index 1 here because this layout has no ADEP column.
                    return (F) rowObject.getData().getAdesId();
                case 2:
                    // EOBT is read from getLobt as a DateTime, suiting DateTimeComparator and the
                    // HH:mm renderer.
                    return (F) rowObject.getData().getLobt();
                case 3:
                    // E/CTOT comes from the adapter rather than from the flight data.
                    return (F) rowObject.getEorctot();

                case 4:
                    // U column, the last index (4) here; the raw SuspensionStatus is handed on,
                    // and SuspensionStatusFormat turns it into text.
                    return (F) rowObject.getData().getSuspensionStatus();
            }
        } else {
            // Six-column mapping; ADEP at index 1 moves each later getter up by one.
            switch (column) {
                case 0:
                    return (F) rowObject.getData().getAircraftId();
                case 1:
                    // ADEP column, present only in this layout.
                    return (F) rowObject.getData().getAdepId();
                case 2:
                    // ADES at index 2 here instead of 1.
                    return (F) rowObject.getData().getAdesId();
                case 3:
                    // EOBT at index 3 here instead of 2.
                    return (F) rowObject.getData().getLobt();
                case 4:
                    // E/CTOT at index 4 here instead of 3.
                    return (F) rowObject.getEorctot();

                case 5:
                    // U at index 5, the last index in this layout.
                    return (F) rowObject.getData().getSuspensionStatus();
            }
        }
        // Any index outside the active switch ends here, for example 5 when isAd is true or 6 when
        // false, with the index itself as the message.
        throw new IndexOutOfBoundsException(Integer.toString(column));
    }

    /**
     * {@inheritDoc}<br>
     * only read columns are provided
     */
    @Override
    protected <F> void setValueAt(@SuppressWarnings("unused") SuspendedListModelAdapter rowObject, F aValue, @SuppressWarnings("unused") int column) {
        // do nothing
    }

}
