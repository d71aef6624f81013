/*
 * Same shape as ExamPageButtonResp but a distinct type; both fields are required and non-null.
 */
package com.zenlenix.net.response

data class ExamPageInputResp(
    val pageComponentsRespList: List<PageComponentsResp>,
    val pageTableResp: PageTableResp
):java.io.Serializable
