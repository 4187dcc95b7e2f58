/*
 * Configures the generic ChangeBar to adjust one departure flight's taxi time: the labels name the
 * aircraft, the buttons step by one, and the range runs from zero to a preference maximum.
 */
package selveria.cfmu.chmi.view.atfcm.flight.towerdeparture;

import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

public class TaxiChangeBar extends ChangeBar {

    private static final long serialVersionUID = 1L;

    public TaxiChangeBar(DepartureListModelAdapter selectedFlight) {
        super(selectedFlight);
        this.getActionNameLabel().setText("Change Taxi Time for " + selectedFlight.getData().getAircraftId());
        this.getTitleLabel().setText(null);
        this.getPlusButton().setText("+1");
        this.getMinusButton().setText("-1");
        this.increment = 1L;
        this.minValue = 0L;
        // The preference value must be stored as an Integer, or the cast throws
        // ClassCastException.
        this.maxValue = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_MAX_MINLINEUP)).longValue();
        // The stored taxi time is divided by 100 before being set, so 1500 becomes 15.
        setCurrentValue(selectedFlight.getData().getCurrentlyUsedTaxiTime() / 100);
    }
}
