package selveria.cfmu.chmi.controller;

/**
 * Class to store validation properties for query panels.
 * 
 */
class ValidationProperty
{
   /**
    * Number of minutes to add/subtract to/from a date to check validity
    */
   int timeAdjustment;

   /**
    * Points to the date field to compare for maximum/default/lead elapse, as a {@link java.text.DateFormat} field constant.
    */
   int periodType;

   /**
    * Number of working units (see {@link ValidationProperty#periodType}) difference between normal start date and minimum start date. <br>
    * If &gt; 0 then considered as startDate on past (ARCHIVE)<br>
    * If &lt; 0 then considered as startDate on future (TACT and PREDICT)
    */
   int leadTime;

   /**
    * Number of working units (see {@link ValidationProperty#periodType}) used to compute default end date from start date depending on destination<br>
    * If &gt; 0 then considered as endDate on future (TACT and PREDICT)<br>
    * If &lt; 0 then considered as endDate on past (ARCHIVE)
    */
   int defaultElapse;

   /**
    * Number of working units (see {@link ValidationProperty#periodType}) used to compute maximum possible end date from start date depending on destination<br>
    * If &gt; 0 then considered as endDate on future (TACT and PREDICT)<br>
    * If &lt; 0 then considered as endDate on past (ARCHIVE)
    */
   int maximumElapse;

   /**
    * Whether endDate is forced automatically to the default elapse instead of being taken in account if valid
    */
   boolean forceDefaultPeriod;

   /**
    * Whether a query period crossing midnight is allowed
    */
   boolean isQueryOverMidnightAllowed;

   /**
    * informs if calling panel is a pop-up
    */
   boolean isPopup;
}
