package selveria.cfmu.chmi.controller.atfcm.environment.aerodromedetails;

import selveria.cfmu.cua.domain.atfcm.RunwayData;
import selveria.cfmu.cua.domain.atfcm.RunwayUsage;

/**
 * A simple adapter holding 3 RunwayData objects, respectively the initial one, the displayed one 
 * and the tactical one if any exists.
 * 
 */
public class RunwayDataModelAdapter {

	/** The RunwayData object that the table displays */
	private final RunwayData displayData;

	/** The backup RunwayData so that model can compute the fields modified */
	private final RunwayData backupData;

	/** The tactical data holder, can be null */
	private final RunwayData tactData;

	/** The environment usage so that model can compute the runway usage modified */
	private final RunwayUsage envUsage;

	/**
	 * The backup is copied from the display data here, so later edits to the display data can be
	 * detected by isColModified.
	 */
	public RunwayDataModelAdapter(RunwayData displayData, RunwayData tactData, RunwayUsage envUsage) {
		this.displayData = displayData;
		this.backupData = displayData.copy();
		this.tactData = tactData;
		this.envUsage = envUsage;
	}

	public RunwayData getDisplayData() {
		return displayData;
	}

	/**
	 * @param column
	 * @return if the column at the given index was modified (TACT)
	 */
	public boolean isColTactUpdated(int column) {
		// Without tactical data, no column counts as tactically updated.
		if (tactData == null) {
			return false;
		}

		// Column mapping: 1 usage (compared with the environment usage), 2 departure taxi time, 3
		// TIS, 4 TRS, 5 arrival taxi time.
		switch (column) {
		case 1:
			return tactData.getUsage() != envUsage;
		case 2:
			return !tactData.isDepTaxiTimeNull();
		case 5:
			return !tactData.isArrTaxiTimeNull();
		case 3:
			return !tactData.isTisNull();
		case 4:
			return !tactData.isTrsNull();
		default:
			return false;
		}
	}

	/**
	 * @return if any of the columns were modified
	 */
	public boolean isRunwayTactUpdated() {
		// Column 0 is never checked, so it does not affect this result.
		return isColTactUpdated(1) || isColTactUpdated(2)
		|| isColTactUpdated(3) || isColTactUpdated(4)
		|| isColTactUpdated(5);
	}

	/**
	 * @param columnId
	 * @return if the column at the given index was modified (PLAN)
	 */
	public boolean isColModified(int columnId) {
		switch (columnId) {
		case 1:
			return this.displayData.getUsage() != this.backupData.getUsage();
		case 2:
			// A null time is mapped to -1, so going from null to a value, or from a value to null,
			// counts as a change.
			int time = this.displayData.isDepTaxiTimeNull() ? -1 : this.displayData.getDepTaxiTime();
			int backup = this.backupData.isDepTaxiTimeNull() ? -1 : this.backupData.getDepTaxiTime();
			return time != backup;
		case 5:
			time = this.displayData.isArrTaxiTimeNull() ? -1 : this.displayData.getArrTaxiTime();
			backup = this.backupData.isArrTaxiTimeNull() ? -1 : this.backupData.getArrTaxiTime();
			return time != backup;
		case 3:
			time = this.displayData.isTisNull() ? -1 : this.displayData.getTis();
			backup = this.backupData.isTisNull() ? -1 : this.backupData.getTis();
			return time != backup;
		case 4:
			time = this.displayData.isTrsNull() ? -1 : this.displayData.getTrs();
			backup = this.backupData.isTrsNull() ? -1 : this.backupData.getTrs();
			return time != backup;
		default:
			return false;
		}
	}
}
