/*
 * Web page paths and base URLs for release, test and analytics hosts. The page paths have no
 * leading slash and every base URL ends with one, so joining them by plain concatenation gives one
 * slash.
 */
package com.talralin.patientapp.common.network

object UrlConstants {
    const val PRIVACY_POLICY ="webh5/#/article/privacyPolicy"
    const val AGREEMENT="webh5/#/article/agreement"
    const val INFORMED="webh5/#/article/medicalConsent"

    const val BASE_URL_RELEASE = "https://service.example/"
    const val BASE_H5_URL_RELEASE = "https://service.example/"
    const val BASE_URL_LOCAL_TEST = "http://test-service.example/"
    const val BASE_H5_URL_TEST = "https://test-service.example/"
    const val DW_URL_LOCAL_DEVELOP = "https://analytics.example/"
    const val DW_URL_LOCAL_TEST = "http://analytics-test.example/"
}
