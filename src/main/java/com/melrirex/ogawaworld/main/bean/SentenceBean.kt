/*
 * Immutable record of one sentence, linked by sentenceTimeId, with optional timestamps.
 */
package com.melrirex.ogawaworld.main.bean

data class SentenceBean(
    val id: Int,
    val sentenceTimeId: Int,
    val content: String,
    var createTime: Long?,
    val updateTime: Long?
)
