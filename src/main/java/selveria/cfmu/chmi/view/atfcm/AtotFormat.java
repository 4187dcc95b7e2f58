package selveria.cfmu.chmi.view.atfcm;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.CdmStatus;
import selveria.cfmu.cua.domain.atfcm.DepartureStatus;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Implementation of a <tt>Format</tt> to render an ATOT in a destination table cell. ATOT
 * are displayed in HH:mm format.
 * In addition, the CDM status is appended, prefixed by a * when the CDM information is
 * provisional, followed by a d for CDM discrepancies and a ! for a departure status
 * that is not ok.
 */
public class AtotFormat extends Format
{

    private static final long serialVersionUID = 1L;

    /**
     * Instance of the format for HH:mm format.
     */
    private static final DateTimeFormat HHMM_TIME_FORMAT = new DateTimeFormat("HH:mm");

    /**
     * @see java.text.Format#format(Object, StringBuffer, FieldPosition)
     */
    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos)
    {
        // A null Atot appends nothing at all, not even the status column.
        Atot atot = (Atot) obj;

        if (atot == null)
        {
            return toAppendTo;
        }
        CdmStatus cdmStatus = atot.getCdmStatus();
        DateTime totDate = atot.getTotDate();

        // ATOT or target take off time
        if (totDate != null)
        {
            // There is an ATOT so use it
            toAppendTo.append(AtotFormat.HHMM_TIME_FORMAT.format(totDate));
        }
        else
        {
            // Without an ATOT, statuses e and t show the turnaround TTOT, or nothing if it is
            // absent.
            if (cdmStatus == CdmStatus.e || cdmStatus == CdmStatus.t)
            {
                toAppendTo.append(atot.getTurnaroundTargetTakeOffTime() == null ? "" : AtotFormat.HHMM_TIME_FORMAT
                        .format(atot.getTurnaroundTargetTakeOffTime()));
            }
            else if (cdmStatus == CdmStatus.s)
            {
                // Status s prefers the consolidated time, then the earliest, then the turnaround
                // time. Nothing is appended if all three are null.
                if (atot.getConsolidatedTargetTakeOffTime() != null)
                {
                    toAppendTo
                            .append(AtotFormat.HHMM_TIME_FORMAT.format(atot.getConsolidatedTargetTakeOffTime()));
                }
                else if (atot.getEarliestTargetTakeOffTime() != null)
                {
                    toAppendTo.append(AtotFormat.HHMM_TIME_FORMAT.format(atot.getEarliestTargetTakeOffTime()));
                }
                else if (atot.getTurnaroundTargetTakeOffTime() != null)
                {
                    toAppendTo
                            .append(AtotFormat.HHMM_TIME_FORMAT.format(atot.getTurnaroundTargetTakeOffTime()));
                }
            }
            else if (cdmStatus == CdmStatus.a)
            {
                toAppendTo.append(AtotFormat.HHMM_TIME_FORMAT.format(atot.getAtcTargetTakeOffTime()));
            }
        }

        // Append CDM Status
        if (cdmStatus == null || cdmStatus == CdmStatus.N)
        {
            toAppendTo.append(" ");
        }
        else if (atot.isCdmProvisionalInfo() && (cdmStatus == CdmStatus.e || cdmStatus == CdmStatus.t))
        {
            toAppendTo.append("*" + cdmStatus.toString());
        }
        else if (cdmStatus == CdmStatus.e
                || cdmStatus == CdmStatus.t
                || cdmStatus == CdmStatus.s
                || cdmStatus == CdmStatus.a)
        {
            toAppendTo.append(cdmStatus.toString());
        }
        else
        {
            toAppendTo.append(" ");
        }

        // Append departure status
        boolean appendExclamation = false;

        DepartureStatus depStatus = atot.getDepartureStatus();
        // "!" is added only for a departure status other than OK, and only for flight types P, I,
        // R, T and M.
        if (depStatus != null && depStatus != DepartureStatus.OK)
        {
            switch (atot.getFlightType())
            {
                case P:
                case I:
                case R:
                case T:
                case M:
                    appendExclamation = true;
                    break;
                default:
            }
        }

        // Append CDM Discrepancy
        if (atot.getOffBlockTimeDiscrepancy() == StatusYesNo.Y
                || atot.getRegistrationMarkDiscrepancy() == StatusYesNo.Y
                || atot.getAircraftTypeDiscrepancy() == StatusYesNo.Y)
        {
            toAppendTo.append("d");
        }
        if (appendExclamation)
        {
            toAppendTo.append("!");
        }

        return toAppendTo;
    }

    /**
     * @see java.text.Format#parseObject(String, ParsePosition)
     */
    @Override
    public Object parseObject(String source, ParsePosition pos)
    {
        // Display only. A null result reports a parse failure under the Format contract.
        return null;
    }

}
