package com.melrirex.ogawaworld.main.bean

/** One entry of the shared-device list of a user; no field of it is read. */
class GetDeviceShareManagerResponse
