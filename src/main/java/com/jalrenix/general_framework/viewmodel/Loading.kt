package com.jalrenix.general_framework.viewmodel

/** The text posted with defUI.dialogEvent for the plain loading dialog. */
const val DEFAULT_LOADING = "加载中..."
