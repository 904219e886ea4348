/*
 * Declares no methods; ActivityDatabase implements it.
 */
package app.data;

public interface Repository {
}
