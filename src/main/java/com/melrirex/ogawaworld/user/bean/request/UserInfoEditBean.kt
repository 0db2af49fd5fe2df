/*
 * Mutable profile-edit request: every field is nullable and defaults to null, so an instance can
 * be built empty and filled in field by field.
 */
package com.melrirex.ogawaworld.user.bean.request

data class UserInfoEditBean(
    var userId: String? = null,
    var image: String? = null,
    var nickName: String? = null,
    var sex: String? = null,
    var birthDate: String? = null,
    var massageExperience: String? = null,
    var tolerance: String? = null,
    var height: String? = null,
    var weight: String? = null,
)
