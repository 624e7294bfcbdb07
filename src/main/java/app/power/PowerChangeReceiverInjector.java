package app.power;

import dagger.MembersInjector;

public abstract class PowerChangeReceiverInjector implements MembersInjector<PowerChangeReceiver> {
  /**
   * Static helper that assigns the given monitor to a power receiver's package-private
   * powerMonitor field.
   */
  public static void injectMonitor(PowerChangeReceiver instance,
      FileFilter2 m) {
    instance.powerMonitor = m;
  }

}
