package com.fenvolia.common.viewmodel

enum class ListMode { List, Grid }
