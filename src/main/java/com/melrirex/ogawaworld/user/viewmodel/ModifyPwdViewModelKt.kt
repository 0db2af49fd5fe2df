package com.melrirex.ogawaworld.user.viewmodel

/**
 * These are the values of requestState. A failed request reports FAILURE.
 */
const val LOADING = 1

const val SUCCESS = 2

const val FAILURE = 3
