/*
 * Declares a final class with no fields or methods, so it holds no values.
 */
package telecom.mdesk;

public final class AttrResources {
}
