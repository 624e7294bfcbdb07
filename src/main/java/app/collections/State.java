/*
 * Lifecycle states for AbstractStateIterator; the static block caches every constant as Kotlin
 * EnumEntries.
 */
package app.collections;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

enum State {
    Ready,             // 0
    NotReady,          // 1
    Done,              // 2
    Failed;            // 3

    private static final EnumEntries allStates;

    static  {
        allStates = EnumEntriesKt.enumEntries(State.values());
    }
}
