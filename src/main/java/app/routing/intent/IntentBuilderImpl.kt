/*
 * Implements the builder by holding one mutable Intent and a request code, then handing the
 * finished Intent to its NavigationTarget. Nearly every method edits the Intent in place inside
 * apply and returns this for chaining. start and observeResult read the Intent when they are
 * called, so edits made later through the same builder show up in later launches.
 */
package app.routing.intent

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

import activity.result.ActivityResultInfo

import io.reactivex.Observable

class IntentBuilderImpl(private val mTarget: NavigationTarget) : IntentBuilder {

    /**
     * Passed unchanged to launchForResult. It stays 0 unless setRequestCode is called.
     */
    private var requestCode: Int = 0
    /**
     * The constructor does not set this. setTargetClass or setIntent must run first; otherwise any
     * method that reads it throws UninitializedPropertyAccessException.
     */
    private lateinit var mIntent: Intent


    override fun setAction(action: String): IntentBuilder = apply { mIntent.action = action }

    /**
     * Launches with the current Intent and request code. What the Observable emits depends on the
     * target; for example, ContextTarget returns an empty Observable when its context is not an
     * Activity.
     */
    override fun observeResult(): Observable<ActivityResultInfo> = mTarget.launchForResult(mIntent, requestCode)

    override fun putDouble(name: String, value: Double): IntentBuilder = apply { mIntent.putExtra(name, value) }

    override fun putIntArray(name: String, value: IntArray): IntentBuilder = apply { mIntent.putExtra(name, value) }

    override fun putChar(name: String, value: Char): IntentBuilder = apply { mIntent.putExtra(name, value) }

    override fun addFlags(flags: Int): IntentBuilder = apply { mIntent.addFlags(flags) }

    override fun setDataAndType(uri: Uri, type: String): IntentBuilder =
        apply { mIntent.setDataAndType(uri, type) }

    /**
     * Replaces the held Intent outright, so extras put before this call are lost. Later calls edit
     * the caller's own Intent object in place.
     */
    override fun setIntent(intent: Intent): IntentBuilder = apply { mIntent = intent }

    override fun putStringArrayList(name: String, value: java.util.ArrayList<String>): IntentBuilder =
        apply { mIntent.putExtra(name, value) }

    override fun setRequestCode(requestCode: Int): IntentBuilder = apply { this.requestCode = requestCode }

    override fun putIntegerArrayList(name: String, value: java.util.ArrayList<Int>): IntentBuilder =
        apply { mIntent.putExtra(name, value) }

    override fun putBoolean(name: String, value: Boolean): IntentBuilder = apply { mIntent.putExtra(name, value) }

    override fun putFloatArray(name: String, value: FloatArray): IntentBuilder =
        apply { mIntent.putExtra(name, value) }

    override fun putExtras(bundle: Bundle): IntentBuilder = apply { mIntent.putExtras(bundle) }

    override fun putStringArray(name: String, value: Array<String>): IntentBuilder =
        apply { mIntent.putExtra(name, value) }

    override fun putByteArray(name: String, value: ByteArray): IntentBuilder = apply { mIntent.putExtra(name, value) }

    override fun putDoubleArray(name: String, value: DoubleArray): IntentBuilder =
        apply { mIntent.putExtra(name, value) }

    override fun putShortArray(name: String, value: ShortArray): IntentBuilder = apply { mIntent.putExtra(name, value) }

    override fun putLong(name: String, value: Long): IntentBuilder = apply { mIntent.putExtra(name, value) }

    override fun putParcelableArrayList(name: String, value: java.util.ArrayList<Parcelable>): IntentBuilder =
        apply { mIntent.putExtra(name, value) }

    override fun putFloat(name: String, value: Float): IntentBuilder = apply { mIntent.putExtra(name, value) }

    override fun putString(name: String, value: String): IntentBuilder = apply { mIntent.putExtra(name, value) }

    override fun putCharArray(name: String, value: CharArray): IntentBuilder = apply { mIntent.putExtra(name, value) }

    override fun putParcelable(name: String, value: Parcelable): IntentBuilder = apply { mIntent.putExtra(name, value) }

    /**
     * Always builds a new Intent, discarding anything set earlier, including a setIntent Intent,
     * extras and flags; call it first in a chain. The class is resolved against mTarget.context,
     * which for SupportFragmentTarget throws if the fragment has no context.
     */
    override fun setTargetClass(cls: Class<*>): IntentBuilder {
        mIntent = Intent()
        mIntent.setClass(mTarget.context, cls)
        return this
    }

    override fun putByte(name: String, value: Byte): IntentBuilder = apply { mIntent.putExtra(name, value) }

    /**
     * Replaces all flags, whereas addFlags ORs new flags in. addFlags(a) followed by setFlags(b)
     * leaves only b.
     */
    override fun setFlags(flags: Int): IntentBuilder = apply { mIntent.flags = flags }

    /**
     * Hands the current Intent to the target with no result tracking; requestCode plays no part
     * here.
     */
    override fun start() = mTarget.launch(mIntent)

    override fun setData(uri: Uri): IntentBuilder = apply { mIntent.data = uri }

    override fun putShort(name: String, value: Short): IntentBuilder = apply { mIntent.putExtra(name, value) }

    override fun putParcelableArray(name: String, value: Array<Parcelable>): IntentBuilder =
        apply { mIntent.putExtra(name, value) }

    override fun putSerializable(name: String, value: java.io.Serializable): IntentBuilder =
        apply { mIntent.putExtra(name, value) }

    override fun putInt(name: String, value: Int): IntentBuilder = apply { mIntent.putExtra(name, value) }

    override fun putLongArray(name: String, value: LongArray): IntentBuilder = apply { mIntent.putExtra(name, value) }

    override fun putBooleanArray(name: String, value: BooleanArray): IntentBuilder =
        apply { mIntent.putExtra(name, value) }

}
