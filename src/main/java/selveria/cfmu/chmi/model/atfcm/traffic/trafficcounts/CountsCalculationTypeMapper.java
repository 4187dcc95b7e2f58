package selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts;

import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;

/**
 * Maps the calculation type of the traffic volume count query (extended type) to the plain type, where
 * O, M and H are all occupancy (O), and back constant by constant; null maps to null.
 */
public class CountsCalculationTypeMapper {

    private CountsCalculationTypeMapper() {
    }

    public static CountsCalculationType fromExtendedCalculationType(CountsExtendedCalculationType type) {
        return type == null ? null : type == CountsExtendedCalculationType.E ? CountsCalculationType.E : CountsCalculationType.O;
    }

    public static CountsExtendedCalculationType toExtendedCalculationType(CountsCalculationType type) {
        return type == null ? null : CountsExtendedCalculationType.valueOf(type.name());
    }
}
