package selveria.cfmu.chmi.task.atfcm;

/**
 * Polling settings shared by the polling controller and its running task; all times in ms.
 */
public class PollingParameters {

    private int baseTime;
    private int maximumConsecutivePoll;
    private int maximumWindow;
    private int minimumPollElapseTime;
    private int penalty;
    private int timerInterval;

    /** Time between two polls of one window. */
    public int getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(final int baseTime) {
        this.baseTime = baseTime;
    }

    /** Polls of one window after which its polling is switched off. */
    public int getMaximumConsecutivePoll() {
        return maximumConsecutivePoll;
    }

    public void setMaximumConsecutivePoll(final int maximumConsecutivePoll) {
        this.maximumConsecutivePoll = maximumConsecutivePoll;
    }

    /** Number of windows that may poll at once. */
    public int getMaximumWindow() {
        return maximumWindow;
    }

    public void setMaximumWindow(final int maximumWindow) {
        this.maximumWindow = maximumWindow;
    }

    /** Shortest time allowed between two polls of one window. */
    public int getMinimumPollElapseTime() {
        return minimumPollElapseTime;
    }

    public void setMinimumPollElapseTime(final int minimumPollElapseTime) {
        this.minimumPollElapseTime = minimumPollElapseTime;
    }

    /** Extra wait for a window whose previous poll has not been answered yet. */
    public int getPenalty() {
        return penalty;
    }

    public void setPenalty(final int penalty) {
        this.penalty = penalty;
    }

    /** How often the polling task looks for due windows. */
    public int getTimerInterval() {
        return timerInterval;
    }

    public void setTimerInterval(final int timerInterval) {
        this.timerInterval = timerInterval;
    }
}
