/*
 * Declares no fields or methods, so it carries no data at all.
 */
package com.melrirex.ogawaworld.main.bean;

public class DeviceShareResponse {
}
