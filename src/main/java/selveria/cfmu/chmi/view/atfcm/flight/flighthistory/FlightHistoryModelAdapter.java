/*
 * Holds one FlightHistoryEntry, set once in the constructor and returned unchanged by getData;
 * nothing is copied or checked, so a null entry passes straight through.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flighthistory;

import selveria.cfmu.cua.domain.atfcm.FlightHistoryEntry;

/**
 * Adapter to the Model component of FlightHistoryBrowser GUI.
 *
 */
public class FlightHistoryModelAdapter
{
   
   private final FlightHistoryEntry data;
   
   
   public FlightHistoryModelAdapter(FlightHistoryEntry data)
   {
      this.data = data;
   }


   public FlightHistoryEntry getData()
   {
      return data;
   }
   
   
}
