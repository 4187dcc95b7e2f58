package selveria.cfmu.chmi.view.atfcm.environment.trafficvolumeactivation;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.TvActivation;

/**
 *
 *  Wrapper class around the {@code TvActivation}
 *  class. Contains its own internal copy of {@code TvActivation} and
 *  provides mechanisms to detect any changes made to the original field values.
 * 
 */
public class TrafficVolumeActivationUpdateModelAdapter {
	
    /**
     * Date whose underlying activation period are being modified.
     */
    private final Date observedPeriod;
    
    /**
     * Original activation data.
     */
    private final TvActivation data;

	/** A flag indicating if the data was manually added */
	private final boolean manuallyAdded;

    /** A backup copy of the activation data */
    private final TvActivation backup;

    /**
     * Environmental activation data.
     */
    private final TvActivation envData;

    
    /**
     * Constructs an editor model based on an initial copy of <code>data</code>,
     * and a copy of the passed-in environment data.
     * 
     * @param data the TvActivation to wrap around.
     * @param manuallyAdded <code>boolean</code> flagging as to whether this editor
     *                      model was constructed while manually adding new activation info. 
     */
    public TrafficVolumeActivationUpdateModelAdapter(Date observedPeriod, TvActivation data, TvActivation envData, boolean manuallyAdded) {
        // Neither data nor envData may be null, because copy() is called on both. data is stored
        // as the same object the caller passed in, so edits made through getData() reach the
        // caller's object too.
        this.observedPeriod = observedPeriod;
    	this.data = data;
        this.envData = envData.copy();
    	this.manuallyAdded = manuallyAdded;

    	// The backup is taken from data.copy() once, here. isModified and isActivationModified
    	// compare the live data against it, so only changes made after construction are reported.
    	backup = data.copy();
    }

	public Date getObservedPeriod() { return observedPeriod; }
    
    /**
     * @return Returns the data.
     */
    public TvActivation getData() {
        return data;
    }

    /**
     * @return Returns the envData.
     */
    public TvActivation getEnvData() {
        return envData;
    }
    
    /**
     * @return Returns the backup copy of the initial data.
     */
    public TvActivation getBackup() {
        return backup;
    }

    /**
     * @return Returns the manuallyAdded.
     */
    public boolean isManuallyAdded() {
        return manuallyAdded;
    }

	/**
	 *  Check to see if the activation data has been modified
	 */
    public boolean isModified() {
		// Reports a change when the start or end getTime() values, the data source or the
		// activation differ from the backup. Start and end are compared through getTime(), not
		// through the period objects.
		return ((data.getPeriod().getStart().getTime() != backup.getPeriod().getStart().getTime())
			|| (data.getPeriod().getEnd().getTime() != backup.getPeriod().getEnd().getTime())
			|| (data.getDataSource() != backup.getDataSource())
			|| (data.getActivation() != backup.getActivation()));
    }
    
    /**
     * @return <code>boolean</code> indicating as to whether the activation 
     * 			has been modified from its backup value.
     */
    public boolean isActivationModified() {
    	if (envData == null) {
    		return false;
    	}
    	// Only the activation value is checked here. Changes to the period or the data source show
    	// up in isModified alone.
    	return (data.getActivation() != backup.getActivation());
    }
}
