package selveria.cfmu.chmi.view.atfcm.flight.suspendedflightlist;

import selveria.cfmu.chmi.view.atfcm.EorCtot;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;

/**
 * This class serves like an adapter for {@link FieldDataSet}
 * 
 */
public class SuspendedFlightListModelAdapter {
	//~ Instance fields -----------------------------------------------------------------------------------------------

	private final FieldDataSet data;
	private final EorCtot eorctot;

	//~ Constructors --------------------------------------------------------------------------------------------------

	/**
	 * The constructor to initialize the model
	 * 
	 * @param data
	 *            the field data set of the flight
	 */
	public SuspendedFlightListModelAdapter(final FieldDataSet data) {
		this.data = data;
		// Built once here from the data set and returned unchanged by getEorctot. It is not
		// rebuilt if the data set changes afterwards.
		eorctot = new EorCtot(data);
	}

	//~ Methods -------------------------------------------------------------------------------------------------------

	/**
	 * Retrieves the flight data
	 *
	 * @return The flight data
	 */
	public FieldDataSet getData() {
		return data;
	}

	/**
	 * Retrieves the eorctot built from the flight data
	 *
	 * @return The eorctot
	 */
	public EorCtot getEorctot() {
		return eorctot;
	}
}
