/*
 * Holds one row's state for IdiomGameAdapter; only isRight and idiomList can change after
 * construction.
 */
package app.idiom

import com.zenlenix.net.response.IdiomWordRes

data class IdiomGameItemData(
        val idiomId : Int,
        var isRight : Boolean,
        val isActive : Boolean,
        val isFinish : Boolean,
        var idiomList : List<IdiomWordRes>,
        val isEmpty : Boolean = false
) {
}
