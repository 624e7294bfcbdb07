package com.fenrarel.galleryprotector.service;

/**
 * Fills the receiver's controller on every onReceive, just before it is used.
 */
public abstract class ResumeIntentReceiverInjector implements
    G4.b_2 {

  public static void injectServiceController(ServiceController.ResumeIntentReceiver instance,
      ServiceController serviceController) {
    instance.serviceController = serviceController;
  }

}
