// Stand-in for the session-recording SDK's SmartlookNamedController: a screen that names itself.
package com.smartlook.sdk.smartlook;

public interface SmartlookNamedController {
    String getCustomName();
}
