/*
 * Marker type with no methods; ClassHandler returns null for each provider missing from the build.
 */
package com.evromex.badland2.ads;

public interface AdProvider {
}
