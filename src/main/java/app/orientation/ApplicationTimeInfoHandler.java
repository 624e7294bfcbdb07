/*
 * Works out how long the app has run and how much of that was foreground time, from timestamps
 * kept in SdkSettings. resume stores the start time and resets the settle values. markStart stores
 * the time of the last settle. pause adds the time since that mark to the stored settle amount and
 * saves the sum as the background duration. computeTimeInfo combines these with the current clock
 * and returns null until resume has stored a start time.
 */
package app.orientation;

import app.util.SdkSettings;

public final class ApplicationTimeInfoHandler {
    public static final class TimeInfo {
        public final long durationTotal;
        public final long durationInForeground;

        public TimeInfo(long durationTotal, long durationInForeground) {
            this.durationTotal = durationTotal;
            this.durationInForeground = durationInForeground;
        }

        public final long getDurationInForeground() {
            return durationInForeground;
        }

        public final long getDurationTotal() {
            return durationTotal;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof TimeInfo) {
                    TimeInfo info = (TimeInfo) obj;
                    return this.durationTotal == info.durationTotal && this.durationInForeground == info.durationInForeground;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        /**
         * Computed as 31 * hash(total) + hash(foreground), from the same two fields that equals
         * compares.
         */
        @Override
        public int hashCode() {
            int temp = Long.hashCode(this.durationTotal);
            return Long.hashCode(this.durationInForeground) + temp * 31;
        }

        @Override
        public String toString() {
            String str = new StringBuilder("TimeInfo(durationTotal=").append(this.durationTotal).append(", durationInForeground=").append(this.durationInForeground).append(")").toString();
            return str;
        }
    }

    public final TimeInfo computeTimeInfo() {
        SdkSettings settings = SdkSettings.INSTANCE;
        Long settleTimestamp = settings.getSettleTimestamp();
        // The stored settle timestamp is used as an accumulated duration here, taken as 0 when
        // unset. Any open interval since the last settle mark is added to it. Example: start 0,
        // now 10000, stored 2000, last mark 7000 gives 2000 + 3000 = 5000, so total is 10000 and
        // foreground is 5000.
        long duration = settleTimestamp != null ? settleTimestamp.longValue() : 0L;

        Number settleTimestamp2 = settings.getLastApplicationSettleTimestamp();
        if (settleTimestamp2 != null) {
            duration += System.currentTimeMillis() - settleTimestamp2.longValue();
        }

        long currentTime = System.currentTimeMillis();
        Long startTimestamp = settings.getApplicationStartTimestamp();
        if (startTimestamp != null) {
            long totalDuration = currentTime - startTimestamp.longValue();
            return new TimeInfo(totalDuration, totalDuration - duration);
        } else {
            return null;
        }
    }

    public final void markStart() {
        SdkSettings settings = SdkSettings.INSTANCE;
        long currentTime = System.currentTimeMillis();
        settings.saveLastApplicationSettleTimestamp(currentTime);
    }

    public final void resume() {
        SdkSettings settings = SdkSettings.INSTANCE;
        settings.saveApplicationStartTimestamp(System.currentTimeMillis());
        settings.resetSettleTimestamp();
        settings.clearSettleTimestamp();
    }

    public final void pause() {
        SdkSettings settings = SdkSettings.INSTANCE;
        Number settleTimestamp = settings.getLastApplicationSettleTimestamp();
        // Without a last settle mark nothing is saved or reset. With one, the time elapsed since
        // it plus the stored amount is saved.
        if (settleTimestamp != null) {
            long lastSettleTimestamp = settleTimestamp.longValue();
            Long settleTimestamp2 = settings.getSettleTimestamp();
            long currentSettleTime = settleTimestamp2 != null ? settleTimestamp2.longValue() : 0L;
            long duration = (System.currentTimeMillis() - lastSettleTimestamp) + currentSettleTime;
            settings.saveApplicationDurationInBackground(duration);
            settings.resetSettleTimestamp();
        }
    }
}
