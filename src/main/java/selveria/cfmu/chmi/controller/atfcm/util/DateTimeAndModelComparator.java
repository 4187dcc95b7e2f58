package selveria.cfmu.chmi.controller.atfcm.util;

import selveria.cfmu.chmi.model.atfcm.flight.flightlist.DateTimeAndModel;
import selveria.cfmu.chmi.view.atfcm.TimeAndModelHelper;

import java.util.Comparator;

public class DateTimeAndModelComparator implements Comparator<DateTimeAndModel> {

    /**
     * In order to compare different DateTimeAndModel, a string is created with it, thus it can be
     * used instead of the Date object itself, and take the alphabetical order of the model as a
     * secondary criteria.
     */
    @Override
    public int compare(DateTimeAndModel o1, DateTimeAndModel o2) {
        // Nulls sort before any non-null value, and two nulls compare as equal.
        if (o1 != null && o2 != null) {
            // For equal times the two strings differ only in the model character, which then sets
            // the order.
            final String o1s = Long.toString(o1.getDateTime().getTime())
                    + TimeAndModelHelper.getFlightModelTypeCharacter(o1.getFlightModelType());
            final String o2s = Long.toString(o2.getDateTime().getTime())
                    + TimeAndModelHelper.getFlightModelTypeCharacter(o2.getFlightModelType());
            return o1s.compareTo(o2s);
        } else if (o1 != null) {
            return 1;
        } else if (o2 != null) {
            return -1;
        }

        return 0;
    }

}
