/*
 * Content subtype that adds no members and keeps every default of Content.
 */
package content.model;

public abstract class PlainContent extends Content {
}
