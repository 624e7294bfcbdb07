/*
 * Builds ViewModels from a map of class keys to providers, which
 * ViewModelFactoryModule.createFactory hands in. create first looks for an exact key. It then
 * falls back to the first key, in the map's iteration order, that is the requested class or a
 * subtype of it. With no match it throws IllegalArgumentException.
 */
package com.fenrarel.galleryprotector.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import java.util.Map;

public class MapViewModelFactory implements ViewModelProvider.Factory {
    private final Map<Class, Provider> providers;

    MapViewModelFactory(Map<Class, Provider> providers) {
        this.providers = providers;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Provider provider = providers.get(modelClass);
        if (provider == null) {
            for (Map.Entry<Class, Provider> entry : providers.entrySet()) {
                // A key matches when it is the requested class or one of its subclasses, so asking
                // for a base type returns whichever registered subclass the map yields first.
                if (modelClass.isAssignableFrom(entry.getKey())) {
                    provider = entry.getValue();
                    break;
                }
            }
        }
        if (provider == null) {
            throw new IllegalArgumentException("unknown model class " + modelClass);
        }
        try {
           // The cast to T is unchecked, and any exception the provider throws is wrapped in an
           // unchecked RuntimeException.
           return (T) provider.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
