/*
 * Abstract subclass of AbstractSequenceCollector that adds no members.
 */
package app.flow;

public abstract class BaseSequenceCollector extends AbstractSequenceCollector {
}
