package com.ixlaren.lib_statistics_cus.info.bean

/**
 * 描述: 点击统计的bean
 *
 */
data class AppClickBean(val activity: String?) {

    /**
     * viewType :  EditText
     * idString :  id/login_account_et
     * attachInfo : 在RecyclerAdapter
     */

    var viewType: String? = null
    /**
     * Only activity comes from the constructor; these default to null or false until set.
     */
    var idString: String? = null
    var attachInfo: String? = null
    var compoundButton = false
    var checked = false
    var viewTag: String? = null


}
