/*
 * Exercises the preference-backed property delegates. Each property reads its default until
 * written, a write lands in PreferenceStore under the given key, and later reads come back from
 * the store. The flag delegate's callback shows when a change callback runs relative to the write.
 * The stamp delegate's lambda shows a transform applied to reads only.
 */
package com.fenvolia.common

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefDelegatesTest {
    /**
     * A getter, so each access fetches the current Robolectric application.
     */
    private val ctx get() = RuntimeEnvironment.getApplication()
    private var storedWhenChanged: Boolean? = null
    /**
     * The callback records what the store holds at the moment it runs.
     */
    private var flag by BooleanPrefDelegate(false, "", "flagKey") { storedWhenChanged = PreferenceStore.getBoolean(ctx, "flagKey", false) }
    private var count by IntPrefDelegate(7, "", "countKey")
    /**
     * The lambda doubles what is read: the default 5 reads as 10, and a stored 4 reads as 8.
     */
    private var stamp by LongPrefDelegate(5L, "", "stampKey") { it * 2 }
    private var ratio by FloatPrefDelegate(0.5f, "", "ratioKey")
    /**
     * An array property stored whole under one key and read back with PreferenceStore.getObject.
     */
    private var names by PrefDelegate(Array<String>::class.java, arrayOf("none"), true, "", "namesKey")

    @Test
    fun delegatesPersistAndReadBack() {
        assertEquals(false, flag)
        flag = true
        // onChange runs before the write, so it still sees the old value.
        assertEquals(false, storedWhenChanged)
        assertEquals(true, PreferenceStore.getBoolean(ctx, "flagKey", false))
        assertEquals(true, flag)

        assertEquals(7, count)
        // += reads the default 7 and writes 8.
        count += 1
        assertEquals(8, PreferenceStore.getInt(ctx, "countKey", 0))

        assertEquals(0.5f, ratio)
        ratio = 2f
        assertEquals(2f, PreferenceStore.getFloat(ctx, "ratioKey", 0f))

        assertEquals("none", names[0])
        names = arrayOf("a", "b")
        assertEquals("b", PreferenceStore.getObject(ctx, "namesKey", Array<String>::class.java)[1])
    }

    @Test
    fun customGetterTransformsReadsOnly() {
        assertEquals(10L, stamp)
        stamp = 4L
        assertEquals(4L, PreferenceStore.getLong(ctx, "stampKey", 0))
        assertEquals(8L, stamp)
    }

    @Test
    fun keyIsPrefNameElseNamePlusSuffix() {
        // With a null preference name the key is name plus suffix, "count" + "Total"; a given name
        // is used as is.
        assertEquals("countTotal", PrefKeys.Companion.buildKey("count", "Total", null))
        assertEquals("given", PrefKeys.Companion.buildKey("count", "Total", "given"))
    }
}
