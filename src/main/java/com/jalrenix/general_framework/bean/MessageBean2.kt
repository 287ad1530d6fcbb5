/*
 * Declares an empty class with no properties or members.
 */
package com.jalrenix.general_framework.bean

class MessageBean2
