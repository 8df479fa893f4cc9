/*
 * Declares no members, so it carries no behaviour or data.
 */
package com.selrivo.gtmc.sdk.api;

public interface SdkMarker {
}
