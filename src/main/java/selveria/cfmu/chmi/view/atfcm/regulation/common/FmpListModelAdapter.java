package selveria.cfmu.chmi.view.atfcm.regulation.common;

/**
 * List model adapter for an FMP.
 * It holds the TV set id of the FMP and whether the FMP is
 * selected.
 */
public class FmpListModelAdapter {

	private boolean selected;
	
	private String tvSetId;

	/**
	 * Leaves tvSetId null and selected false until the setters are called.
	 */
	public FmpListModelAdapter() {
	}
	
	public FmpListModelAdapter(final String tvSetId, final boolean selected) {
		this.tvSetId = tvSetId;
		this.selected = selected;
	}

	/**
	 * Method isSelected.
	 * @return boolean representing selected
	 */
	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * Method getTvSetId.
	 * @return String the TV Set Id
	 */
	public String getTvSetId() {
		return this.tvSetId;
	}

	public void setSelected(boolean isSelected) {
		this.selected = isSelected;
	}

	public void setTvSetId(String tvSetId) {
		this.tvSetId = tvSetId;
	}
}
