/*
 * Declares an empty class with no properties or behaviour.
 */
package com.jalrenix.general_framework.bean

class DataBean {
}
