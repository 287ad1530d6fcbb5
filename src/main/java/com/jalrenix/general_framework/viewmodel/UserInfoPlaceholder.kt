/*
 * Declares a placeholder request whose suspending invoke returns immediately, doing nothing.
 */
package com.jalrenix.general_framework.viewmodel

class UserInfoPlaceholder
/**
 * 占位
 */
{
    suspend operator fun invoke() {

    }
}
