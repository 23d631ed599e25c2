/*
 * Declares an empty class with no fields, methods or event handlers.
 */
package net.galvara.ssrr.events;

public class RacingEventsHandler {
}
