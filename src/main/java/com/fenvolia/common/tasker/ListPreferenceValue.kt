package com.fenvolia.common.tasker

/** One entry of a list preference: the stored id and the name shown. */
class ListPreferenceValue(val id: String, val name: String)
