/*
 * Supplies the sortable table of queried reroutings. Each QueriedRerouting row shows its measure
 * reference, mode, traffic volume, reference location, WEF and UNT times and new route.
 * getConfigurators defines seven columns, and the constructor passes them with the JTable to
 * ChmiSortableTableModel. getValueAt reads each cell in that column order and flattens the
 * reference location to text through getRefLocationIdentifier. Nested helpers turn modes and
 * standard route ids into text, and the route comparator sorts by that same text, so sorting,
 * rendering and filtering of the New Route column agree.
 */
package selveria.cfmu.chmi.controller.atfcm.regulation.reroutings;

import selveria.cfmu.chmi.domain.atfcm.ReroutingMeasureModeHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.util.DateTimeComparator;
import selveria.cfmu.chmi.util.EnumComparator;
import selveria.cfmu.chmi.util.StringComparator;
import selveria.cfmu.chmi.view.ChmiSortableTableModel;
import selveria.cfmu.chmi.view.ExpressionTableColumnFilter;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.atfcm.ColorRenderer;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.QueriedRerouting;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationId;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAd;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAs;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAz;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdSp;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdentifier;
import selveria.cfmu.cua.domain.atfcm.ReroutingMeasureMode;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.StandardRouteId;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Comparator;

import javax.swing.JTable;

public class RerouteListTableModel extends ChmiSortableTableModel<QueriedRerouting> {

    private static final long serialVersionUID = 1L;

    public RerouteListTableModel(JTable table) {
        super(getConfigurators(), table);
    }

    private static TableColumnConfigurator<?> [] getConfigurators() {
        // Mode and New Route pass the same format to renderer and filter. New Route also sorts
        // with StdRouteIdComparator, so the value that is sorted, shown and filtered is one
        // string. Traffic volume and reference location are String columns because getValueAt
        // converts them to text.
        return new TableColumnConfigurator<?> [] {
            new TableColumnConfigurator<String>("Rrt Ref", "Rerouting Measure Identifier", String.class, new StringComparator(), new ColorRenderer(), null,
                new ExpressionTableColumnFilter("Rrt Ref", null, null)),
            new TableColumnConfigurator<ReroutingMeasureMode>("Mode", "Rerouting Measure Mode", ReroutingMeasureMode.class, new EnumComparator(),
                new ColorRenderer(new ReroutingMeasureModeFormat()), null, new ExpressionTableColumnFilter("Mode", null, new ReroutingMeasureModeFormat())),
            new TableColumnConfigurator<String>("Traf Vol", "Traffic Volume", String.class, new StringComparator(), new ColorRenderer(), null,
                new ExpressionTableColumnFilter("Traf Vol", null, null)),
            new TableColumnConfigurator<String>("Ref Location", "Reference Location", String.class, new StringComparator(), new ColorRenderer(), null,
                new ExpressionTableColumnFilter("Ref Location", null, null)),
            new TableColumnConfigurator<DateTime>("WEF", "WEF", DateTime.class, new DateTimeComparator(), new ColorRenderer(new DateTimeFormat(
                "dd-HH:mm")), null, new ExpressionTableColumnFilter("WEF", null, new DateTimeFormat("dd-HH:mm"))),
            new TableColumnConfigurator<DateTime>("UNT", "UNT", DateTime.class, new DateTimeComparator(), new ColorRenderer(new DateTimeFormat("dd-HH:mm")),
                null, new ExpressionTableColumnFilter("UNT", null, new DateTimeFormat("dd-HH:mm"))),
            new TableColumnConfigurator<StdRouteId>("New Route", "New Route Identifier", StdRouteId.class, new StdRouteIdComparator(),
                new ColorRenderer(new StdRouteIdFormat()), null, new ExpressionTableColumnFilter("New Route", null, new StdRouteIdFormat()))
        };
    }

    /**
     * @see selveria.cfmu.chmi.view.ChmiSortableTableModel#getValueAt(java.lang.Object, int,
     *      java.lang.Class)
     */
    @Override
    @SuppressWarnings("unchecked")
    protected <F> F getValueAt(QueriedRerouting rowObject, int column, Class<F> columnClass) {
        switch (column) {
        case 0:
            return (F) rowObject.getAppliedRerouting();
        case 1:
            return (F) rowObject.getReroutingMeasureMode();
        case 2:
            // When the traffic volume or its id is absent, the cell becomes an empty string rather
            // than null.
            return rowObject.getReroutingTv() != null && rowObject.getReroutingTv().getTvId() != null
                ? (F)rowObject.getReroutingTv().getTvId() : (F)"";
        case 3:
            // This uses the same empty-string fallback. Otherwise the location is flattened to a
            // label; for example, an aerodrome id X in category C becomes AD X (C).
            return rowObject.getReroutingTv() != null && rowObject.getReroutingTv().getRefLocationId() != null
                ? (F)getRefLocationIdentifier(rowObject.getReroutingTv().getRefLocationId()) : (F)"";
        case 4:
            // WEF and UNT fall back to null, not an empty string, when there is no traffic volume,
            // because a string would not match the DateTime column class.
            return rowObject.getReroutingTv() != null ? (F)rowObject.getReroutingTv().getPeriod().getStart() : null;
        case 5:
            return rowObject.getReroutingTv() != null ? (F)rowObject.getReroutingTv().getPeriod().getEnd() : null;
        case 6:
            // The route id is passed through unchanged, and StdRouteIdFormat turns it into text
            // when it is rendered.
            return (F) rowObject.getStdRroute();
        default:
            // should never occur
            throw new IndexOutOfBoundsException(Integer.toString(column));
        }
    }

    /**
     * Builds a short label from the identifier's kind and id. A null identifier, a null id or an
     * unhandled discriminator leaves the buffer empty, and the method then returns an empty
     * string.
     */
    private static String getRefLocationIdentifier(ReferenceLocationIdentifier refLocId) {
        StringBuffer buffer = new StringBuffer();

        if (refLocId != null) {
            refLocId.getCategory();
            ReferenceLocationId locId = refLocId.getId();

            if (locId != null) {
                // The discriminator picks the concrete subtype to cast to. AD and AZ labels append
                // the category in parentheses, as in AZ X (C), while AS and SP labels carry only
                // the prefix and id, as in SP X.
                switch (ReferenceLocationId.discriminator(locId)) {
                case _atfcm_ReferenceLocationIdAd:
                    ReferenceLocationIdAd adId = (ReferenceLocationIdAd) (Object) locId;
                    buffer.append("AD");
                    buffer.append(" ");
                    buffer.append(adId.getId());
                    buffer.append(" (");
                    buffer.append(refLocId.getCategory().toString());
                    buffer.append(")");
                    break;
                case _atfcm_ReferenceLocationIdAz:
                    ReferenceLocationIdAz azId = (ReferenceLocationIdAz) (Object) locId;
                    buffer.append("AZ");
                    buffer.append(" ");
                    buffer.append(azId.getId());
                    buffer.append(" (");
                    buffer.append(refLocId.getCategory().toString());
                    buffer.append(")");
                    break;
                case _atfcm_ReferenceLocationIdAs:
                    ReferenceLocationIdAs asId = (ReferenceLocationIdAs) (Object) locId;
                    buffer.append("AS");
                    buffer.append(" ");
                    buffer.append(asId.getId());
                    break;
                case _atfcm_ReferenceLocationIdSp:
                    ReferenceLocationIdSp spId = (ReferenceLocationIdSp) (Object) locId;
                    buffer.append("SP");
                    buffer.append(" ");
                    buffer.append(spId.getId());
                    break;
                default:
                }
            }
        }

        return buffer.toString();
    }

    /**
     * @see selveria.cfmu.chmi.view.ChmiSortableTableModel#setValueAt(java.lang.Object,
     *      java.lang.Object, int)
     */
    @Override
    protected <F> void setValueAt(QueriedRerouting rowObject, F aValue, int column) {
    }

    /**
     * @return A Format array that can be used for printing values of this model
     */
    public static Format[] getPrintFormats() {
        // StringFormat serves the text columns, and the shared date pattern serves WEF and UNT,
        // matching the renderers in getConfigurators.
        return new Format[] { new StringFormat(), new ReroutingMeasureModeFormat(), new StringFormat(), new StringFormat(), new DateTimeFormat("dd-HH:mm"),
            new DateTimeFormat("dd-HH:mm"), new StdRouteIdFormat(), new StringFormat() };
    }

    /** A Format to format ReroutingMeasureModes */
    private static class ReroutingMeasureModeFormat extends Format {
        private static final long serialVersionUID = 1L;

        /**
         * @see java.text.Format#format(java.lang.Object, java.lang.StringBuffer,
         *      java.text.FieldPosition)
         */
        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            // A null mode appends nothing and gives an empty cell; otherwise the helper's
            // description is shown in upper case.
            if (obj != null) {
                toAppendTo.append(ReroutingMeasureModeHelper.getDescription((ReroutingMeasureMode) obj).toUpperCase());
            }
            return toAppendTo;
        }

        /**
         * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
         */
        @Override
        public Object parseObject(String source, ParsePosition pos) {
            // Parsing is unsupported: null with pos unmoved signals failure to
            // Format.parseObject(String).
            return null;
        }
    }

    /** A Comparator for StdRouteIds (only used in {@link RerouteListTableModel#getConfigurators()}) */
    private static class StdRouteIdComparator implements Comparator<StdRouteId> {
        /**
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(StdRouteId o1, StdRouteId o2) {
            // Two ids compare by their formatted FROM TO CODE text, character by character. The
            // zero padding in G and U codes keeps G05 before G12 for the same endpoints. A null id
            // sorts before any non-null one, and two nulls are equal.
            if (o1 != null && o2 != null) {
                StdRouteIdFormat format = new StdRouteIdFormat();
                return format.format(o1).compareTo(format.format(o2));
            } else if (o1 != null) {
                return 1;
            } else if (o2 != null) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /** A Format for StdRouteIds */
    private static class StdRouteIdFormat extends Format {
        private static final long serialVersionUID = 1L;

        /**
         * @see java.text.Format#format(java.lang.Object, java.lang.StringBuffer,
         *      java.text.FieldPosition)
         */
        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            // A null id appends nothing; otherwise the route's endpoints and code are appended,
            // separated by spaces.
            if (obj != null) {
                StdRouteId routeId = (StdRouteId) obj;
                ReroutingRouteType type = routeId.getRouteType();
                StandardRouteId route = routeId.getStandardRouteId();

                // Format: "FROM TO CODE"

                toAppendTo.append(route.getFrom());
                toAppendTo.append(" ");
                toAppendTo.append(route.getTo());
                toAppendTo.append(" ");

                // GR and UR routes get a letter and a sequence padded by DecimalFormat 00. For
                // example, seqNr 5 gives G05, and 123 under UR gives U123 with no truncation.
                if (type == ReroutingRouteType.GR) {
                    DecimalFormat numFormat = new DecimalFormat("00");
                    toAppendTo.append("G");
                    toAppendTo.append(numFormat.format(route.getSeqNr()));
                } else if (type == ReroutingRouteType.UR) {
                    DecimalFormat numFormat = new DecimalFormat("00");
                    toAppendTo.append("U");
                    toAppendTo.append(numFormat.format(route.getSeqNr()));
                } else {
                    // Any other route type, including a null type, prints the sequence number with
                    // no letter and no padding; seqNr 5 gives 5.
                    toAppendTo.append(Integer.toString(route.getSeqNr()));
                }
            }

            return toAppendTo;
        }

        /**
         * @see java.text.Format#parseObject(java.lang.String, java.text.ParsePosition)
         */
        @Override
        public Object parseObject(String source, ParsePosition pos) {
            // Parsing is unsupported here too, and null reports the failure.
            return null;
        }
    }
}
