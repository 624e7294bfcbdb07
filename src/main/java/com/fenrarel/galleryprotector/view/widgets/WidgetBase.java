/*
 * Declares an empty abstract class with no members.
 */
package com.fenrarel.galleryprotector.view.widgets;

public abstract class WidgetBase {
}
