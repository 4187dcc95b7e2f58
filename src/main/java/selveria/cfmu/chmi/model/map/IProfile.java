package selveria.cfmu.chmi.model.map;

import selveria.cfmu.cua.domain.DateTime;

/**
 * One plotted flight profile.
 */
public interface IProfile {

    DateTime getIobdt();

    String getArcId();

    /**
     * @return "ADEP-ADES..." of the flight.
     */
    String getIfplId();
}
