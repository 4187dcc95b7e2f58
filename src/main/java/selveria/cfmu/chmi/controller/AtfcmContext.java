/*
 * Declares a fixed set of enum constants, grouped by the comments into application, monitoring,
 * server polling, CASA, battleboard, query replay and otmv sections.
 */
package selveria.cfmu.chmi.controller;

/**
 * Each constant's ordinal follows declaration order, so inserting one mid-list shifts the
 * ordinal() and compareTo results of every later constant, while appending at the end keeps them.
 */
public enum AtfcmContext
{
   // application
   Atfcm, FlightList, ArcidList, FlightHist, FlightData, Polling, GlobalRefresh, Info, Obsolete, TowerDep, TrafficCounts,
   FlowCounts, DepAndRegDelays, AtcConfiguration, RegulationDescription, AdDetails, RouteCatalog, TrafficCapacity, FlightOplog,
   SuspendedFlightList, AIMList, ADPHistory, ADPCurrent, CasaRegulations, ADPList, ANM, Opticon, FlightAlternateRoutes, Reroutings,
   // monitoring
   FmpMonitor,
   AirspaceMonitor,
   StatusMonitor,
   // server polling
   ReleaseNotifier,
   // CASA
   ReadyToDepartCasaMessage, RequestForDirectImprovementCasaMessage, SipWantedCasaMessage, SlotProposalAcceptance,
   SlotProposalRejection, SlotMissed, ReroutingRejection, FlightConfirmation, AirportTotConfirmation, SwapSlot,
   // battleboard
   PlottedFlightList,
   // query replay
   QueryReplay,
   /**
    * These two constants sit below the query replay heading and have no heading of their own.
    */
   TrafficVolumeActivation,
   DatasetManager,
   // otmv
   OccupancyTrafficMonitoringValues, AtcAirspaceOtmvList;
   

}
