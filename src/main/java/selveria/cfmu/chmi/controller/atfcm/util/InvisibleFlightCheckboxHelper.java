package selveria.cfmu.chmi.controller.atfcm.util;

import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzCountQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;

import javax.swing.JCheckBox;

/**
 * Class which provide some methods to handle the state of a search JCheckBox
 * Show invisible flight
 */
public class InvisibleFlightCheckboxHelper {

    /**
     * Update the state of the JCheckBox "Show invisible flights"
     * 
     * 
     * @param invisibleFlightCheckBox
     *            The JCheckBox to update
     * @param selection
     *            A FlightQuery contained in a FlightQuerySelection
     * @param destination
     *            The destination of the selection. Can be Online or Archive.
     */
    public static void updateInvisibleFlightCheckboxState(JCheckBox invisibleFlightCheckBox, FlightQuery selection,
            AtfcmServerDestination destination) {

        // Check arguments
        if (invisibleFlightCheckBox == null) {
            // Only the checkbox is checked here; a null destination is treated like any
            // non-archive destination.
            throw new IllegalArgumentException("invisibleFlightCheckBox should not be null.");
        }

        // Stays null when no branch below sets it, which leaves the box unselected.
        StatusYesNo showInvisibleFlights = null;

        // If the destination is Archive, invisible flights are always shown
        if (destination == AtfcmServerDestination.ARCHIVE) {
            showInvisibleFlights = StatusYesNo.Y;
        } else {
            // Otherwise, get the value from the query
            switch (FlightQuery.discriminator(selection)) {

                // Each case casts to the type its discriminator names, so a case and its cast must
                // stay paired.
                case _atfcm_AdFlightQuery:
                    // Only Y selects the box, so a null or N from the query unselects it.
                    showInvisibleFlights = ((AdFlightQuery) selection).getIncludeInvisibleFlights();
                    break;

                case _atfcm_AzFlightQuery:
                    showInvisibleFlights = ((AzFlightQuery) selection).getIncludeInvisibleFlights();
                    break;

                case _atfcm_TvFlightQuery:
                    showInvisibleFlights = ((TvFlightQuery) selection).getIncludeInvisibleFlights();
                    break;

                default:
                    // Other query types leave the value unset
                    break;
            }
        }

        // Set the state of the JCheckBox
        invisibleFlightCheckBox.setSelected(showInvisibleFlights == StatusYesNo.Y);
    }

    /**
     * Update the state of the JCheckBox "Show invisible flights"
     * 
     * 
     * @param invisibleFlightCheckBox
     *            The JCheckBox to update
     * @param selection
     *            A CountQuery contained in a CountQuerySelection
     * @param destination
     *            The destination of the selection. Can be Online or Archive.
     */
    public static void updateInvisibleFlightCheckboxState(JCheckBox invisibleFlightCheckBox, CountQuery selection,
            AtfcmServerDestination destination) {

        // Check arguments
        if (invisibleFlightCheckBox == null) {
            throw new IllegalArgumentException("invisibleFlightCheckBox should not be null.");
        }

        // A null selection or any other CountQuery type leaves this null, so the box ends up
        // unselected.
        StatusYesNo showInvisibleFlights = null;

        // If the destination is Archive, invisible flights are always shown
        if (destination == AtfcmServerDestination.ARCHIVE) {
            showInvisibleFlights = StatusYesNo.Y;
        } else {

            // Otherwise, get the value from the query
            if (selection instanceof AdCountQuery) {
                // Only Y selects the box, so a null or N from the query unselects it.
                showInvisibleFlights = ((AdCountQuery) selection).getIncludeInvisibleFlights();
            } else if (selection instanceof AzCountQuery) {
                showInvisibleFlights = ((AzCountQuery) selection).getIncludeInvisibleFlights();
            } else if (selection instanceof TvCountQuery) {
                showInvisibleFlights = ((TvCountQuery) selection).getIncludeInvisibleFlights();
            }
        }

        // Set the state of the JCheckBox
        invisibleFlightCheckBox.setSelected(showInvisibleFlights == StatusYesNo.Y);
    }

}
