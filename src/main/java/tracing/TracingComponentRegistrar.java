/*
 * Wraps a registrar's components so that creating each named component is recorded as a trace
 * section under its name. processRegistrar returns a new list in the original order, and unnamed
 * components are added unchanged.
 */
package tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import registry.DependencyContainer;
import registry.RegisteredComponent;
import registry.RegistrarProcessor;

public class TracingComponentRegistrar implements RegistrarProcessor {
    @Override
    public List processRegistrar(final ComponentRegistrar componentRegistrar) {
        final List components = new ArrayList();
        for (final RegisteredComponent component : componentRegistrar.getComponents()) {
            final String componentName = component.name();
            RegisteredComponent traced = component;
            if (componentName != null) {
                traced = component.withFactory(container -> createTracedComponent(componentName, component, container));
            }

            components.add(traced);
        }

        return components;
    }

    /**
     * The section ends in finally, so a throwing factory still closes it. The lambda captured the
     * original component, so its own factory runs here, not the wrapping one.
     */
    private static Object createTracedComponent(final String componentName, final RegisteredComponent component, final DependencyContainer container) {
        try {
            TraceSection.begin(componentName);
            return component.factory().create(container);
        } finally {
            TraceSection.end();
        }
    }
}
