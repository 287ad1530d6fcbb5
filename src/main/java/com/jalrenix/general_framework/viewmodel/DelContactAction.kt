/*
 * Holds a SelectArriveViewModel reference and declares no members of its own.
 */
package com.jalrenix.general_framework.viewmodel

class DelContactAction (private val model: SelectArriveViewModel) {


}
