package selveria.cfmu.chmi.view.atfcm.environment.atcconfiguration;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.atfcm.ConfigurationValidity;

/**
 * Model corresponding to a row of the ATC configuration updates table.
 */
public class AtcConfigurationUpdateModelAdapter {

	private final Date observedPeriod;

	private final ConfigurationValidity data;

	private final boolean manuallyAdded;

	private final ConfigurationValidity backup;

	private final ConfigurationValidity envData;

	/**
	 * data must not be null, because copy() is called on it, but envData may be null. data is kept
	 * as given, while backup holds data.copy() from construction, which isModified compares
	 * against.
	 */
	public AtcConfigurationUpdateModelAdapter(final Date observedPeriod, final ConfigurationValidity data, final ConfigurationValidity envData, final boolean manuallyAdded) {
		this.observedPeriod = observedPeriod;
		this.data = data;
		this.envData = envData == null ? null : envData.copy();
		this.manuallyAdded = manuallyAdded;
		backup = data.copy();
	}

	/**
	 * @return the observed period.
	 */
	public Date getObservedPeriod() {
		return observedPeriod;
	}

	/**
	 * @return data
	 */
	public ConfigurationValidity getData() {
		return data;
	}

	/**
	 * @return envData
	 */
	public ConfigurationValidity getEnvData() {
		return envData;
	}

	/**
	 * @return backup
	 */
	public ConfigurationValidity getBackup() {
		return backup;
	}

	/**
	 * @return manuallyAdded
	 */
	public boolean isManuallyAdded() {
		return manuallyAdded;
	}

	/**
	 * @return <tt>true</tt> if 
	 * the current data is modified compared to the backup or <tt>false</tt> otherwise.
	 */
	public boolean isModified() {
		// Start and end are compared by their getTime() values and the data source with !=. The
		// configuration id uses equals, so a null id in data throws.
		return data.getPeriod().getStart().getTime() != backup.getPeriod().getStart().getTime()
				|| data.getPeriod().getEnd().getTime() != backup.getPeriod().getEnd().getTime()
				|| data.getDataSource() != backup.getDataSource() 
				|| !data.getConfigurationId().equals(backup.getConfigurationId());
	}

	/**
	 * @return <tt>true</tt> if 
	 * the current configuration id differs from the backup one or <tt>false</tt> otherwise.
	 */
	public boolean isConfigurationModified() {
		// With no environment data this always returns false, even if the id has changed.
		if (envData == null) {
			// no environment data to compare with
			return false;
		}
		// Compares against backup. envData only decides whether the check runs.
		return !data.getConfigurationId().equals(backup.getConfigurationId());
	}

}
