package com.talralin.patientapp.common.storage.model

/**
 * H5 发起微信支付时的参数
 */
data class PaymentBean(
    val query: QueryDTO? = null
) {
    data class QueryDTO(
        val appId: String? = null,
        val prepayId: String? = null,
        val packageValue: String? = null,
        val nonceStr: String? = null,
        val timeStamp: String? = null,
        val paySign: String? = null
    )
}
