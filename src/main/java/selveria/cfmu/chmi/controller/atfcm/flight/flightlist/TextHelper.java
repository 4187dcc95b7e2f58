/*
 * Builds a multi-line text summary of one flight list row by grouping CommonTextHelper fragments
 * into up to seven lines. Each line is written only when it gained text, so a row with no data for
 * a group leaves no blank line.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.chmi.controller.atfcm.flight.common.CommonTextHelper;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListModelAdapter;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;

public class TextHelper {
    /**
     * Appends to the caller's buffer and returns that same buffer. Every non-empty line except the
     * route ends with "\n".
     */
    public static StringBuffer getText(StringBuffer buf, FlightListModelAdapter model) {
        FieldDataSet obj = model.getData();

        StringBuffer line1 = new StringBuffer();
        CommonTextHelper.appendILOBD(obj, line1);
        CommonTextHelper.appendMsgSentOrReceived(obj, line1);
        CommonTextHelper.appendStatus(obj, line1);
        // An empty line is skipped entirely, newline included, so absent groups don't leave gaps.
        if (line1.toString().length() > 0) {
            buf.append(line1.toString());
            buf.append("\n");
        }

        StringBuffer line2 = new StringBuffer();
        CommonTextHelper.appendFlightType(obj, line2);
        // Diversion text is only added for TrafficKind.TL rows. For other traffic kinds this line
        // holds just the flight type and the most penal regulation.
        if (model.getTrafficKind() == TrafficKind.TL) {
            CommonTextHelper.appendDiverted(obj, line2);
        }
        CommonTextHelper.appendMostPenalReg(obj, line2);
        if (line2.toString().length() > 0) {
            buf.append(line2.toString());
            buf.append("\n");
        }

        StringBuffer line3 = new StringBuffer();
        CommonTextHelper.appendProposedCtot(obj, line3);
        if (line3.toString().length() > 0) {
            buf.append(line3.toString());
            buf.append("\n");
        }

        StringBuffer line4 = new StringBuffer();
        CommonTextHelper.appendSuspensionStatus(obj, line4);
        // The suspension response-by value comes from the model adapter, not from the
        // FieldDataSet.
        CommonTextHelper.appendFlsResponseBy(model.getSuspensionResponseBy(), line4);
        if (line4.toString().length() > 0) {
            buf.append(line4.toString());
            buf.append("\n");
        }

        StringBuffer line5 = new StringBuffer();
        CommonTextHelper.appendRerouting(obj, line5);
        CommonTextHelper.appendReroutable(obj, line5);
        if (line5.toString().length() > 0) {
            buf.append(line5.toString());
            buf.append("\n");
        }

        StringBuffer line6 = new StringBuffer();
        CommonTextHelper.appendAirportDiscrepancies(obj, line6);
        if (line6.toString().length() > 0) {
            buf.append(line6.toString());
            buf.append("\n");
        }

        StringBuffer line8 = new StringBuffer();
        CommonTextHelper.appendRoute(model.getField15(), line8);
        // No newline follows the route. If the route is empty, the buffer instead ends with the
        // previous line's "\n".
        if (line8.toString().length() > 0) {
            buf.append(line8.toString());
        }

        return buf;
    }
}
