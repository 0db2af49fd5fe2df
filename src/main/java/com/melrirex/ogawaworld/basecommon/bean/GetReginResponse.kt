package com.melrirex.ogawaworld.basecommon.bean

/**
 * One region entry of the stored city list; nothing reads its fields.
 */
class GetReginResponse
