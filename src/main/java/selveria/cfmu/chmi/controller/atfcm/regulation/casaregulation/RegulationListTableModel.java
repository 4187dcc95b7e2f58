/*
 * Shows regulation measures in a sortable table of nine columns, one row per Measure.
 * getConfigurators fixes each column's header, value class, comparator, renderer and filter.
 * getValueAt fills a cell by column index from the measure's regulation details or its start and
 * end dates. getPrintFormats gives one Format per column for printing. The column order must be
 * the same in all three places. Two nested Format classes turn the activity and reason enums into
 * upper-case descriptions, and the renderer, the filter and printing all share them.
 */
package selveria.cfmu.chmi.controller.atfcm.regulation.casaregulation;

import selveria.cfmu.chmi.domain.atfcm.RegulationActivityHelper;
import selveria.cfmu.chmi.domain.atfcm.RegulationReasonHelper;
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
import selveria.cfmu.cua.domain.atfcm.Measure;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationId;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAd;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAs;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAz;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdSp;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdentifier;
import selveria.cfmu.cua.domain.atfcm.RegDataReplySubPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationActivity;
import selveria.cfmu.cua.domain.atfcm.RegulationDetails;
import selveria.cfmu.cua.domain.atfcm.RegulationReason;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.JTable;

/**
 * Each cell comes from the REGULATION_MEASURE details of its Measure, except the WEF and UNT
 * dates, which the Measure gives directly.
 */
public class RegulationListTableModel extends ChmiSortableTableModel<Measure> {

    private static final long serialVersionUID = 1L;

    /**
     * Builds the model from the fixed column set below, tied to the given table.
     */
    public RegulationListTableModel(JTable table) {
        super(getConfigurators(), table);
    }

    /**
     * The array index is the column index that getValueAt and getPrintFormats use: REG ID is 0 and
     * FMP is 8. Date columns render and filter with the same "dd-HH:mm" pattern, so a time on day
     * 05 at 14:30 shows as "05-14:30". The enum columns pass the same Format to the renderer and
     * the filter, so filter text is matched against what is displayed.
     */
    public static TableColumnConfigurator<?>[] getConfigurators() {
        return new TableColumnConfigurator<?>[] { new TableColumnConfigurator<String>("REG ID",
                "Regulation Identifier", String.class, new StringComparator(), new ColorRenderer(), null,
                new ExpressionTableColumnFilter("REG ID", null, null)),
                new TableColumnConfigurator<RegulationActivity>("Status", "Regulation Status",
                        RegulationActivity.class, new EnumComparator<RegulationActivity>(), new ColorRenderer(
                                new RegulationActivityFormat()), null, new ExpressionTableColumnFilter("Status", null,
                                new RegulationActivityFormat())),
                new TableColumnConfigurator<String>("Traf Vol", "Traffic Volume", String.class,
                        new StringComparator(), new ColorRenderer(), null, new ExpressionTableColumnFilter("Traf Vol",
                                null, null)),
                new TableColumnConfigurator<String>("Ref Location", "Related Reference Location", String.class,
                        new StringComparator(), new ColorRenderer(), null, new ExpressionTableColumnFilter(
                                "Ref Location", null, null)),
                new TableColumnConfigurator<DateTime>("WEF", "WEF", DateTime.class, new DateTimeComparator(),
                        new ColorRenderer(new DateTimeFormat("dd-HH:mm")), null, new ExpressionTableColumnFilter("WEF",
                                null, new DateTimeFormat("dd-HH:mm"))),
                new TableColumnConfigurator<DateTime>("UNT", "UNT", DateTime.class, new DateTimeComparator(),
                        new ColorRenderer(new DateTimeFormat("dd-HH:mm")), null, new ExpressionTableColumnFilter("UNT",
                                null, new DateTimeFormat("dd-HH:mm"))),
                new TableColumnConfigurator<String>("LFRSX", "Link State", String.class, new StringComparator(),
                        new ColorRenderer(), null, new ExpressionTableColumnFilter("LFRSX", null, null)),
                new TableColumnConfigurator<RegulationReason>("Reason", "Regulation Reason", RegulationReason.class,
                        new EnumComparator<RegulationReason>(),
                        new ColorRenderer(new RegulationReasonFormat()),
                        null,
                        new ExpressionTableColumnFilter("Reason", null, new RegulationReasonFormat())),
                new TableColumnConfigurator<String>("FMP", "FMP Identifier", String.class, new StringComparator(),
                        new ColorRenderer(), null, new ExpressionTableColumnFilter("FMP", null, null)), };
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <F> F getValueAt(Measure rowObject, int column, @SuppressWarnings("unused") Class<F> columnClass) {

        // Columns 0 to 3 and 6 to 8 read from these details, and the code makes no null check
        // before using them.
        RegulationDetails r = rowObject.getDetails().getREGULATION_MEASURE();

        // The unchecked cast to F holds only while each case returns the class its column declares
        // in getConfigurators. For example, case 1 must yield a RegulationActivity and case 4 a
        // DateTime.
        switch (column) {
        case 0:
            return (F)r.getTypeAndId().getRegulationId();
        case 1:
            return (F)r.getRegulationActivity();
        case 2:
            return (F)r.getTrafficVolumeId();
        case 3:
            // The location object is reduced to display text here, so the column sorts and filters
            // as a String.
            return (F)getRefLocationIdentifier(r.getRefLocationId());
        case 4:
            return (F)rowObject.getStartDate();
        case 5:
            return (F)rowObject.getEndDate();
        case 6:
            // A short text of flags built from the link state and the sub-periods, described at
            // getLFRS.
            return (F)getLFRS(r);
        case 7:
            return (F)r.getRegulationReason();
        case 8:
            // The column headed "FMP" shows the TV set id that the delay is assigned to.
            return (F)r.getTvSetIdDelayAssignedTo();
        default:
            // Any index outside 0 to 8 is rejected.
            throw new IndexOutOfBoundsException(Integer.toString(column));

        }
    }

    /**
     * Builds the text from the kind of id. AD and AZ give the prefix, a space, the id and the
     * category in parentheses, for example "AD X (C)" for id X and category C. AS and SP give only
     * the prefix and the id. Any other kind yields an empty string.
     */
    private static String getRefLocationIdentifier(ReferenceLocationIdentifier refLocId) {
        StringBuffer buffer = new StringBuffer();

        refLocId.getCategory();

        ReferenceLocationId locId = refLocId.getId();
        // The discriminator picks the case. The cast through Object lets the compiler accept a
        // conversion it would refuse directly, and the matching case is what makes the cast valid
        // at run time.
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
        // An unrecognised kind leaves the cell blank instead of throwing.
        default:
            break;
        }

        return buffer.toString();
    }

    /**
     * Always returns four characters: a link letter, then F, R and S, each replaced by a space
     * when it does not apply. For example, auto link with no linked regulations and one sub-period
     * with FCM mandatory Y, range 500 and shift N gives "AFR ".
     */
    private static String getLFRS(RegulationDetails regulation) {

        StringBuilder result = new StringBuilder();

        // Link
        if (regulation.getAutoLink() == StatusYesNo.Y) {
            // With auto link on, the letter is "A" if the regulation has no linked regulations and
            // "L" if it has some. With auto link off, it is a space if there are none and "M" if
            // there are some.
            result.append((regulation.getLinkedRegulations().length == 0) ? "A" : "L");
        }
        else {
            result.append((regulation.getLinkedRegulations().length == 0) ? " " : "M");
        }

        // Sub-period flags
        boolean confirmationRequired = false;
        boolean subPeriodRVR = false;
        boolean subPeriodShift = false;

        // A flag turns on if at least one sub-period meets its test. An empty sub-period array
        // leaves all three positions as spaces.
        for (RegDataReplySubPeriod subPeriod : regulation.getSubPeriods()) {
            if (subPeriod.getFcmMandatory() == StatusYesNo.Y) {
                confirmationRequired = true;
            }
            // Any runway visual range under 999 sets R; 999 or more leaves it off.
            if (subPeriod.getRunwayVisualRange() < 999) {
                subPeriodRVR = true;
            }
            if (subPeriod.getShift() == StatusYesNo.Y) {
                subPeriodShift = true;
            }
        }

        result.append((confirmationRequired) ? "F" : " ");
        result.append((subPeriodRVR) ? "R" : " ");
        result.append((subPeriodShift) ? "S" : " ");

        return result.toString();
    }

    /**
     * Edits are discarded: nothing is written back to the Measure.
     */
    @Override
    protected <F> void setValueAt(Measure rowObject, F aValue, int column) {

    }

    /**
     * Entries follow the column order of getConfigurators. The enum and date entries reuse the
     * renderer formats, so printed text matches the screen.
     */
    public static Format[] getPrintFormats() {
        return new Format[] { new StringFormat(), new RegulationActivityFormat(), new StringFormat(),
                new StringFormat(), new DateTimeFormat("dd-HH:mm"), new DateTimeFormat("dd-HH:mm"),
                new StringFormat(), new RegulationReasonFormat(), new StringFormat() };
    }

    /**
     * Appends the helper's description of the activity in upper case. A null value appends
     * nothing, so the cell stays empty. Parsing always returns null, so this format serves only
     * output.
     */
    private static class RegulationActivityFormat extends Format {

        private static final long serialVersionUID = 1L;

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, @SuppressWarnings("unused") FieldPosition pos) {
            if (obj != null) {
                toAppendTo.append(RegulationActivityHelper.getDescription((RegulationActivity) obj).toUpperCase());
            }
            return toAppendTo;
        }

        @Override
        public Object parseObject(@SuppressWarnings("unused") String source,
                @SuppressWarnings("unused") ParsePosition pos) {
            return null;
        }
    }

    /**
     * Same pattern as the activity format, applied to RegulationReason: an upper-case description
     * on output, nothing for null, and null from parsing.
     */
    private static class RegulationReasonFormat extends Format {

        private static final long serialVersionUID = 1L;

        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, @SuppressWarnings("unused") FieldPosition pos) {
            if (obj != null) {
                toAppendTo.append(RegulationReasonHelper.getDescription((RegulationReason) obj).toUpperCase());
            }
            return toAppendTo;
        }

        @Override
        public Object parseObject(@SuppressWarnings("unused") String source,
                @SuppressWarnings("unused") ParsePosition pos) {
            return null;
        }
    }
}
