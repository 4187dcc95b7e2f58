/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;

public class FieldDataSet extends ValueObject {
    private TimeHHMM ata;
    private TimeHHMM cat;
    private Integer eet;
    private TimeHHMM eta;
    private FilingRule filingRule;
    private Integer initialRequestedFl;
    private Integer requestedFl;
    private StatusYesNo reroutingOpportunitiesExist;
    private Integer routeLength;
    private Integer rvr;
    private int taxiTime;
    private YoYoFlightForLocation yoYoFlightForLocation;
    private Speed speed;
    private LocationFlightLevel locationFlightLevel;
    private Field15 field15;
    private SlotImprovementProposal sip;
    private ReroutingReference reroutingReference;
    private RevisionTimes revisionTimes;
    private AircraftEquipment[] aircraftEquipmentSet;
    private AssociatedRegulations associatedRegulations;
    private CTOTCharacteristics ctotCharacteristics;
    private CdmData cdmData;
    private CommonRestrictionProfile commonCtfmRsProfile;
    private CommonRestrictionProfile commonFtfmRsProfile;
    private CommonRestrictionProfile commonRtfmRsProfile;
    private CountOption countOption;
    private CtotShift alreadyAppliedCtotShiftByTower;
    private DateTime flightLobt;
    private DateTime iobt;
    private DateTime lobt;
    private DelayCharacteristics delayCharacteristics;
    private DeltaEntry deltaEntry;
    private DepartureTolerance departureTolerance;
    private FlightHistoryEntry[] flightHistoryList;
    private FlightType flightType;
    private FplOriginator fplOriginator;
    private Integer delay;
    private LastAtfmMessageTitle lastAtfmMsgTitle;
    private LastAtfmMessageTitleAndOriginator lastAtfmMsgTitleAndOriginator;
    private ProfileValidityData profileValidity;
    private ReadyStatus readyStatus;
    private RegCause regCause;
    private RegulationLocation[] regulationList;
    private Reroutable reroutable;
    private ReroutingIndicator reroutingIndicator;
    private SlotToleranceViolation slotToleranceViolation;
    private StatusYesNo exempted;
    private StatusYesNo lateFiler;
    private StatusYesNo lateUpdater;
    private StatusYesNoNil publishedCasaRegulatedFlight;
    private String adepId;
    private String adesId;
    private String aircraftId;
    private String aircraftTypeId;
    private String aoId;
    private String ccamsSSRCode;
    private String filedAdes;
    private String operatingAoId;
    private String registrationMark;
    private SuspensionStatus suspensionStatus;
    private TimeAndModel onTheReferenceLocation;
    private TimeHHMM atot;
    private TimeHHMM ctot;
    private TimeHHMM etot;
    private TimeHHMM suspensionResponseBy;
    private TtoFix[] ttoFixList;
    private XfStatus xfStatus;
    private Integer currentlyUsedTaxiTime;
    private Integer newRouteMinShiftDelayImprovement;
    private PointProfileElement[] ftfmPointProfile;
    private PointProfileElement[] rtfmPointProfile;
    private PointProfileElement[] ctfmPointProfile;
    private AirspaceProfileElement[] ftfmAirspaceProfile;
    private AirspaceProfileElement[] rtfmAirspaceProfile;
    private AirspaceProfileElement[] ctfmAirspaceProfile;
    private ReferenceLocationIdentifier[] referenceLocations;
    private Integer confirmedCtfm;

    public TimeHHMM getAta() { return ata; }
    public void setAta(TimeHHMM ata) { this.ata = ata; }
    public TimeHHMM getCat() { return cat; }
    public void setCat(TimeHHMM cat) { this.cat = cat; }
    public int getEet() { return eet == null ? 0 : eet; }
    public boolean isEetNull() { return eet == null; }
    public void setEet(int eet) { this.eet = eet; }
    public TimeHHMM getEta() { return eta; }
    public void setEta(TimeHHMM eta) { this.eta = eta; }
    public FilingRule getFilingRule() { return filingRule; }
    public void setFilingRule(FilingRule filingRule) { this.filingRule = filingRule; }
    public int getInitialRequestedFl() { return initialRequestedFl == null ? 0 : initialRequestedFl; }
    public boolean isInitialRequestedFlNull() { return initialRequestedFl == null; }
    public void setInitialRequestedFl(int initialRequestedFl) { this.initialRequestedFl = initialRequestedFl; }
    public int getRequestedFl() { return requestedFl == null ? 0 : requestedFl; }
    public boolean isRequestedFlNull() { return requestedFl == null; }
    public void setRequestedFl(int requestedFl) { this.requestedFl = requestedFl; }
    public StatusYesNo getReroutingOpportunitiesExist() { return reroutingOpportunitiesExist; }
    public void setReroutingOpportunitiesExist(StatusYesNo reroutingOpportunitiesExist) { this.reroutingOpportunitiesExist = reroutingOpportunitiesExist; }
    public int getRouteLength() { return routeLength == null ? 0 : routeLength; }
    public boolean isRouteLengthNull() { return routeLength == null; }
    public void setRouteLength(int routeLength) { this.routeLength = routeLength; }
    public int getRvr() { return rvr == null ? 0 : rvr; }
    public boolean isRvrNull() { return rvr == null; }
    public void setRvr(int rvr) { this.rvr = rvr; }
    public int getTaxiTime() { return taxiTime; }
    public void setTaxiTime(int taxiTime) { this.taxiTime = taxiTime; }
    public YoYoFlightForLocation getYoYoFlightForLocation() { return yoYoFlightForLocation; }
    public void setYoYoFlightForLocation(YoYoFlightForLocation yoYoFlightForLocation) { this.yoYoFlightForLocation = yoYoFlightForLocation; }
    public Speed getSpeed() { return speed; }
    public void setSpeed(Speed speed) { this.speed = speed; }
    public LocationFlightLevel getLocationFlightLevel() { return locationFlightLevel; }
    public void setLocationFlightLevel(LocationFlightLevel locationFlightLevel) { this.locationFlightLevel = locationFlightLevel; }
    public Field15 getField15() { return field15; }
    public void setField15(Field15 field15) { this.field15 = field15; }
    public SlotImprovementProposal getSip() { return sip; }
    public void setSip(SlotImprovementProposal sip) { this.sip = sip; }
    public ReroutingReference getReroutingReference() { return reroutingReference; }
    public void setReroutingReference(ReroutingReference reroutingReference) { this.reroutingReference = reroutingReference; }
    public RevisionTimes getRevisionTimes() { return revisionTimes; }
    public void setRevisionTimes(RevisionTimes revisionTimes) { this.revisionTimes = revisionTimes; }
    public AircraftEquipment[] getAircraftEquipmentSet() { return aircraftEquipmentSet; }
    public void setAircraftEquipmentSet(AircraftEquipment[] aircraftEquipmentSet) { this.aircraftEquipmentSet = aircraftEquipmentSet; }
    public AssociatedRegulations getAssociatedRegulations() { return associatedRegulations; }
    public void setAssociatedRegulations(AssociatedRegulations associatedRegulations) { this.associatedRegulations = associatedRegulations; }
    public CTOTCharacteristics getCtotCharacteristics() { return ctotCharacteristics; }
    public void setCtotCharacteristics(CTOTCharacteristics ctotCharacteristics) { this.ctotCharacteristics = ctotCharacteristics; }
    public CdmData getCdmData() { return cdmData; }
    public void setCdmData(CdmData cdmData) { this.cdmData = cdmData; }
    public CommonRestrictionProfile getCommonCtfmRsProfile() { return commonCtfmRsProfile; }
    public void setCommonCtfmRsProfile(CommonRestrictionProfile commonCtfmRsProfile) { this.commonCtfmRsProfile = commonCtfmRsProfile; }
    public CommonRestrictionProfile getCommonFtfmRsProfile() { return commonFtfmRsProfile; }
    public void setCommonFtfmRsProfile(CommonRestrictionProfile commonFtfmRsProfile) { this.commonFtfmRsProfile = commonFtfmRsProfile; }
    public CommonRestrictionProfile getCommonRtfmRsProfile() { return commonRtfmRsProfile; }
    public void setCommonRtfmRsProfile(CommonRestrictionProfile commonRtfmRsProfile) { this.commonRtfmRsProfile = commonRtfmRsProfile; }
    public CountOption getCountOption() { return countOption; }
    public void setCountOption(CountOption countOption) { this.countOption = countOption; }
    public CtotShift getAlreadyAppliedCtotShiftByTower() { return alreadyAppliedCtotShiftByTower; }
    public void setAlreadyAppliedCtotShiftByTower(CtotShift alreadyAppliedCtotShiftByTower) { this.alreadyAppliedCtotShiftByTower = alreadyAppliedCtotShiftByTower; }
    public DateTime getFlightLobt() { return flightLobt; }
    public void setFlightLobt(DateTime flightLobt) { this.flightLobt = flightLobt; }
    public DateTime getIobt() { return iobt; }
    public void setIobt(DateTime iobt) { this.iobt = iobt; }
    public DateTime getLobt() { return lobt; }
    public void setLobt(DateTime lobt) { this.lobt = lobt; }
    public DelayCharacteristics getDelayCharacteristics() { return delayCharacteristics; }
    public void setDelayCharacteristics(DelayCharacteristics delayCharacteristics) { this.delayCharacteristics = delayCharacteristics; }
    public DeltaEntry getDeltaEntry() { return deltaEntry; }
    public void setDeltaEntry(DeltaEntry deltaEntry) { this.deltaEntry = deltaEntry; }
    public DepartureTolerance getDepartureTolerance() { return departureTolerance; }
    public void setDepartureTolerance(DepartureTolerance departureTolerance) { this.departureTolerance = departureTolerance; }
    public FlightHistoryEntry[] getFlightHistoryList() { return flightHistoryList; }
    public void setFlightHistoryList(FlightHistoryEntry[] flightHistoryList) { this.flightHistoryList = flightHistoryList; }
    public FlightType getFlightType() { return flightType; }
    public void setFlightType(FlightType flightType) { this.flightType = flightType; }
    public FplOriginator getFplOriginator() { return fplOriginator; }
    public void setFplOriginator(FplOriginator fplOriginator) { this.fplOriginator = fplOriginator; }
    public Integer getDelay() { return delay; }
    public boolean isDelayNull() { return delay == null; }
    public void setDelay(Integer delay) { this.delay = delay; }
    public LastAtfmMessageTitle getLastAtfmMsgTitle() { return lastAtfmMsgTitle; }
    public void setLastAtfmMsgTitle(LastAtfmMessageTitle lastAtfmMsgTitle) { this.lastAtfmMsgTitle = lastAtfmMsgTitle; }
    public LastAtfmMessageTitleAndOriginator getLastAtfmMsgTitleAndOriginator() { return lastAtfmMsgTitleAndOriginator; }
    public void setLastAtfmMsgTitleAndOriginator(LastAtfmMessageTitleAndOriginator lastAtfmMsgTitleAndOriginator) { this.lastAtfmMsgTitleAndOriginator = lastAtfmMsgTitleAndOriginator; }
    public ProfileValidityData getProfileValidity() { return profileValidity; }
    public void setProfileValidity(ProfileValidityData profileValidity) { this.profileValidity = profileValidity; }
    public ReadyStatus getReadyStatus() { return readyStatus; }
    public void setReadyStatus(ReadyStatus readyStatus) { this.readyStatus = readyStatus; }
    public RegCause getRegCause() { return regCause; }
    public void setRegCause(RegCause regCause) { this.regCause = regCause; }
    public RegulationLocation[] getRegulationList() { return regulationList; }
    public void setRegulationList(RegulationLocation[] regulationList) { this.regulationList = regulationList; }
    public Reroutable getReroutable() { return reroutable; }
    public void setReroutable(Reroutable reroutable) { this.reroutable = reroutable; }
    public ReroutingIndicator getReroutingIndicator() { return reroutingIndicator; }
    public void setReroutingIndicator(ReroutingIndicator reroutingIndicator) { this.reroutingIndicator = reroutingIndicator; }
    public SlotToleranceViolation getSlotToleranceViolation() { return slotToleranceViolation; }
    public void setSlotToleranceViolation(SlotToleranceViolation slotToleranceViolation) { this.slotToleranceViolation = slotToleranceViolation; }
    public StatusYesNo getExempted() { return exempted; }
    public void setExempted(StatusYesNo exempted) { this.exempted = exempted; }
    public StatusYesNo getLateFiler() { return lateFiler; }
    public void setLateFiler(StatusYesNo lateFiler) { this.lateFiler = lateFiler; }
    public StatusYesNo getLateUpdater() { return lateUpdater; }
    public void setLateUpdater(StatusYesNo lateUpdater) { this.lateUpdater = lateUpdater; }
    public StatusYesNoNil getPublishedCasaRegulatedFlight() { return publishedCasaRegulatedFlight; }
    public void setPublishedCasaRegulatedFlight(StatusYesNoNil publishedCasaRegulatedFlight) { this.publishedCasaRegulatedFlight = publishedCasaRegulatedFlight; }
    public String getAdepId() { return adepId; }
    public void setAdepId(String adepId) { this.adepId = adepId; }
    public String getAdesId() { return adesId; }
    public void setAdesId(String adesId) { this.adesId = adesId; }
    public String getAircraftId() { return aircraftId; }
    public void setAircraftId(String aircraftId) { this.aircraftId = aircraftId; }
    public String getAircraftTypeId() { return aircraftTypeId; }
    public void setAircraftTypeId(String aircraftTypeId) { this.aircraftTypeId = aircraftTypeId; }
    public String getAoId() { return aoId; }
    public void setAoId(String aoId) { this.aoId = aoId; }
    public String getCcamsSSRCode() { return ccamsSSRCode; }
    public void setCcamsSSRCode(String ccamsSSRCode) { this.ccamsSSRCode = ccamsSSRCode; }
    public String getFiledAdes() { return filedAdes; }
    public void setFiledAdes(String filedAdes) { this.filedAdes = filedAdes; }
    public String getOperatingAoId() { return operatingAoId; }
    public void setOperatingAoId(String operatingAoId) { this.operatingAoId = operatingAoId; }
    public String getRegistrationMark() { return registrationMark; }
    public void setRegistrationMark(String registrationMark) { this.registrationMark = registrationMark; }
    public SuspensionStatus getSuspensionStatus() { return suspensionStatus; }
    public void setSuspensionStatus(SuspensionStatus suspensionStatus) { this.suspensionStatus = suspensionStatus; }
    public TimeAndModel getOnTheReferenceLocation() { return onTheReferenceLocation; }
    public void setOnTheReferenceLocation(TimeAndModel onTheReferenceLocation) { this.onTheReferenceLocation = onTheReferenceLocation; }
    public TimeHHMM getAtot() { return atot; }
    public void setAtot(TimeHHMM atot) { this.atot = atot; }
    public TimeHHMM getCtot() { return ctot; }
    public void setCtot(TimeHHMM ctot) { this.ctot = ctot; }
    public TimeHHMM getEtot() { return etot; }
    public void setEtot(TimeHHMM etot) { this.etot = etot; }
    public TimeHHMM getSuspensionResponseBy() { return suspensionResponseBy; }
    public void setSuspensionResponseBy(TimeHHMM suspensionResponseBy) { this.suspensionResponseBy = suspensionResponseBy; }
    public TtoFix[] getTtoFixList() { return ttoFixList; }
    public void setTtoFixList(TtoFix[] ttoFixList) { this.ttoFixList = ttoFixList; }
    public XfStatus getXfStatus() { return xfStatus; }
    public void setXfStatus(XfStatus xfStatus) { this.xfStatus = xfStatus; }
    public int getCurrentlyUsedTaxiTime() { return currentlyUsedTaxiTime == null ? 0 : currentlyUsedTaxiTime; }
    public boolean isCurrentlyUsedTaxiTimeNull() { return currentlyUsedTaxiTime == null; }
    public void setCurrentlyUsedTaxiTime(int currentlyUsedTaxiTime) { this.currentlyUsedTaxiTime = currentlyUsedTaxiTime; }
    public int getNewRouteMinShiftDelayImprovement() { return newRouteMinShiftDelayImprovement == null ? 0 : newRouteMinShiftDelayImprovement; }
    public boolean isNewRouteMinShiftDelayImprovementNull() { return newRouteMinShiftDelayImprovement == null; }
    public void setNewRouteMinShiftDelayImprovement(int newRouteMinShiftDelayImprovement) { this.newRouteMinShiftDelayImprovement = newRouteMinShiftDelayImprovement; }
    public PointProfileElement[] getFtfmPointProfile() { return ftfmPointProfile; }
    public void setFtfmPointProfile(PointProfileElement[] ftfmPointProfile) { this.ftfmPointProfile = ftfmPointProfile; }
    public PointProfileElement[] getRtfmPointProfile() { return rtfmPointProfile; }
    public void setRtfmPointProfile(PointProfileElement[] rtfmPointProfile) { this.rtfmPointProfile = rtfmPointProfile; }
    public PointProfileElement[] getCtfmPointProfile() { return ctfmPointProfile; }
    public void setCtfmPointProfile(PointProfileElement[] ctfmPointProfile) { this.ctfmPointProfile = ctfmPointProfile; }
    public AirspaceProfileElement[] getFtfmAirspaceProfile() { return ftfmAirspaceProfile; }
    public void setFtfmAirspaceProfile(AirspaceProfileElement[] ftfmAirspaceProfile) { this.ftfmAirspaceProfile = ftfmAirspaceProfile; }
    public AirspaceProfileElement[] getRtfmAirspaceProfile() { return rtfmAirspaceProfile; }
    public void setRtfmAirspaceProfile(AirspaceProfileElement[] rtfmAirspaceProfile) { this.rtfmAirspaceProfile = rtfmAirspaceProfile; }
    public AirspaceProfileElement[] getCtfmAirspaceProfile() { return ctfmAirspaceProfile; }
    public void setCtfmAirspaceProfile(AirspaceProfileElement[] ctfmAirspaceProfile) { this.ctfmAirspaceProfile = ctfmAirspaceProfile; }
    public ReferenceLocationIdentifier[] getReferenceLocations() { return referenceLocations; }
    public void setReferenceLocations(ReferenceLocationIdentifier[] referenceLocations) { this.referenceLocations = referenceLocations; }
    public Integer getConfirmedCtfm() { return confirmedCtfm; }
    public void setConfirmedCtfm(Integer confirmedCtfm) { this.confirmedCtfm = confirmedCtfm; }
}
