/*
 * Empty interface: implementing it adds no methods to call.
 */
package app.login.marker;

public interface OneKeyListener {

}
