/*
 * Checks by reflection that the committed R classes of three modules give each resource the same
 * int id as the R class generated for the app, and that the TitleBar styleable array matches. The
 * anim and styleable types are skipped, and a field is compared only when the generated class
 * declares a type and field of the same name.
 */
package com.talralin.patientapp.common

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The committed R classes keep their ids: each resource that aapt links has the id they give (public.xml). */
class ResourceIdsTest {
    private val generated = Class.forName("com.talralin.patientapp.R")

    @Test
    fun committedIdsMatchTheLinkedResources() {
        var checked = 0
        for (committed in listOf("com.talralin.patientapp.common.R", "com.talralin.im.R", "com.talralin.patientapp.user.R")) {
            for (type in Class.forName(committed).declaredClasses.filter { it.simpleName !in setOf("anim", "styleable") }) {
                val linked = generated.declaredClasses.firstOrNull { it.simpleName == type.simpleName } ?: continue
                for (field in type.declaredFields) {
                    val twin = linked.declaredFields.firstOrNull { it.name == field.name } ?: continue
                    assertEquals("$committed.${type.simpleName}.${field.name}", field.getInt(null), twin.getInt(null))
                    checked++
                }
            }
        }
        // A name that exists on one side only is skipped, not failed, so this count makes sure the
        // loops really compared a large set rather than almost nothing.
        assertEquals(true, checked > 200)
        assertArrayEquals(R.styleable.TitleBar, generated.declaredClasses.first { it.simpleName == "styleable" }
            .getField("TitleBar").get(null) as IntArray)
    }
}
