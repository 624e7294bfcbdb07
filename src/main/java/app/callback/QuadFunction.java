/*
 * Callback contract taking four untyped arguments and returning an untyped result, extending
 * BaseFunction.
 */
package app.callback;

import app.function.BaseFunction;

public interface QuadFunction extends BaseFunction {
    Object invoke(Object t, Object u, Object v, Object w);
}
