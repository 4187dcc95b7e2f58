package selveria.cfmu.chmi.controller;

/**
 * Exception class to be raised in case the input query
 * period parameters are not acceptable.
 *
 */
public class QueryPeriodException extends Exception
{
    /**
     * Kept fixed; the class adds no fields of its own.
     */
    private static final long serialVersionUID = 1L;

    /**
    * Default Constructor
    *
    */
   public QueryPeriodException()
   {
      super();
   }

   /**
    * Constructor
    *
    * @param message
    *           exception message
    */
   public QueryPeriodException(String message)
   {
      super(message);
   }

   /**
    * Constructor
    *
    * @param t
    *           throwable
    */
   public QueryPeriodException(Throwable t)
   {
      // As with Throwable(Throwable), the message becomes t.toString(), or null when t is null.
      super(t);
   }

   /**
    * Constructor
    *
    * @param message
    *           exception message
    * @param t
    *           throwable
    */
   public QueryPeriodException(String message, Throwable t)
   {
      super(message, t);
   }
}
