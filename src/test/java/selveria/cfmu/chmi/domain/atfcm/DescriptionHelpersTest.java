/*
 * Checks that the ATFCM helper classes turn enumerated values into display texts and names back
 * into values: empty text for null, null for an unknown name, equal texts for traffic types and
 * kinds, and suspension text that depends on the flight type.
 */
package selveria.cfmu.chmi.domain.atfcm;

import org.junit.Test;
import selveria.cfmu.chmi.view.atfcm.TrafficTypeHelper;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.FplAddressType;
import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TrafficType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The texts of enumerated values and the values of names.
 */
public class DescriptionHelpersTest {

    @Test
    public void descriptionsAndNames() {
        assertEquals("Occupancy", CountsCalculationTypeHelper.getDescription(CountsCalculationType.O));
        assertEquals("", CapacityCategoryHelper.getDescription(null));
        assertEquals(FplAddressType.SITA, AddressTypeHelper.fromName("SITA"));
        assertEquals(FlightType.T, FlightTypeHelper.fromName("T"));
        assertNull(CountsCalculationTypeHelper.fromName("X"));
        // the traffic types read as the traffic kinds, so texts of either compare equal
        for (TrafficType type : TrafficType.values()) {
            // valueOf throws if a traffic type has no kind of the same name, so the loop also
            // checks that the two enums share their names.
            assertEquals(TrafficTypeHelper.forName(TrafficKind.valueOf(type.name())),
                    selveria.cfmu.chmi.domain.atfcm.TrafficTypeHelper.getDescription(type));
        }
    }

    @Test
    public void suspensionTextOnlyForSuspendedFlightsOfOtherTypes() {
        assertEquals("Slot Missed", SuspensionStatusHelper.getDescription(SuspensionStatus.SM, FlightType.I));
        // The same status SM gives no text for type A, and status NS gives none even for type I.
        assertEquals("", SuspensionStatusHelper.getDescription(SuspensionStatus.SM, FlightType.A));
        assertEquals("", SuspensionStatusHelper.getDescription(SuspensionStatus.NS, FlightType.I));
    }
}
