/*
 * Static entry point that wraps a provider map in a MapViewModelFactory; the class keeps no state
 * of its own.
 */
package com.fenrarel.galleryprotector.viewmodel;

import javax.inject.Provider;

import java.util.Map;

public abstract class ViewModelFactoryModule implements Provider {

    public static MapViewModelFactory createFactory(Map<Class, Provider> providers) {
        return new MapViewModelFactory(providers);
    }


}
