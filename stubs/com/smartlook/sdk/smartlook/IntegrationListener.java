// Stand-in for the session-recording SDK's IntegrationListener: told the dashboard links of the
// session and of the visitor.
package com.smartlook.sdk.smartlook;

public interface IntegrationListener {
    void onSessionReady(String dashboardSessionUrl);

    void onVisitorReady(String dashboardVisitorUrl);
}
