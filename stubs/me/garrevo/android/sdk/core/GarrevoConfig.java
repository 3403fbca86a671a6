// Stand-in for the Garrevo SDK's GarrevoConfig, which can't be had here: it keeps the two switches
// that AppetoGarrevo sets.
package me.garrevo.android.sdk.core;

public class GarrevoConfig {
    boolean isEnableAutoActivityReports;
    boolean isEnableExceptionReporting;

    public void setIsEnableAutoActivityReports(boolean isEnableAutoActivityReports) {
        this.isEnableAutoActivityReports = isEnableAutoActivityReports;
    }

    public void setIsEnableExceptionReporting(boolean isEnableExceptionReporting) {
        this.isEnableExceptionReporting = isEnableExceptionReporting;
    }
}
