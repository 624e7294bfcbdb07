package app.power;

import dagger.MembersInjector;

public abstract class BatteryLowReceiverInjector implements MembersInjector<BatteryLowReceiver> {
  /**
   * Static helper that stores the given monitor in a receiver's package-private powerMonitor
   * field.
   */
  public static void injectMonitor(BatteryLowReceiver instance,
      FileFilter2 m) {
    instance.powerMonitor = m;
  }

}
