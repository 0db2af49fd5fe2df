package com.melrirex.ogawaworld.basecommon.bean

/**
 * Answer to binding a device (PUT /userDevices); callers only check that the call succeeded.
 */
class BindDeviceResponse
