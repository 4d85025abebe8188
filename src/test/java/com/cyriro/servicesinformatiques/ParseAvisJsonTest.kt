/*
 * Checks SiteApiClient.parseAvisJson on hand-written JSON: which wrappers it unwraps, its French
 * key fallbacks and defaults, rating clamping, skipping of blank comments, and how replies are
 * normalised.
 */
package com.cyriro.servicesinformatiques

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParseAvisJsonTest {
    private fun parse(json: String) = SiteApiClient.parseAvisJson(json)

    @Test fun acceptsAnArrayOrAnObjectHoldingOne() {
        val one = """{"id":7,"author":"A","service":"S","rating":4,"comment":"C"}"""
        val expected = listOf(AvisClient(7, "A", "S", 4, "C"))
        assertEquals(expected, parse(" [$one] "))
        assertEquals(expected, parse("""{"avis":[$one]}"""))
        assertEquals(expected, parse("""{"items":[$one]}"""))
        assertEquals(expected, parse("""{"data":[$one]}"""))
        // An object holding the array under any other key, such as reviews, yields an empty list
        // rather than an error.
        assertEquals(emptyList<AvisClient>(), parse("""{"reviews":[$one]}"""))
    }

    @Test fun fallsBackOnFrenchKeysAndDefaults() {
        assertEquals(
            listOf(
                AvisClient(1, "B", "S", 3, "D", "R"),
                AvisClient(2, "Client", ServiceKey.REPARATION.selectLabel, 5, "E"),
            ),
            parse(
                """[{"auteur":"B","service":"S","note":"3","commentaire":"D","reponse":"R"},
                   {"author":"  ","service":" ","commentaire":"E"}]"""
            ),
        )
    }

    @Test fun clampsRatingsAndSkipsBlankCommentsKeepingPositions() {
        val parsed = parse("""[{"rating":0,"comment":"a"},{"rating":3,"comment":"  "},{"rating":7,"comment":"c"}]""")
        // Rating 0 becomes 1 and 7 becomes 5. The blank second comment is dropped, yet the third
        // item keeps id 3.
        assertEquals(listOf(1 to 1, 3 to 5), parsed.map { it.id to it.rating })
    }

    @Test fun treatsBlankNullAndUndefinedRepliesAsNone() {
        val parsed = parse(
            """[{"comment":"a","reply":" null "},{"comment":"b","reply":"undefined"},
               {"comment":"c","reply":null,"reponse":"Merci"},{"comment":"d","reply":"  Merci  "}]"""
        )
        assertEquals(listOf(null, null, "Merci", "Merci"), parsed.map { it.reply })
    }
}
