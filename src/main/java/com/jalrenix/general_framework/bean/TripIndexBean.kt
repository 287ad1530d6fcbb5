/*
 * Wraps one read-only title; as a plain class, equality is by reference, not by title.
 */
package com.jalrenix.general_framework.bean

class TripIndexBean (val title : String)
