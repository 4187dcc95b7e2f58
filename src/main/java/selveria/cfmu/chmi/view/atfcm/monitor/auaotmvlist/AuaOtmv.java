package selveria.cfmu.chmi.view.atfcm.monitor.auaotmvlist;

import selveria.cfmu.cua.domain.DateTime;

/**
 * One row of the AUA OTMV list: a traffic volume's OTMV definition for one duration. All fields
 * may be null, and the setters accept any value.
 */
public class AuaOtmv {

	private String tvId;
	private String asId;

	/**
	 * Integer wrappers are used so that an absent value can stay null instead of becoming 0.
	 */
	private Integer duration;
	private Integer peak; // Peak OTMV
	private Integer sustained; // Sustained OTMV
	private Integer occurrence; // Sustained occurrence
	private Integer elapse; // Sustained elapse
	/**
	 * The list and the printout show wef and unt only as HH:mm, so their date part is not visible.
	 */
	private DateTime wef;
	private DateTime unt;

	/**
	 * @return the tv id
	 */
	public String getTvId() {
		return tvId;
	}

	/**
	 * @param tvId
	 *            the tv id to set
	 */
	public void setTvId(String tvId) {
		this.tvId = tvId;
	}

	/**
	 * @return the as id
	 */
	public String getAsId() {
		return asId;
	}

	/**
	 * @param asid
	 *            the as id to set
	 */
	public void setAsId(String asid) {
		this.asId = asid;
	}

	/**
	 * @return the duration
	 */
	public Integer getDuration() {
		return duration;
	}

	/**
	 * @param duration
	 *            the duration to set
	 */
	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	/**
	 * @return the peak
	 */
	public Integer getPeak() {
		return peak;
	}

	/**
	 * @param peak
	 *            the peak to set
	 */
	public void setPeak(Integer peak) {
		this.peak = peak;
	}

	/**
	 * @return the sustained
	 */
	public Integer getSustained() {
		return sustained;
	}

	/**
	 * @param sustained
	 *            the sustained to set
	 */
	public void setSustained(Integer sustained) {
		this.sustained = sustained;
	}

	/**
	 * @return the occurrence
	 */
	public Integer getOccurrence() {
		return occurrence;
	}

	/**
	 * @param occurrence
	 *            the occurrence to set
	 */
	public void setOccurrence(Integer occurrence) {
		this.occurrence = occurrence;
	}

	/**
	 * @return the elapse
	 */
	public Integer getElapse() {
		return elapse;
	}

	/**
	 * @param elapse
	 *            the elapse to set
	 */
	public void setElapse(Integer elapse) {
		this.elapse = elapse;
	}

	public DateTime getWef() {
		return wef;
	}

	public void setWef(DateTime wef) {
		this.wef = wef;
	}

	public DateTime getUnt() {
		return unt;
	}

	public void setUnt(DateTime unt) {
		this.unt = unt;
	}
}
