package com.fenvolia.common

import android.support.annotation.Keep

// One row of an Android settings table.
@Keep
data class Setting(val name: String, val value: String?)
