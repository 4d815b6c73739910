/*
 * Marks a value parameter that carries a device type label.
 */
package com.ixlaren.lib_statistics_cus.anno

@MustBeDocumented
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class DeviceType{}
