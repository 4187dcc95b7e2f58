package selveria.cfmu.chmi.controller;

/**
 * Interface for query panel listeners
 * 
 * 
 */
public interface QueryListener
{
   /**
    * A change has been made to the query panel
    */
   void queryChanged();

   /**
    * A launch of the query has been requested
    */
   void launchQueryRequested();
}
