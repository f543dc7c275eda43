/*
 * Checks ArrayUtil's stored text form: items are joined with commas inside square brackets and
 * parse back to an array, text without brackets parses to null, and "[]" parses to an empty array.
 */
package com.velnono.manage

import com.velnono.manage.base.ArrayUtil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ArrayUtilTest {
    @Test
    fun stringsRoundTripThroughTheStoredForm() {
        val stored = ArrayUtil.arrayListToString(arrayListOf("/a/1.png", "/b/2.png"))
        // No spaces after the commas.
        assertEquals("[/a/1.png,/b/2.png]", stored)
        assertArrayEquals(arrayOf("/a/1.png", "/b/2.png"), ArrayUtil.stringToArray(stored))
        assertEquals("[1,0,1]", ArrayUtil.arrayToString(arrayOf("1", "0", "1")))
    }

    @Test
    fun textWithoutBracketsIsNoArray() {
        assertNull(ArrayUtil.stringToArray("1,0,1"))
        assertArrayEquals(arrayOf<String>(), ArrayUtil.stringToArray("[]"))
    }
}
