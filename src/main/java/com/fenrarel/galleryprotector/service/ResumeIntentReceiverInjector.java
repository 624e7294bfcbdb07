/*
 * Static helper that sets the ServiceController field of a ServiceController.ResumeIntentReceiver,
 * which the receiver reads in onReceive right after injecting itself.
 */
package com.fenrarel.galleryprotector.service;

import dagger.MembersInjector;

public abstract class ResumeIntentReceiverInjector implements
    MembersInjector {

  public static void injectServiceController(ServiceController.ResumeIntentReceiver instance,
      ServiceController serviceController) {
    instance.serviceController = serviceController;
  }

}
