/*
 * Mutable scan state holding a numeric status code, counters for completed and total items, and
 * flags for the file-system pass and user state. statusName maps the codes -1 to 3 to labels used
 * by setStatus's transition log and by toString. Equality and hashing use only status, progress
 * and total, so objects that differ in lastUpdated, userState, fsScanComplete or version still
 * compare equal.
 */
package app.scan2;

import logging.Logger;

public class ScanProgress {
    private int status; // Scan status(running/paused/completed)
    private int progress; // Completed items count
    private int total; // Total items count
    private long lastUpdated;
    private boolean userState;

    public long version = 1L;
    private boolean fsScanComplete = false;

    /**
     * Unknown codes return null, which appears as the text "null" when concatenated.
     */
    private static String statusName(int status) {
        switch (status) {
            case -1:
                return "EMPTY";
            case 0:
                return "INITIALIZING";
            case 1:
                return "RUNNING";
            case 2:
                return "COMPLETED";
            case 3:
                return "PAUSED";
            default:
                return null;
        }
    }

    public int getProgress() {
        return progress;
    }

    public int getDone() {
        return getProgress();
    }

    // Finished once the file-system scan has listed every file
    public boolean isFinished() {
        // Status is not consulted, so a PAUSED or RUNNING scan reports finished once the flag is
        // set.
        return isFsScanComplete();
    }

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScanProgress state = (ScanProgress) o;

        if (status != state.status) return false;
        if (progress != state.progress) return false;
        return total == state.total;
    }

    public boolean isFsScanComplete() {
        return fsScanComplete;
    }

    // Active unless COMPLETED (2) or PAUSED (3)
    public boolean isActive() {
        return this.status != 2 && this.status != 3;
    }

    public boolean isUserState() {
        return userState;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual 31 multiplier.
        int result = status;
        result = 31 * result + (int) progress;
        result = 31 * result + (int) total;
        return result;
    }

    public void setFsScanComplete(boolean fsScanComplete) {
        this.fsScanComplete = fsScanComplete;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(int state) {
        // A fresh object has status 0, so moves out of INITIALIZING are never logged; every other
        // change is logged, even one to the same status.
        if (this.status != 0)
            Logger.tag("ScanProgress").info(statusName(this.status) + "->" + statusName(state));

        this.status = state;
    }

    /**
     * Unboxing a null Integer here throws NullPointerException.
     */
    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setUserState(boolean userState) {
        this.userState = userState;
    }

    @Override
    public String toString() {
        return "status: " + statusName(status) + " | progress: " + progress + " | total: " + total
                + " | userState: " + userState + " | fs scan complete: " + fsScanComplete;
    }
}
