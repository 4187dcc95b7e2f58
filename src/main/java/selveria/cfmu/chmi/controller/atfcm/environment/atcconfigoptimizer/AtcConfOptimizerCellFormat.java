/*
 * Renders a ConfigurationCost as table-cell text. It shows the worst excess traffic, then the
 * local excess traffic in parentheses when the two differ; for example, worst 12 and local 5 give
 * "12 (5)".
 */
package selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer;

import selveria.cfmu.cua.domain.atfcm.ConfigurationCost;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class AtcConfOptimizerCellFormat extends Format {

    private static final long serialVersionUID = 1L;

    /*
     * @see java.text.Format#format(java.lang.Object,
     * java.lang.StringBuffer, java.text.FieldPosition)
     */
    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo,
							   FieldPosition pos) {
	// Stays null for any object that is not a ConfigurationCost, so nothing is appended and the
	// caller gets null instead of the buffer.
	StringBuffer result = null;

	if ((obj instanceof ConfigurationCost)) {
	    ConfigurationCost cost = (ConfigurationCost) obj;
	    int worstExcessTraffic = cost.getWorstExcessTraffic();
	    // The value -999 yields "???" in place of any number, and the local value is then not
	    // read.
	    if (worstExcessTraffic == -999) {
		toAppendTo.append("???");
	    } else {
		int localExcessTraffic = cost.getLocalExcessTraffic();
		toAppendTo.append(worstExcessTraffic);
		// Equal values print only once, e.g. 7 and 7 give just "7".
		if (worstExcessTraffic != localExcessTraffic) {
		    toAppendTo.append(" (" + localExcessTraffic + ")");
		}
	    }
	    result = toAppendTo;
	}
	return result;
    }

    /*
     * @see java.text.Format#parseObject(java.lang.String,
     * java.text.ParsePosition)
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
	return null;
    }

}
