/*
 * Configures the query adapter for aircraft operator flight queries. It replaces the generic
 * validation message and tooltip from the base class with text that asks for a comma-separated
 * list of 3-character codes.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery.Discriminator;

public class AoQueryAdapter extends AbstractQueryAdapter {
    public static final String LABEL = "Aircraft Operator(s)";
    public static final String PROPERTIES_KEY = "Aircraft Operator";

    /**
     * Created a new Adapter that must be used to wrap a concrete FlightQuery class.
     */
    public AoQueryAdapter() {
        // The label and the properties key differ, so the GUI shows "Aircraft Operator(s)" while
        // resources are looked up under "Aircraft Operator".
        super(Discriminator._atfcm_AoFlightQuery, LABEL, PROPERTIES_KEY);
        // Overwrites the message the base constructor built. That generic text only asked for a
        // single valid code.
        invalidCriteriaMessage = "Please enter a valid, comma-separated" + "\nlist of codes for " + getLabel()
                + ".\n\nThis is a mandatory query element." + "\nEach code must be 3 characters long.";
        // Replaces the base tooltip, which would have read "Enter an Aircraft Operator(s)
        // identifier" because 'A' is in "AEIOU". The HTML form lets the tooltip span two lines.
        toolTip = "<html>Enter one or more, 3 character long Aircraft Operator identifiers.<br/>"
                + "Multiple identifiers must be separated by a comma (ex: \"AFR,FIN\")<br/></html>";
    }

    @Override
    public FlightQuery createFlightQuery() {
        return new AoFlightQuery();
    }
}
