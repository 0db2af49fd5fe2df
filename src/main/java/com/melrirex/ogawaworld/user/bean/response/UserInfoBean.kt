/*
 * Holds one user's profile fields, each nullable and defaulting to null except email.
 */
package com.melrirex.ogawaworld.user.bean.response

/**
 * Email has no default, so every construction must pass it; userId is the only read-only field.
 */
data class UserInfoBean(
    val userId: String? = null,
    var avatar: String? = null,
    var nickName: String? = null,
    var sex: Int? = null,
    var birthDate: Long? = null,
    var massageExperience: String? = null,
    var tolerance: Int? = null,
    var isQuestionComplete: Boolean? = null,
    var height: String? = null,
    var weight: String? = null,
    var email: String,
)
