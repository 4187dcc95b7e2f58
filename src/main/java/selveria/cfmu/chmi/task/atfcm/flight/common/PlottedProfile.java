/*
 * Adapts a FieldDataSet to the map's IProfile by mapping its off-block time, aircraft id and
 * aerodromes. It also keeps the colour and legend that PlotTask chose for the flight.
 */
package selveria.cfmu.chmi.task.atfcm.flight.common;

import java.awt.Color;

import selveria.cfmu.chmi.model.map.IProfile;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;

/** One flight profile handed to the map: the flight's data, the colour and legend it is drawn with. */
public class PlottedProfile implements IProfile {
    private final FieldDataSet flight;
    private final Color colour;
    private final String description;

    public PlottedProfile(FieldDataSet flight, Color colour, String description) {
        this.flight = flight;
        this.colour = colour;
        this.description = description;
    }

    public DateTime getIobdt() {
        return flight.getIobt();
    }

    public String getArcId() {
        return flight.getAircraftId();
    }

    /** "ADEP-ADES". */
    public String getIfplId() {
        // String concatenation turns a null aerodrome into the text "null". UnplotTask matches
        // flights on the part before the dash.
        return flight.getAdepId() + "-" + flight.getAdesId();
    }

    public FieldDataSet getFlight() {
        return flight;
    }

    public Color getColour() {
        return colour;
    }

    public String getDescription() {
        return description;
    }
}
