/*
 * Declares an empty class with no fields or methods.
 */
package com.melrirex.ogawaworld.user.bean.response;

public class PutDeviceShareResponse {
}
