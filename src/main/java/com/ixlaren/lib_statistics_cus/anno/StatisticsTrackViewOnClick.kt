package com.ixlaren.lib_statistics_cus.anno

/**
 * 标识 View 的点击事件
 */
// 运行时可见
@Retention(AnnotationRetention.RUNTIME)
// 作用在方法上
@Target(AnnotationTarget.FUNCTION)
annotation class StatisticsTrackViewOnClick {

}
