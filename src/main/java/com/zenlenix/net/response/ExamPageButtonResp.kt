/*
 * Immutable serializable pairing of a page's component list with its table data; neither field may
 * be null.
 */
package com.zenlenix.net.response

data class ExamPageButtonResp(
    val pageComponentsRespList: List<PageComponentsResp>,
    val pageTableResp: PageTableResp
):java.io.Serializable
