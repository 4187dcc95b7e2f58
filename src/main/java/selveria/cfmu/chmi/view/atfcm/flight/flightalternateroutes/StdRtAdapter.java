/*
 * Holds one alternate-route proposal as the values a table row shows, plus the difference of each
 * figure against a reference. The constructor fixes the route id and CDR category, then calls
 * update, which can be called again to refresh every other value from a new proposal, the
 * rerouting record and the flight data. Each two-argument setter stores the new value and derives
 * a diff as new minus reference, or null when either side is missing. The status letter is derived
 * last, from the last WIR operation and the request status, so update must store the request
 * status before it.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes;

import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.CdrCategory;
import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.IFPSError;
import selveria.cfmu.cua.domain.atfcm.ReroutingRequestStatus;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.WirOperation;
import selveria.cfmu.cua.domain.atfcm.WirProposal;
import selveria.cfmu.cua.domain.atfcm.XdcInfo;

public class StdRtAdapter
{
    /**
     * Shared by every instance; it formats the hours and minutes of the CTOT that
     * setRegulationIdAndCtot turns into tot.
     */
    private static TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");

    private StdRouteId stdRouteId;
    private CdrCategory cdrCategory;
    private Integer routeLength;
    private String varDescription;
    private String remark;
    private ReroutingRequestStatus reroutingRequestStatus;
    private IFPSError[] ifpsErrors;
    private Integer fuelConsumption;
    private Integer routeCharges;
    private String status;
    private String tot;
    private Integer delay;
    private Integer eet;
    private String regulationId;

    /**
     * Obtained delay minus the original delay corrected by the off-block shift; null unless both
     * delays are known.
     */
    private Integer diffDelay;

    private Integer diffEet;

    /**
     * Like diffEet, each of these is new minus reference and is null when either value is missing.
     */
    private Integer diffRouteLength;
    private Integer diffFuelConsumption;
    private Integer diffRouteCharges;

    private String additionalMessage;
    private DateTime date;
    private XdcInfo xdcInfo;
    private String[] overloadedTvId;
    private String ifpsMessage;
    private WirOperation lastWirOperation;
    
    /**
     * Route id and CDR category are set only here and update never touches them, so an adapter
     * keeps the same route across refreshes.
     */
    public StdRtAdapter(WirProposal wirProposal, DbrAoReroute dbrAoReroute, FieldDataSet flightData, WirOperation lastWirOperation)
    {
        setStdRouteId(wirProposal.getStdRouteId());
        setCdrCategory(wirProposal.getCdrCategory());
        this.update(wirProposal, dbrAoReroute, flightData, lastWirOperation);
    }
    
    public void update(WirProposal wirProposal, DbrAoReroute dbrAoReroute, FieldDataSet flightData, WirOperation lastWirOperation)
    {
            // These four values are copied as they come, arrays and nulls included, and no diff is
            // derived for them.
            setIfpsErrors(wirProposal.getIfpsErrors());
            setIfpsMessageVarDesc(wirProposal.getIfpsMessage());
            setOverloadedTrafficVolumeId(wirProposal.getOverloadedTvId());
            setXdcInfo(wirProposal.getXdcInfo());

            // Information from new WIR proposal
        setReroutingRequestStatus(wirProposal.getRequestStatus());
        // getField15() is dereferenced without a null check, so the proposal must carry a field 15
        // object.
        setVarDescription(wirProposal.getField15().getField15());
        setRegulationIdAndCtot(wirProposal.getMostPenalisingRegulation(), wirProposal.getNewCTot());

        // Route charges and fuel consumption are compared with the WIR proposal held in the
        // rerouting record's reference flight data, while route length, EET and delay below are
        // compared with the current flight data.
        setRouteCharges(
                wirProposal.isNewRouteChargesNull() ? null : Integer.valueOf(wirProposal.getNewRouteCharges()),
                dbrAoReroute.getReferenceFlightData().getWirProposal().isNewRouteChargesNull() ? null : Integer.valueOf(dbrAoReroute.getReferenceFlightData().getWirProposal().getNewRouteCharges()));

        setRouteLength(
                wirProposal.isRouteLengthNull() ? null : Integer.valueOf(wirProposal.getRouteLength()),
                flightData.isRouteLengthNull() ? null : Integer.valueOf(flightData.getRouteLength()));
        
        setFuelConsumption(
                wirProposal.isNewFuelConsumptionNull() ? null : Integer.valueOf(wirProposal.getNewFuelConsumption()),
                dbrAoReroute.getReferenceFlightData().getWirProposal().isNewFuelConsumptionNull() ?
                    null : Integer.valueOf(dbrAoReroute.getReferenceFlightData().getWirProposal().getNewFuelConsumption()));
        
        setEet(
                wirProposal.isNewEetNull() ? null : Integer.valueOf(wirProposal.getNewEet()),
                        flightData.isEetNull() ? null : Integer.valueOf(flightData.getEet()));
        
        // A missing flight delay counts as 0 so a delay diff can still be formed, unlike the other
        // figures, where a missing reference gives a null diff.
        setDelay(
                wirProposal.isObtainedShiftDelayNull() ? null : Integer.valueOf(wirProposal.getObtainedShiftDelay()),
                        flightData.isDelayNull() ? 0 : flightData.getDelay(),
                                flightData.getLobt(),
                                flightData.getFlightLobt());

        // Must run after setReroutingRequestStatus above, because the status letter depends on the
        // request status just stored.
        setLastWirOperation(lastWirOperation);
        setAdditionalMessage(wirProposal.getAdditionalMessage());
        setDate(dbrAoReroute.getTimeStamp());
    }

    public Integer getDelay()
    {
        return delay;
    }

    /**
     * Example: obtained delay 20, original delay 10 and an LOBT 30 minutes after the flight LOBT
     * give shift 30 and diffDelay 20 - (10 + 30) = -20. If either off-block time is null the shift
     * is 0 and the diff is the plain delay difference; the long division truncates toward zero, so
     * part minutes are dropped.
     */
    public void setDelay(Integer delay, Integer originalDelay, DateTime originalLobt, DateTime originalFlightLobt)
    {
        this.delay = delay;
        if (delay != null && originalDelay != null)
        {
            // shift between the two off-block times, in minutes
            long shift = originalLobt != null && originalFlightLobt != null ? ((originalLobt.getTime()- originalFlightLobt.getTime())/60000) : 0;
            diffDelay = Integer.valueOf(delay.intValue() - (originalDelay.intValue()+(int)shift));
        }
        else
        {
            diffDelay = null;
        }
    }

    public Integer getDiffDelay()
    {
        return diffDelay;
    }

    public CdrCategory getCdrCategory()
    {
        return cdrCategory;
    }

    public void setCdrCategory(CdrCategory cdrCategory)
    {
        this.cdrCategory = cdrCategory;
    }

    public String getVarDescription()
    {
        return varDescription;
    }

    public void setVarDescription(String varDescription)
    {
        this.varDescription = varDescription;
    }
    
    public String getRemark()
    {
        return remark;
    }

    /**
     * Not filled by update or the constructor; it keeps whatever a caller last set.
     */
    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public Integer getRouteLength()
    {
        return routeLength;
    }

    /**
     * Example: 520 against a reference of 500 gives diffRouteLength 20, and a shorter route gives
     * a negative value; the charges, fuel and EET setters follow the same rule.
     */
    public void setRouteLength(Integer routeLength, Integer originalRouteLength)
    {
        this.routeLength = routeLength;
        
        // calculate diff
        if (routeLength != null && originalRouteLength != null)
        {
            // Both Integers are unboxed here, which is why the null check must come first.
            diffRouteLength = Integer.valueOf(routeLength - originalRouteLength);
        }
        else
        {
            diffRouteLength = null;
        }
    }

    public Integer getDiffRouteLength()
    {
        return diffRouteLength;
    }

    public Integer getRouteCharges()
    {
        return routeCharges;
    }

    public void setRouteCharges(Integer routeCharges, Integer originalRouteCharges)
    {
        this.routeCharges = routeCharges;
        
        // calculate diff
        if (routeCharges != null && originalRouteCharges != null)
        {
            diffRouteCharges = Integer.valueOf(routeCharges - originalRouteCharges);
        }
        else
        {
            diffRouteCharges = null;
        }
    }

    public Integer getDiffRouteCharges()
    {
        return diffRouteCharges;
    }

    public Integer getFuelConsumption()
    {
        return fuelConsumption;
    }

    public void setFuelConsumption(Integer fuelConsumption, Integer originalFuelConsumption)
    {
        this.fuelConsumption = fuelConsumption;
        
        // calculate diff
        if (fuelConsumption != null && originalFuelConsumption != null)
        {
            diffFuelConsumption = Integer.valueOf(fuelConsumption - originalFuelConsumption);
        }
        else
        {
            diffFuelConsumption = null;
        }
    }

    public Integer getDiffFuelConsumption()
    {
        return diffFuelConsumption;
    }
    
    public Integer getEet()
    {
        return eet;
    }

    public void setEet(Integer eet, Integer originalEet)
    {
        this.eet = eet;
        
        // calculate diff
        if (eet != null && originalEet!= null)
        {
            diffEet = Integer.valueOf(eet - originalEet);
        }
        else
        {
            diffEet = null;
        }
    }
    
    public Integer getDiffEet()
    {
        return diffEet;
    }

    public String getRegulationId()
    {
        return regulationId;
    }
    
    /**
     * A CTOT of 14:05 gives "14:05C" when the regulation id is non-blank and "14:05" when it is
     * blank or null; a null CTOT gives an empty string whatever the regulation.
     */
    public void setRegulationIdAndCtot(String regulationId, TimeHHMM ctot)
    {
        this.regulationId = regulationId;
        tot = ctot!=null?timeFormat.format(ctot) + (StringUtil.isNotBlank( regulationId) ? "C":"") :"";
    }

    public ReroutingRequestStatus getReroutingRequestStatus()
    {
        return reroutingRequestStatus;
    }

    public void setReroutingRequestStatus(ReroutingRequestStatus reroutingRequestStatus)
    {
        this.reroutingRequestStatus = reroutingRequestStatus;
    }
    
    public IFPSError[] getIfpsErrors()
    {
        return ifpsErrors;
    }
    
    public void setIfpsErrors(IFPSError[] errors)
    {
        this.ifpsErrors = errors;
    }

    public StdRouteId getStdRouteId()
    {
        return stdRouteId;
    }
    
    public void setStdRouteId(StdRouteId stdRouteId)
    {
        this.stdRouteId = stdRouteId;
    }

    public String getStatus()
    {
        return status;
    }

    /**
     * setLastWirOperation overrides any value given here whenever it receives a non-null
     * operation.
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getTot()
    {
        return tot;
    }

    public void setAdditionalMessage(String tot)
    {
        additionalMessage = tot;
    }

    public String getAdditionalMessage()
    {
        return additionalMessage;
    }

    public DateTime getDate()
    {
        return date;
    }

    public void setDate(DateTime start)
    {
        date = start;
    }

    public void setXdcInfo(XdcInfo xdcInfo)
    {
        this.xdcInfo=xdcInfo;
    }
    
    public XdcInfo getXdcInfo()
    {
        return xdcInfo;
    }

    public void setOverloadedTrafficVolumeId(String []overloadedTvId)
    {
        this.overloadedTvId=overloadedTvId;
    }
    
    public String[] getOverloadedTrafficVolumeId()
    {
        return overloadedTvId;
    }

    public void setIfpsMessageVarDesc(String ifpsMessage)
    {
        this.ifpsMessage = ifpsMessage;
    }
    
    public String getIfpsMessageVarDesc()
    {
        return ifpsMessage;
    }

    public WirOperation getLastWirOperation()
    {
        return lastWirOperation;
    }

    /**
     * A null operation leaves the previous status as it was, so a new adapter keeps a null status.
     * Any non-null operation other than the C with O case described below gives E.
     */
    public void setLastWirOperation(WirOperation lastWirOperation)
    {
        this.lastWirOperation = lastWirOperation;
        if (lastWirOperation != null)
        {
            if (lastWirOperation == WirOperation.C &&
                    getReroutingRequestStatus() == ReroutingRequestStatus.O)
            {
                // status "T" if the operation is "C" and the new WIR status is "O"
                setStatus("T");
            }
            else
            {
                setStatus("E");
            }
        }
    }
}
