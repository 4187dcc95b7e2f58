package selveria.cfmu.chmi.preference;

import selveria.cfmu.cua.domain.atfcm.FlightPlanProcessing;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.List;

public class FPPFilterFormat extends Format {

    private static final long serialVersionUID = 1L;
    private static String SEPARATOR = ";";

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {

        // obj must be a List of FlightPlanProcessing. Names are joined with semicolons, and an
        // empty list appends nothing.
        @SuppressWarnings("unchecked")
        final List<FlightPlanProcessing> fppFilter = (List<FlightPlanProcessing>) obj;
        StringBuffer sb = new StringBuffer();
        for (FlightPlanProcessing fpp : fppFilter) {
            if (sb.length() > 0) {
                sb.append(SEPARATOR);
            }
            sb.append(fpp.name());
        }


        toAppendTo.append(sb);
        return toAppendTo;
    }

    @Override
    public Object parseObject(String source) throws ParseException {
        // An empty source is the empty list; Format.parseObject(String) would reject it, since
        // nothing is consumed.
        return source.length() == 0 ? new ArrayList<FlightPlanProcessing>() : super.parseObject(source);
    }

    @Override
    public Object parseObject(String source, ParsePosition status) {

        // Splits the whole source and ignores the parse position. valueOf throws
        // IllegalArgumentException on any unknown name; an empty source yields an empty list.
        final String[] elements = source.length() == 0 ? new String[0] : source.split(SEPARATOR);
        final List<FlightPlanProcessing> fppFilter = new ArrayList<FlightPlanProcessing>();
        for (String fppString : elements) {
            fppFilter.add(FlightPlanProcessing.valueOf(fppString));
        }

        status.setIndex(source.length());
        return fppFilter;
    }

}
