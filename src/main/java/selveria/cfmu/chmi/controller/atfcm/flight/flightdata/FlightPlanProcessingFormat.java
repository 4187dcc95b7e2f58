/*
 * Converts FlightPlanProcessing values to short display codes and back. The constructor fills a
 * static lookup array indexed by enum ordinal, so format and parseObject both rely on at least one
 * instance having been constructed. The table is shared by all instances and rebuilt on each
 * construction. format appends the code for a value, and parseObject scans the enum for an exact
 * code match.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.cua.domain.atfcm.FlightPlanProcessing;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class FlightPlanProcessingFormat extends Format {

    private static final long serialVersionUID = 8062160720685584788L;

    /**
     * Filled by the constructor, not at class load; for example the entry at
     * FlightPlanProcessing.D.ordinal() holds "DCT".
     */
    private static String[] FPP_VALUES = null;

    public FlightPlanProcessingFormat() {
        // Sized to the enum so any ordinal indexes safely; each new instance replaces the shared
        // array.
        FPP_VALUES = new String[FlightPlanProcessing.values().length];
        FPP_VALUES[FlightPlanProcessing.HS.ordinal()] = "HS";
        FPP_VALUES[FlightPlanProcessing.AF.ordinal()] = "AF";
        FPP_VALUES[FlightPlanProcessing.PT.ordinal()] = "PT";
        FPP_VALUES[FlightPlanProcessing.D.ordinal()] = "DCT";
        FPP_VALUES[FlightPlanProcessing.T.ordinal()] = "AT";
        FPP_VALUES[FlightPlanProcessing.SC.ordinal()] = "SSR";
        FPP_VALUES[FlightPlanProcessing.F.ordinal()] = "FRA";
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        // Null or non-enum input leaves the buffer unchanged instead of failing.
        if (obj == null) {
            return toAppendTo;
        }
        if (!(obj instanceof FlightPlanProcessing)) {
            return toAppendTo;
        }
        FlightPlanProcessing fpp = (FlightPlanProcessing) obj;
        // For example FlightPlanProcessing.T appends "AT".
        toAppendTo.append(FPP_VALUES[fpp.ordinal()]);
        return toAppendTo;
    }

    /**
     * This method returns a FlightPlanProcessing value parsed from the source String.
     * <p/>
     * IMPLEMENTATION NOTE: the source is matched against the display codes used by format().
     */
    @Override
    public Object parseObject(String source, ParsePosition status) {
        if (status == null) {
            throw new NullPointerException();
        }
        try {
            // The placeholder text parses to null but counts as success, since the index advances
            // to the end instead of setting an error index.
            if (source.equals("<value not defined>")) {
                status.setIndex(source.length());
                return null;
            }

            FlightPlanProcessing fpp = null;
            FlightPlanProcessing[] fppValues = FlightPlanProcessing.values();
            // Matching is whole-string and case-sensitive and ignores the starting index; for
            // example "SSR" returns SC and sets the index to 3.
            for (int i = 0; i < FlightPlanProcessing.values().length; i++) {
                fpp = fppValues[i];
                if (FPP_VALUES[fpp.ordinal()].equals(source)) {
                    status.setIndex(source.length());
                    return fpp;
                }
            }
            // No code matched, so the error index is set and the index is left as it was, letting
            // callers tell this failure from the placeholder case.
            status.setErrorIndex(status.getIndex());
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
