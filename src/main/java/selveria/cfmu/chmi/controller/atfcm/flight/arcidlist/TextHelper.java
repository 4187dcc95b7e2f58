/*
 * Builds a multi-line text summary of one flight row by appending up to seven lines to a
 * caller-supplied buffer. Each line is assembled in its own buffer by one or more CommonTextHelper
 * calls, reading from the row's FieldDataSet or, for the suspension response and the route, from
 * the adapter itself. A line is appended only if it came out non-empty, so absent data leaves no
 * blank line. Lines end with a newline except the last, the route.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.arcidlist;

import selveria.cfmu.chmi.controller.atfcm.flight.common.CommonTextHelper;
import selveria.cfmu.chmi.view.atfcm.arcidlist.ArcidListModelAdapter;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;

public class TextHelper {
    
    /**
     * Appends to buf and returns the same buffer, so calls can be chained; the line order here is
     * the order shown to the user.
     */
    public static StringBuffer getText(StringBuffer buf, ArcidListModelAdapter model) {
        
        FieldDataSet obj = model.getData();
        
        StringBuffer line1 = new StringBuffer();
        CommonTextHelper.appendILOBD(obj, line1);
        CommonTextHelper.appendMsgSentOrReceived(obj, line1);
        CommonTextHelper.appendStatus(obj, line1);
        // Skipping an empty line keeps the output free of blank lines when a whole group of fields
        // has nothing to show; the same check guards each line below.
        if (line1.toString().length() > 0)
        {
            buf.append(line1.toString());
            buf.append("\n");
        }
        
        StringBuffer line2 = new StringBuffer();
        CommonTextHelper.appendFlightType(obj, line2);
        CommonTextHelper.appendDiverted(obj, line2);
        CommonTextHelper.appendMostPenalReg(obj, line2);
        if (line2.toString().length() > 0)
        {
            buf.append(line2.toString());
            buf.append("\n");
        }
        
        StringBuffer line3 = new StringBuffer();
        CommonTextHelper.appendProposedCtot(obj, line3);
        if (line3.toString().length() > 0)
        {
            buf.append(line3.toString());
            buf.append("\n");
        }

        StringBuffer line4 = new StringBuffer();
        CommonTextHelper.appendSuspensionStatus(obj, line4);
        // The suspension response comes from the adapter rather than from the FieldDataSet.
        CommonTextHelper.appendFlsResponseBy(model.getSuspensionResponseBy(), line4);
        if (line4.toString().length() > 0)
        {
            buf.append(line4.toString());
            buf.append("\n");
        }

        StringBuffer line5 = new StringBuffer();
        CommonTextHelper.appendRerouting(obj, line5);
        CommonTextHelper.appendReroutable(obj, line5);
        if (line5.toString().length() > 0)
        {
            buf.append(line5.toString());
            buf.append("\n");
        }
        
        StringBuffer line6 = new StringBuffer();
        CommonTextHelper.appendAirportDiscrepancies(obj, line6);
        if (line6.toString().length() > 0)
        {
            buf.append(line6.toString());
            buf.append("\n");
        }
        
        StringBuffer line7 = new StringBuffer();
        // The route is read from the adapter's Field 15 value, and unlike the other lines it gets
        // no trailing newline.
        CommonTextHelper.appendRoute(model.getField15(), line7);
        if (line7.toString().length() > 0)
        {
            buf.append(line7.toString());
        }
        
        return buf;
        
    }
    

}
