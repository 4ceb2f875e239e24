/*
 * Stand-in for the Baidu location SDK (com.baidu.location), a device service that no registry
 * serves. No position is measured; see LocationClient.
 */
package com.baidu.location;

/** The app only declares a field of this type. */
public class GeofenceClient {
}
