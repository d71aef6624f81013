/*
 * Declares the fluent contract screens use to build an Intent, attach extras, flags and data, and
 * then launch it either plainly or for a result. Every setter returns the builder, so calls chain.
 * The destination must be set first, by setTargetClass or setIntent, because the other calls edit
 * that Intent. The default methods at the end only forward to core methods, so an implementation
 * needs just the abstract ones.
 */
package app.routing.intent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import activity.result.ActivityResultInfo

import io.reactivex.Observable
import androidx.core.os.bundleOf

/**
 * Builder to help users navigate between Activities. Supports [Activity.startActivity] and
 * [Activity.startActivityForResult].
 */
interface IntentBuilder {
    /**
     * Specifies the next destination Activity class using the target's context.
     *
     * Usage: `setTargetClass(NextActivity::class.java)`
     */
    fun setTargetClass(cls: Class<*>): IntentBuilder

    /**
     * Set desired request code. Used by [observeResult].
     */
    fun setRequestCode(requestCode: Int): IntentBuilder

    /**
     * Provides the key, value parameters for the destination Activity
     */
    fun putChar(name: String, value: Char): IntentBuilder

    /**
     * Each typed put stores one extra under name. Putting a second value under the same name
     * replaces the first, since Intent extras are keyed by name.
     */
    fun putCharArray(name: String, value: CharArray): IntentBuilder

    fun putShort(name: String, value: Short): IntentBuilder

    fun putShortArray(name: String, value: ShortArray): IntentBuilder

    fun putFloat(name: String, value: Float): IntentBuilder

    fun putFloatArray(name: String, value: FloatArray): IntentBuilder

    fun putString(name: String, value: String): IntentBuilder

    fun putStringArray(name: String, value: Array<String>): IntentBuilder

    fun putStringArrayList(name: String, value: java.util.ArrayList<String>): IntentBuilder

    fun putSerializable(name: String, value: java.io.Serializable): IntentBuilder

    fun putParcelable(name: String, value: android.os.Parcelable): IntentBuilder

    fun putParcelableArray(name: String, value: Array<Parcelable>): IntentBuilder

    fun putParcelableArrayList(name: String, value: java.util.ArrayList<Parcelable>): IntentBuilder

    fun putIntegerArrayList(name: String, value: java.util.ArrayList<Int>): IntentBuilder

    fun putByte(name: String, value: Byte): IntentBuilder

    fun putByteArray(name: String, value: ByteArray): IntentBuilder

    fun putInt(name: String, value: Int): IntentBuilder

    fun putIntArray(name: String, value: IntArray): IntentBuilder

    fun putBoolean(name: String, value: Boolean): IntentBuilder

    fun putBooleanArray(name: String, value: BooleanArray): IntentBuilder

    fun putLong(name: String, value: Long): IntentBuilder

    fun putLongArray(name: String, value: LongArray): IntentBuilder

    fun putDouble(name: String, value: Double): IntentBuilder

    fun putDoubleArray(name: String, value: DoubleArray): IntentBuilder

    /**
     * Merges every entry of bundle into the Intent's extras, so any key already present takes the
     * bundle's value.
     */
    fun putExtras(bundle: Bundle): IntentBuilder

    /**
     * Launches the [Intent] for a result with the request code set by [setRequestCode]
     */
    fun observeResult(): Observable<ActivityResultInfo>

    /**
     * Launches the [Intent]
     */
    fun start()

    /**
     * Installs a caller-made Intent for later calls to edit. A later setTargetClass swaps in a
     * fresh Intent, dropping everything set on this one.
     */
    fun setIntent(intent: Intent): IntentBuilder

    /**
     * @see [Intent.addFlags]
     */
    fun addFlags(flags: Int): IntentBuilder

    /**
     * @see [Intent.setData]
     */
    fun setData(uri: Uri): IntentBuilder

    /**
     * @see [Intent.setAction]
     */
    fun setAction(action: String): IntentBuilder

    /**
     * @see [Intent.setDataAndType]
     */
    fun setDataAndType(uri: Uri, type: String): IntentBuilder

    /**
     * @see [Intent.setFlags]
     */
    fun setFlags(flags: Int): IntentBuilder

    // The other forms the screens call the builder in.
    fun target(cls: Class<*>): IntentBuilder = setTargetClass(cls)

    /**
     * Like target and setTarget, this forwards to setTargetClass, so it also starts over with a
     * new Intent.
     */
    fun to(cls: Class<*>): IntentBuilder = setTargetClass(cls)

    fun setTarget(cls: Class<*>): IntentBuilder = setTargetClass(cls)

    /** Any extra value the Intent can carry (String, number, Boolean, Serializable, Parcelable, arrays). */
    fun putExtra(name: String, value: Any?): IntentBuilder = putExtras(bundleOf(name to value))

    /**
     * extra, put, withExtra, withString, withInt, withBoolean, withSerializable, withObject,
     * putObject and putNumber all reach putExtra. putExtra wraps the pair in a one-entry Bundle
     * with bundleOf and merges it through putExtras. bundleOf throws IllegalArgumentException for
     * a value type a Bundle cannot hold.
     */
    fun extra(name: String, value: Any?): IntentBuilder = putExtra(name, value)

    fun put(name: String, value: Any?): IntentBuilder = putExtra(name, value)

    fun withExtra(name: String, value: Any?): IntentBuilder = putExtra(name, value)

    /**
     * Unlike putString, this accepts null and passes it on to putExtra.
     */
    fun withString(name: String, value: String?): IntentBuilder = putExtra(name, value)

    fun withInt(name: String, value: Int): IntentBuilder = putExtra(name, value)

    fun withBoolean(name: String, value: Boolean): IntentBuilder = putExtra(name, value)

    fun withSerializable(name: String, value: java.io.Serializable?): IntentBuilder = putExtra(name, value)

    fun withObject(name: String, value: Any?): IntentBuilder = putExtra(name, value)

    fun putObject(name: String, value: Any?): IntentBuilder = putExtra(name, value)

    /**
     * bundleOf picks the entry type from the runtime class of value, so 3L is stored as a Long and
     * 3 as an Int.
     */
    fun putNumber(name: String, value: Number): IntentBuilder = putExtra(name, value)

    /**
     * forResult, startForResult, navigate and request all forward to observeResult. They launch
     * with the request code already set, or 0 if none was set.
     */
    fun forResult(): Observable<ActivityResultInfo> = observeResult()

    fun startForResult(): Observable<ActivityResultInfo> = observeResult()

    fun navigate(): Observable<ActivityResultInfo> = observeResult()

    fun request(): Observable<ActivityResultInfo> = observeResult()
}
