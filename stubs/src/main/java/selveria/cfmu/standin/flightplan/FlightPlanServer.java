// Stand-in of the flight-plan servers (IFPS and its validation unit IFPUV): the filed flight plans and the check of messages.
package selveria.cfmu.standin.flightplan;

import java.util.ArrayList;
import java.util.List;

import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqExtraInfo;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightQueryKey;
import selveria.cfmu.standin.server.AtfcmServer;
import selveria.cfmu.standin.server.AtfcmServerException;
import selveria.cfmu.standin.server.ServerFunction;

/**
 * A flight-plan server (IFPS or IFPUV). Its flight plans are those of the flights of the flow-management server
 * stand-in's world. A message reads "(FPL-" then one item a line, each after a "-": aircraft id (field 7),
 * aircraft type (9), departure aerodrome and off-block time (13), speed, level and route (15), destination
 * aerodrome and total elapsed time (16), then ")". A message sent is checked field by field; it is accepted
 * when no error is found.
 */
public class FlightPlanServer {
    private static final String[] FIELDS = {"7 (aircraft id)", "9 (aircraft type)", "13 (departure aerodrome and time)",
        "15 (speed, level and route)", "16 (destination aerodrome and elapsed time)"};
    private static final String[] PATTERNS = {"[A-Z0-9]{2,7}", "[A-Z0-9]{2,4}", "[A-Z]{4}\\d{4}",
        "[NKM]\\d{3,4}[FASM]\\d{3,4}\\s+\\S.*", "[A-Z]{4}\\d{4}"};

    private final FPServer server;

    public FlightPlanServer(FPServer server) {
        this.server = server;
    }

    public FPServer getServer() {
        return server;
    }

    /** The flight plan of the flight as a message, null when the server holds none. */
    public String retrieve(String aircraftId, String adep, DateTime iobt) {
        FlightQueryKey key = new FlightQueryKey();
        key.setAircraftId(aircraftId);
        key.setAdepId(adep);
        key.setIobdt(iobt);
        DbqExtraInfo query = new DbqExtraInfo();
        query.setSelection(key);
        query.setQuery(CountOption.N);
        FieldDataSet flight;
        try {
            flight = (FieldDataSet) AtfcmServer.getInstance().execute(ServerFunction.EXTRA_INFO, query, null, null, null);
        } catch (AtfcmServerException e) {
            return null;
        }
        if (flight == null) {
            return null;
        }
        TimeHHMMFormat time = new TimeHHMMFormat();
        int eet = flight.isEetNull() ? 0 : flight.getEet();
        return "(FPL-" + flight.getAircraftId() + "\n-" + flight.getAircraftTypeId() + "\n-" + flight.getAdepId()
                + time.format(flight.getIobt()) + "\n-" + (flight.getField15() == null ? "" : flight.getField15().getField15())
                + "\n-" + flight.getAdesId() + String.format("%02d%02d", eet / 60, eet % 60) + ")";
    }

    /** Checks the message; answers the errors found, none when the message is accepted. */
    public List<String> submit(String message) {
        List<String> errors = new ArrayList<String>();
        String text = message.trim();
        if (!text.startsWith("(FPL-") || !text.endsWith(")")) {
            errors.add("The message must start with \"(FPL-\" and end with \")\".");
            return errors;
        }
        String[] items = text.substring(5, text.length() - 1).split("\\n[ \\t]*-");
        for (int i = 0; i < FIELDS.length; i++) {
            String item = i < items.length ? items[i].trim() : "";
            if (item.length() == 0) {
                errors.add("Field " + FIELDS[i] + " is missing.");
            } else if (!item.matches(PATTERNS[i])) {
                errors.add("Field " + FIELDS[i] + " is invalid: " + item);
            }
        }
        return errors;
    }
}
